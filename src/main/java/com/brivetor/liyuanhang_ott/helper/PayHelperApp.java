/*
 * Forwards every payment step to one UnifyPayHelper owned by this instance, adding only a login
 * requirement through isCheckLogin returning true.
 */
package com.brivetor.liyuanhang_ott.helper;

import com.brivetor.lib_common.pay.PayAuthCallBack;
import com.brivetor.lib_common.pay.PayCallBack;
import com.brivetor.lib_common.pay.PayCancelCallBack;
import com.brivetor.lib_common.pay.PayInitCallBack;
import com.brivetor.lib_common.pay.helper.BasePayHelper;
import com.brivetor.lib_common.pay.helper.UnifyPayHelper;

public class PayHelperApp extends BasePayHelper {
    private final UnifyPayHelper unifyPayHelper = new UnifyPayHelper();

    @Override
    protected boolean isCheckLogin() {
        return true;
    }

    @Override
    public void initPayAndGetUserInfo(PayInitCallBack payInitCallBack) {
        unifyPayHelper.initPayAndGetUserInfo(payInitCallBack);
    }

    @Override
    public void getAuth(PayAuthCallBack payAuthCallBack) {
        unifyPayHelper.getAuth(payAuthCallBack);
    }

    @Override
    public void subsPay(PayCallBack payCallBack) {
        unifyPayHelper.subsPay(payCallBack);
    }

    @Override
    public void cancelPay(PayCancelCallBack payCancelCallBack) {
        unifyPayHelper.cancelPay(payCancelCallBack);
    }

    /**
     * Tears down the delegate first, then lets the base class finish its own cleanup.
     */
    @Override
    public void onDestroy() {
        unifyPayHelper.onDestroy();
        super.onDestroy();
    }
}
