/*
 * A plain View that reports its window's visibility changes through the HTTP library's Callback.
 * It calls onResponse with a null response and id 1 when the window becomes visible, and id 0 when
 * it becomes invisible or gone. isCover is a separate helper that tells whether a given view is
 * not fully on screen.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zhy.http.okhttp.callback.Callback;

public class WindowVisibilityView extends View {

    private Callback callback;

    public WindowVisibilityView(Context context) {
        super(context);
    }

    public WindowVisibilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 判断view区域是否被遮挡
     * @return true : 遮挡， false : 没有被遮挡
     */
    public boolean isCover(View view) {
        Rect globalRect = new Rect();//全局rect
        // A view counts as covered when it has no visible part, or when its visible global rect is
        // narrower or shorter than its measured size. A 200x100 view with only 200x60 showing is
        // covered. This relies on the view having been measured.
        return !view.getGlobalVisibleRect(globalRect) || globalRect.width() < view.getMeasuredWidth()
                || globalRect.height() < view.getMeasuredHeight();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // visibility有三种情况：VISIBLE=0，INVISIBLE=4，GONE=8
        if (visibility == View.VISIBLE) {
            Log.d("WindowVisibilityView", "可见");
            // The null check runs on each event, so the callback can be set or cleared at any
            // time.
            if (callback != null)
                callback.onResponse(null, 1);
        }
        else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            Log.d("WindowVisibilityView", "不可见");
            if (callback != null)
                callback.onResponse(null, 0);
        }
    }

    /**
     * 设置不可见可见的回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
