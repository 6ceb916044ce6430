/*
 * Tracks connectivity from CONNECTIVITY_CHANGE broadcasts in a static state shared by all
 * instances. It notifies the attached listener only when that state flips between connected and
 * disconnected.
 */
package com.prisazo.web.receiver;

import lib.base.web.listener.NetworkStateListener;
import lib.base.web.util.LogUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Starts at 0 until the first broadcast, then holds 1 for disconnected and 2 for connected;
     * while it is 0, both isConnected and isDisconnected return false.
     */
    private static int networkState;
    private NetworkStateListener listener;
    String logTag = "NetWorkStateReceiver";
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static boolean isConnected(){
        return networkState == 2;
    }

    public static boolean isDisconnected(){
        return networkState == 1;
    }

    public NetWorkStateReceiver() {
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log(logTag,"onReceive: "+intent.getAction());
        if (CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            assert manager != null;
            NetworkInfo networkInfo;
            networkInfo = manager.getActiveNetworkInfo();
            // Broadcasts that repeat the current state are dropped by the comparisons below, and
            // the first broadcast always notifies because the state starts at 0. A listener must
            // be set before then, since it is called without a null check.
            if (networkInfo != null && networkInfo.isConnected()) {
                if(networkState != 2){
                    networkState = 2;
                    listener.onNetworkStateChanged(true);
                }
            } else {
                if(networkState != 1){
                    networkState = 1;
                    listener.onNetworkStateChanged(false);
                }
            }
        }
    }

    public void clearListener(){
        this.listener = null;
    }
}
