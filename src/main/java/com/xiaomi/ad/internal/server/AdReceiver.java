/*
 * Reacts to boot-completed and connectivity broadcasts. A boot broadcast sets a static flag and
 * marks boot as completed in BootStateHolder. The next connectivity change that finds the network
 * available reports boot-time network availability once and clears the flag. That change, and
 * every later one with a network available, reloads and then saves the cache.
 */
package com.xiaomi.ad.internal.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.xiaomi.ad.internal.common.cache.CacheManager;
import com.xiaomi.ad.internal.common.util.Logger;
import com.xiaomi.ad.internal.common.util.NetworkUtil;
import com.xiaomi.ad.internal.server.tracker.BootTracker;

public class AdReceiver extends BroadcastReceiver {
    private static final String TAG = "AdReceiver";
    /**
     * Static, so the flag lives only in this process's memory and is shared by receiver instances,
     * since each broadcast is delivered to a new instance.
     */
    private static boolean mBootFinished = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, context.getPackageName() + " AdReceiver.class.getClassLoader(): " + AdReceiver.class.getClassLoader());

        if (intent == null) {
            Logger.w(TAG, "onReceive intent == null");
            return;
        }
        String action = intent.getAction();
        Logger.d(TAG, context.getPackageName() + " onReceive " + action);

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            mBootFinished = true;
            Logger.i(TAG, context.getPackageName() + " ACTION_BOOT_COMPLETED mBootFinished = " + mBootFinished);
            BootStateHolder.getInstance(context.getApplicationContext()).setBootCompleted(true);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Logger.i(TAG, context.getPackageName() + " CONNECTIVITY_ACTION mBootFinished = " + mBootFinished);
            if (NetworkUtil.isNetworkAvailable(context)) {
                // Report the first network availability after boot only once
                if (mBootFinished) {
                    // Clearing the flag before tracking makes later connectivity changes skip the
                    // boot report until another boot broadcast sets it again.
                    mBootFinished = false;
                    Logger.i(TAG, context.getPackageName() + " before trackBootNetAvailable");
                    BootTracker.trackBootNetAvailable(context);
                }

                // Runs on every connectivity change that finds a network available, whether or not
                // the boot report was just sent.
                CacheManager.getInstance().reload();
                CacheManager.getInstance().save();

            } else {
                Logger.i(TAG, context.getPackageName() + " net is not available");
            }
        }
    }
}
