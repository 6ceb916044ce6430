package com.brivetor.lib_common.ui.adapter;

import android.view.View;

/**
 * Item callbacks of the album/element adapters: an item clicked, and the focus moving to an
 * item's view.
 */
public interface OnItemChangeListener {

    void onItemClick(Object item, int position);

    void onChildFocusChange(View view, int position);
}
