package com.brivetor.lib_common.pay;

/**
 * The app's pay helper (BasePayHelper and its channel subclasses): user init, entitlement
 * (auth), subscribe and cancel.
 */
public interface IPayHelper {

    void initPayAndGetUserInfo(PayInitCallBack back);

    void getAuth(PayAuthCallBack callBack);

    void subsPay(PayCallBack back);

    void cancelPay(PayCancelCallBack back);

    void onDestroy();
}
