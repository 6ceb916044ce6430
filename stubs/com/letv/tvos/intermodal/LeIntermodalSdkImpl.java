/*
 * Every pay, subscribe and login failure is delivered synchronously on the caller's thread, before
 * the call returns.
 */
package com.letv.tvos.intermodal;

import android.content.Context;
import android.os.RemoteException;

import com.letv.tvos.intermodal.listener.ILeIntermodalSdk;
import com.letv.tvos.intermodal.listener.ILePayCallback;
import com.letv.tvos.intermodal.listener.ResponseCallback;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.listener.OnLeAccountListener;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.model.CommonTransferParam;
import com.letv.tvos.intermodal.model.SubscribeTransferParam;
import com.letv.tvos.intermodal.paid.listener.LePaidListener;
import com.letv.tvos.intermodal.pay.listener.LePayListener;
import com.letv.tvos.intermodal.vip.listener.LeVipListener;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): the SDK's implementation behind LeIntermodalSdk.
 * There is no LeTV account or cashier service here: nobody is signed in, login fails, and every
 * pay and subscription is answered at once as failed. Nothing is ever answered as paid. */
public class LeIntermodalSdkImpl implements ILeIntermodalSdk {
    private static final LeIntermodalSdkImpl INSTANCE = new LeIntermodalSdkImpl();
    private static final String NOT_AVAILABLE = "LeTV service not available";
    public boolean debug;

    public static LeIntermodalSdkImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void addAccountListener(OnLeAccountListener leAccountListener) {
    }

    @Override
    public void autoRenewal(String pkg, String goodsId, String goodsName, String goodsPrice, int isSupportMonthPay, int quantity,
                            int cyclePeriod, int cycleUnit, String orderUnionNumber, String extra, LePayListener lePayListener) {
        lePayListener.onLePayFailure(-1, NOT_AVAILABLE);
    }

    @Override
    public void bind(Context context) {
    }

    /**
     * Never calls the callback, so code waiting on a login check gets no answer in this stub.
     */
    @Override
    public void checkLoginStatus(String pkg, LeCheckLoginCallback callback) {
    }

    @Override
    public boolean checkSystemAccountStatus() {
        return false;
    }

    /**
     * Neither paid-status query, nor the VIP query below, calls its listener back.
     */
    @Override
    public void getLePaidStatus(LePaidListener lePaidListener) {
    }

    @Override
    public void getLePaidStatus(String channel, LePaidListener lePaidListener) {
    }

    @Override
    public void getLeVipStatus(LeVipListener leVipListener) {
    }

    @Override
    public UserInfo getUserInfo(String pkg) {
        return null;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context application, String appKey, String appPrivateKey, String channel) {
    }

    @Override
    public boolean isLogin(String channel) {
        return false;
    }

    @Override
    public void login(LeLoginCallback callback) {
        callback.onLeLoginFailure(-1, NOT_AVAILABLE);
    }

    @Override
    public void pay(String pkg, String goodsId, String goodsName, String goodsPrice, int quantity, String orderUnionNumber,
                    LePayListener lePayListener) {
        lePayListener.onLePayFailure(-1, NOT_AVAILABLE);
    }

    /**
     * Neither QR-code call answers responseCallback.
     */
    @Override
    public void payQRCode(CommonTransferParam transferParam, ResponseCallback responseCallback) {
    }

    @Override
    public void payV2(boolean parentalPermission, String transferParam, ILePayCallback callback) {
        fail(callback);
    }

    @Override
    public void registerAccountReceiver() {
    }

    @Override
    public void removeAccountListener(String pkg) {
    }

    @Override
    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    @Override
    public void subscribe(boolean parentalPermission, String transferParam, ILePayCallback callback) {
        fail(callback);
    }

    @Override
    public void subscribeQRCode(SubscribeTransferParam transferParam, ResponseCallback responseCallback) {
    }

    @Override
    public void unregisterAccountReceiver() {
    }

    /**
     * A RemoteException from the callback is dropped.
     */
    private static void fail(ILePayCallback callback) {
        try {
            callback.callbackLeFailure(NOT_AVAILABLE);
        } catch (RemoteException ignored) {
        }
    }
}
