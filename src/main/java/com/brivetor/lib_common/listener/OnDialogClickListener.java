package com.brivetor.lib_common.listener;

/**
 * The two buttons of a two-button dialog.
 */
public interface OnDialogClickListener {
    void onClickFirst();

    void onClickSecond();
}
