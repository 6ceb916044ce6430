/*
 * Reuses BaseDialog's button wiring with the BaseDialog style and its own layout, which must
 * supply btn_left, btn_right and text_view_msg.
 */
package com.brivetor.lib_common.view.dialog;

import android.content.Context;

import com.brivetor.lib_common.R;

public class CancelContinueDialog extends BaseDialog {

    public CancelContinueDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_layout_cancel_continue;
    }
}
