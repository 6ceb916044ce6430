package com.brivetor.libsearch;

import android.view.View;

/**
 * Receives input from the search keyboard. The value passed to onViewClick may be null when a key
 * has no label in that direction.
 */
public interface ISearchViewListener {
    /**
     * 删除一个字母
     */
    void onDelete(View view);

    /**
     * 清空
     */
    void onClear(View view);

    /**
     * 点击返回键
     */
    void onBack();

    /**
     * 点击按钮
     *
     * @param view
     * @param value
     */
    void onViewClick(View view, String value);
}
