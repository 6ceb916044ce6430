package com.brivetor.lib_common._base.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.utils.LogUtils;

/**
 * Watches the Home key (seen as the close-system-dialogs broadcast with reason "homekey"). On the
 * channels that register the Home key (AppCommon.isRegisterHomeKey()) the app exits on it.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = "HomeWatcherReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        LogUtils.i(TAG, "onReceive: reason = " + reason);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)
                && AppCommon.getInstance() != null && AppCommon.getInstance().isRegisterHomeKey()) {
            ActivityListManager.getInstance().exit();
        }
    }
}
