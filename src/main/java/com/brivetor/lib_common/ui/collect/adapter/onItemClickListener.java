package com.brivetor.lib_common.ui.collect.adapter;

/**
 * Receives the clicked position and the item stored at that position.
 */
public interface onItemClickListener<T> {
    void onItemClick(int pos, T data);
}
