/*
 * Tracks connectivity from CONNECTIVITY_CHANGE broadcasts and tells the listener set through
 * setWebView only when the state flips between connected and not connected. The state lives in a
 * static field, so isConnected and isNoConnected report the last change seen by any instance.
 */
package com.prisazo.libweb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisazo.libweb.iml.INetStateListener;
import com.prisazo.libweb.util.LogUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {
    String TAG = getClass().getSimpleName();
    /**
     * 0 before any broadcast, 1 for no connection, 2 for connected; both static checks return
     * false while it is 0.
     */
    private static int networkState;
    private INetStateListener mNetStateListener;

    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static boolean isConnected() {
        return networkState == 2;
    }

    public static boolean isNoConnected() {
        return networkState == 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i(TAG, "onReceive: " + intent.getAction());
        if (ACTION.equals(intent.getAction())) {
            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network falls to the else branch and counts as disconnected.
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

            //判断网络连接
            if (activeNetworkInfo != null &&
                    activeNetworkInfo.isConnected()) {
                // Broadcasts that repeat the current state are ignored. The listener must already
                // be set when a change arrives, since it is called directly.
                if (networkState != 2) {
                    networkState = 2;
                    mNetStateListener.onNetState(true);
                }
            } else {
                if (networkState != 1) {
                    networkState = 1;
                    mNetStateListener.onNetState(false);
                }
            }
        }
    }

    public void setWebView(INetStateListener webView) {
        mNetStateListener = webView;
    }

    public void destroy() {
        mNetStateListener = null;
    }
}
