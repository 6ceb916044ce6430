package com.brivetor.lib_common.ui.collect.adapter;

/**
 * Click on an item of the history / favourite lists: the position of the clicked item.
 */
public interface IOnItemClickListener {
    void onItemClick(int position);
}
