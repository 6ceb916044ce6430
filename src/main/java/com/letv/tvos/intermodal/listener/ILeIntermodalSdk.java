/*
 * Declares what apps call on the SDK: setup through init and bind, account listeners and receiver
 * registration, login and login-state checks, user, VIP and paid-status lookups, and several
 * purchase calls. Login-state, paid and VIP lookups and the purchase calls take a listener or
 * callback object for their result, while checkSystemAccountStatus, isLogin and getUserInfo return
 * their answer directly.
 */
package com.letv.tvos.intermodal.listener;

import android.content.Context;

import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.listener.OnLeAccountListener;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.model.CommonTransferParam;
import com.letv.tvos.intermodal.model.SubscribeTransferParam;
import com.letv.tvos.intermodal.paid.listener.LePaidListener;
import com.letv.tvos.intermodal.pay.listener.LePayListener;
import com.letv.tvos.intermodal.vip.listener.LeVipListener;

public interface ILeIntermodalSdk {
    void addAccountListener(OnLeAccountListener leAccountListener);

    @Deprecated
    void autoRenewal(String pkg, String goodsId, String goodsName, String goodsPrice, int isSupportMonthPay, int quantity, int cyclePeriod, int cycleUnit, String orderUnionNumber, String extra, LePayListener lePayListener);

    void bind(Context context);

    void checkLoginStatus(String pkg, LeCheckLoginCallback callback);

    boolean checkSystemAccountStatus();

    void getLePaidStatus(LePaidListener lePaidListener);

    void getLePaidStatus(String channel, LePaidListener lePaidListener);

    void getLeVipStatus(LeVipListener leVipListener);

    UserInfo getUserInfo(String pkg);

    void init(Context context);

    void init(Context application, String appKey, String appPrivateKey, String channel);

    boolean isLogin(String channel);

    void login(LeLoginCallback callback);

    @Deprecated
    void pay(String pkg, String goodsId, String goodsName, String goodsPrice, int quantity, String orderUnionNumber, LePayListener lePayListener);

    @Deprecated
    void payQRCode(CommonTransferParam transferParam, ResponseCallback responseCallback);

    /**
     * payV2 and subscribe take the transfer parameter as one string and report on an
     * ILePayCallback, which can cross a process boundary as a binder; the deprecated QR variants
     * take Parcelable models and a ResponseCallback instead.
     */
    void payV2(boolean parentalPermission, String transferParam, ILePayCallback callback);

    void registerAccountReceiver();

    /**
     * Removal is keyed by a package string, while adding takes the listener object itself.
     */
    void removeAccountListener(String pkg);

    void setDebug(boolean isDebug);

    void subscribe(boolean parentalPermission, String transferParam, ILePayCallback callback);

    @Deprecated
    void subscribeQRCode(SubscribeTransferParam transferParam, ResponseCallback responseCallback);

    void unregisterAccountReceiver();
}
