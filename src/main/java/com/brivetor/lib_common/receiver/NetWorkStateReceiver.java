/*
 * Turns connectivity broadcasts into a static three-value state shared by all receiver instances,
 * and acts only when that state changes. On gaining a connection it posts a NetworkStates event on
 * the default EventBus. On losing it, it also opens the network page over the current activity
 * through BaseCommon. The static queries read the same state.
 */
package com.brivetor.lib_common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.NetworkStates;
import com.brivetor.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络改变的接收器
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public static String KeyIsOpenHomeAct = "Key_IsOpenHomeAct";

    String TAG = getClass().getSimpleName();

    /**
     * State 0 lasts until the first connectivity broadcast, so both queries below return false
     * until then.
     */
    private static int isConnected = 0; //0为初始状态  1为断网状态  2为联网状态

    //是否联网
    public static boolean isConnected() {
        return isConnected == 2;
    }

    //是否为断网状态
    public static boolean isNoConnected() {
        return isConnected == 1;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i(TAG, "onReceive: " + intent.getAction());
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result means there is no active network, and it falls to the disconnected
            // branch.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                LogUtils.i(TAG, "onReceive: true");
                //已连接
                if (isConnected != 2) {
                    isConnected = 2;
                    EventBus.getDefault().post(new NetworkStates(isConnected));
                }

            } else {
                // Repeated loss broadcasts stop here, so the network page opens once per loss.
                if (isConnected == 1)
                    return;
                //未连接
                LogUtils.i(TAG, "onReceive: false");
                isConnected = 1;
                Activity activity = ActivityListManager.getInstance().currentActivity();
                if (activity != null)
                    new BaseCommon(activity).openNetWorkActivity(activity);
                EventBus.getDefault().post(new NetworkStates(isConnected));

            }

        }
    }

}
