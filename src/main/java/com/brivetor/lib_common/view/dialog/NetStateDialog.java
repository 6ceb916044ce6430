package com.brivetor.lib_common.view.dialog;

import android.app.Activity;

import com.brivetor.lib_common.R;

/**
 * Shown while the device has no network: the left button (onOK) retries, the right one
 * (onCancel) opens the network settings.
 */
public class NetStateDialog extends BaseDialog {

    public NetStateDialog(Activity activity, OnClickListener listener, int themeResId) {
        super(activity, listener, themeResId);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_net_state;
    }
}
