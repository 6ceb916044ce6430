/*
 * Reacts to connectivity broadcasts by recording the network state in a static flag, passing it to
 * at most one weakly held listener, and dismissing the no-network dialog once a connection
 * returns. The flag is static, so every instance of the receiver reads and writes the same value,
 * and the dialog's button callbacks check it when tapped. Broadcasts are ignored on Xiaomi
 * devices, when no activity is current, and while the splash activity is in front. The dialog is
 * built on whichever activity ActivityListManager reports as current.
 */
package com.brivetor.lib_common._base.broadcast_receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.listener.NetWorkStateListener;
import com.brivetor.lib_common.view.dialog.BaseDialog;
import com.brivetor.lib_common.view.dialog.NetStateDialog;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 网络监听
 */
public class NetWorkStateReceiver
        extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();
    /**
     * Custom action handled alongside CONNECTIVITY_ACTION, so app code can trigger the same
     * network check by sending a broadcast.
     */
    private static final String NetState = "com.brivetor.lyh.Net";
    public static final String KeyIsOpenHomeAct = "Key_IsOpenHomeAct";
    private static boolean isNetWork = true;/*控制弹窗的显隐*/
    private NetStateDialog mNetStateDialog;
    /**
     * Only one listener is kept, and setListener replaces it. The weak reference lets a discarded
     * listener be collected without being removed first.
     */
    private WeakReference<NetWorkStateListener> mStateListeners;/*监听者*/

    /**
     * 网络转态更改时，同步回调
     *
     * @param isNetState
     */
    private void dispatchNetListener(boolean isNetState) {
        // Nothing is dispatched when no listener was set or the listener has already been garbage
        // collected.
        if (mStateListeners == null) {
            return;
        }
        NetWorkStateListener listener = mStateListeners.get();
        if (listener == null) {
            return;
        }
        listener.changeNetState(isNetState);
    }

    /**
     * 有网络时隐藏无网络弹窗
     */
    private void hideNoNet() {
        LogUtils.i(TAG, "hideNoNet: ");
        // The isNetWork check keeps the dialog up if the flag has dropped back to false.
        if (mNetStateDialog != null && mNetStateDialog.isShowing() && isNetWork) {
            mNetStateDialog.dismiss();
        }
    }

    /**
     * 显示无网络弹窗
     */
    private void showNoNet() {
        // The flag is cleared before the showing check, so it is set even when an existing dialog
        // is reused.
        isNetWork = false;
        if (mNetStateDialog != null && mNetStateDialog.isShowing()) {
            return;
        }
        LogUtils.i(TAG, "showNoNet: ");
        mNetStateDialog = new NetStateDialog(ActivityListManager.getInstance().currentActivity(), new BaseDialog.OnClickListener() {

            @Override
            public void onOK() {
                LogUtils.i(TAG, "onOK: ");
                // Tapping OK reads the shared flag again: with a connection the dialog closes,
                // otherwise it is shown again so it stays in front.
                if (isNetWork) {
                    mNetStateDialog.dismiss();
                } else {
                    mNetStateDialog.show();
                }
            }

            @Override
            public void onCancel() {
                try {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    //打不开设置时弹土司提示
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityListManager.getInstance().currentActivity().startActivity(intent);
                } catch (SecurityException e) {
                    // A SecurityException gets its own message, and any other failure falls to the
                    // generic toast.
                    ToastUtils.setToastStringTxt(ActivityListManager.getInstance().currentActivity(), "系统不允许打开设置，请退出应用手动设置网络");
                } catch (Exception e) {
                    ToastUtils.setToastStringTxt(ActivityListManager.getInstance().currentActivity(), "打开系统设置页面失败");
                }
            }
        }, R.style.BaseDialog);


        mNetStateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        if (!mNetStateDialog.isShowing()) {
            LogUtils.i(TAG, "showNoNet: show");
            mNetStateDialog.show();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i(TAG, "onReceive: " + intent.getAction());
        if (ConstantCommon.isXiaomi()) {
            return;
        }
        Activity activity = ActivityListManager.getInstance().currentActivity();
        // Matching by a substring of the simple name also skips any activity whose class name
        // contains the splash activity's name.
        if (activity == null || activity.getClass().getSimpleName().contains(AppCommon.getInstance().getActivityClass().splashActivityClass().getSimpleName())) {
            //如果当前不存在activity 或者在初始界面，则不执行
            return;
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || NetState.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network and one that is not yet connected both count as offline.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                isNetWork = false;
                dispatchNetListener(false);
            } else {
                isNetWork = true;
                dispatchNetListener(true);
                // The dialog is dismissed only while the current activity is not finishing, but
                // listeners are notified either way.
                if (!activity.isFinishing()) {
                    hideNoNet();
                }
            }
        }
    }


    /**
     * 传入的监听者不为空时移除所有监听者
     *
     * @param netWorkStateListener
     */
    public void removeListener(NetWorkStateListener netWorkStateListener) {
        if (netWorkStateListener == null) {
            return;
        }
        removeAllListener();
    }

    public void removeAllListener() {
        if(mStateListeners != null) {
            // Clearing drops the referent at once, so a later dispatch finds nothing even if
            // another holder keeps the listener alive.
            mStateListeners.clear();
            mStateListeners = null;
        }
    }

    /**
     * 设置监听者
     *
     * @param netWorkStateListener
     */
    public void setListener(NetWorkStateListener netWorkStateListener) {
        if (netWorkStateListener == null) {
            return;
        }
        mStateListeners = new WeakReference<NetWorkStateListener>(netWorkStateListener);
    }

}
