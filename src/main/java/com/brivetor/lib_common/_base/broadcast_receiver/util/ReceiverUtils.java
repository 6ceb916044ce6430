/*
 * Holds one shared set of broadcast receivers and registers or unregisters them on a given
 * Context: a Home-key watcher on ACTION_CLOSE_SYSTEM_DIALOGS and two network receivers on
 * CONNECTIVITY_ACTION. Listener calls are passed straight to netWorkStateReceiver, and
 * unregistering the network receivers also drops its listener.
 */
package com.brivetor.lib_common._base.broadcast_receiver.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.brivetor.lib_common._base.broadcast_receiver.HomeWatcherReceiver;
import com.brivetor.lib_common._base.broadcast_receiver.NetWorkStateReceiver;
import com.brivetor.lib_common.listener.NetWorkStateListener;

public class ReceiverUtils {

    private static ReceiverUtils receiverUtils;
    /*网络监听*/
    public final NetWorkStateReceiver netWorkStateReceiver = new NetWorkStateReceiver();
    /*home键监听*/
    private final HomeWatcherReceiver mHomeKeyReceiver = new HomeWatcherReceiver();
    /*无网络页面的网络监听*/
    private final com.brivetor.lib_common.receiver.NetWorkStateReceiver mNoNetReceiver =
            new com.brivetor.lib_common.receiver.NetWorkStateReceiver();

    public static ReceiverUtils getInstance() {
        // Created on the first call, and later calls return the same object, so its receiver
        // fields are shared across the app.
        if (receiverUtils == null) {
            receiverUtils = new ReceiverUtils();
        }
        return receiverUtils;
    }

    /**
     * 注册系统广播监听,home
     *
     * @param context
     */
    public void registerHomeKeyReceiver(Context context) {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, filter);
    }

    /**
     * 注册广播接收器
     *
     * @param netContext
     */
    public void registerNetReceiver(Context netContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册网络状态改变广播接收器，记得在程序退出时注销接收器；
        netContext.registerReceiver(netWorkStateReceiver, filter);
        // the no-network screen's receiver: on Android 7+ its manifest entry gets no CONNECTIVITY_ACTION
        netContext.registerReceiver(mNoNetReceiver, filter);
    }

    /**
     * 移除网络监听者
     *
     * @param netWorkStateListener
     */
    public void removeListener(NetWorkStateListener netWorkStateListener) {
        netWorkStateReceiver.removeListener(netWorkStateListener);
    }

    /**
     * 设置网络监听者
     *
     * @param netWorkStateListener
     */
    public void setListener(NetWorkStateListener netWorkStateListener) {
        netWorkStateReceiver.setListener(netWorkStateListener);
    }

    /**
     * 注销系统广播监听
     *
     * @param context
     */
    public void unregisterHomeKeyReceiver(Context context) {
        // Unlike unregisterNetReceiver, this call has no try, so Android's
        // IllegalArgumentException for a receiver that is not registered reaches the caller.
        context.unregisterReceiver(mHomeKeyReceiver);
    }

    /**
     * 注销广播接收器
     * @param netContext
     */
    public void unregisterNetReceiver(Context netContext) {
        try {
            // Each receiver is unregistered in its own try, so a failure on the first does not
            // stop the second.
            netContext.unregisterReceiver(mNoNetReceiver);
        } catch (Exception e) {
            //忽略注销时的异常
        }
        try {
            netContext.unregisterReceiver(netWorkStateReceiver);
            // The listener is cleared only when unregistering netWorkStateReceiver succeeded.
            netWorkStateReceiver.removeAllListener();
        } catch (Exception e) {
            //忽略注销时的异常
        }
    }
}
