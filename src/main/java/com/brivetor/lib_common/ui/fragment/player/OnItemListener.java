package com.brivetor.lib_common.ui.fragment.player;

/**
 * Item callbacks: a click reports the position and a result value, and focus reports a name.
 */
interface OnItemListener {

    /**
     * 点击事件
     * @param position  位置
     */
    void onClick(int position, int result);

    void onFocus(String name);
}
