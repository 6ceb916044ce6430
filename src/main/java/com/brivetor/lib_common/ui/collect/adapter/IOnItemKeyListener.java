package com.brivetor.lib_common.ui.collect.adapter;

import android.view.KeyEvent;

/**
 * Key pressed on an item of the favourite lists; true when the key was handled.
 */
public interface IOnItemKeyListener {
    boolean onItemKey(int position, int keyCode, KeyEvent event);
}
