package com.brivetor.lib_common.ui.collect.adapter;

import android.view.View;

/**
 * Focus change of an item of the favourite lists.
 */
public interface IOnItemFocusChangeListener {
    void onItemFocusChange(View v, boolean hasFocus);
}
