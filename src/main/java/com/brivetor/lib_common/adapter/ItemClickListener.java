package com.brivetor.lib_common.adapter;

import android.view.View;

/**
 * Item callbacks of the album, episode and page-tab adapters: a click on an item, and an item
 * taking the remote's focus (reported as selected, focus and focused by different adapters).
 */
public interface ItemClickListener<T> {

    void onItemClick(T item, int position);

    default void onItemSelected(View view, int position) {
    }

    default void onItemFocus(View view, int position) {
        onItemSelected(view, position);
    }

    default void onItemFocused(View view, int position) {
        onItemSelected(view, position);
    }
}
