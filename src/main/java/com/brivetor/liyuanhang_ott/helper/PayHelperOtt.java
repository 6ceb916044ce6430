/*
 * Implements the BasePayHelper contract by forwarding every call to one UnifyPayHelper created
 * with this object. Initialization, authorization, subscription and cancellation results reach the
 * caller only through the callbacks it passes in.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;

import com.brivetor.lib_common.pay.PayAuthCallBack;
import com.brivetor.lib_common.pay.PayCallBack;
import com.brivetor.lib_common.pay.PayCancelCallBack;
import com.brivetor.lib_common.pay.PayInitCallBack;
import com.brivetor.lib_common.pay.helper.BasePayHelper;
import com.brivetor.lib_common.pay.helper.UnifyPayHelper;
import com.brivetor.lib_member.bean.LoginInitResponse;

public class PayHelperOtt extends BasePayHelper {
    UnifyPayHelper unifyPayHelper=new UnifyPayHelper();
    public PayHelperOtt(Activity mContext){
    }
    @Override
    public void initPayAndGetUserInfo(PayInitCallBack payInitCallBack) {
        unifyPayHelper.initPayAndGetUserInfo(payInitCallBack);
    }
    @Override
    public void getAuth(final PayAuthCallBack payAuthCallBack) {
            // The caller's callback is wrapped, so the status code, login response and order id
            // from the delegate are handed back unchanged.
            unifyPayHelper.getAuth(new PayAuthCallBack() {
                @Override
                public void authResult(int stautsCode,LoginInitResponse loginInitResponse,String orderId) {
                    payAuthCallBack.authResult(stautsCode,loginInitResponse,orderId);
                }
            });
    }


    @Override
    public void subsPay( PayCallBack payCallBack) {
            unifyPayHelper.subsPay(payCallBack);
    }

    @Override
    public void cancelPay( PayCancelCallBack payCancelCallBack) {
        unifyPayHelper.cancelPay(payCancelCallBack);
    }

    @Override
    public void onDestroy() {
        // The delegate is destroyed before the base class cleanup runs.
        unifyPayHelper.onDestroy();
        super.onDestroy();
    }


}
