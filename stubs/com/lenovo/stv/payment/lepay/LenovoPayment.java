package com.lenovo.stv.payment.lepay;

import android.content.Context;

/*
 * Stand-in for the Lenovo TV pay SDK (not available). There is no Lenovo cashier here: every
 * pay() is answered at once as failed, never as paid.
 */
public class LenovoPayment {
    private static final LenovoPayment INSTANCE = new LenovoPayment();
    private PayCallBack callBack;

    public static LenovoPayment getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void registerPayCallBack(PayCallBack callBack) {
        this.callBack = callBack;
    }

    public void pay(String tradeNo, String subject, String totalFee, String body, String notifyUrl, String thirdAppId) {
        if (callBack != null) {
            callBack.onPayFail(-1, "pay service not available");
        }
    }

    public interface PayCallBack {
        void onPaySuccess(String result);

        void onPayFail(int code, String error);
    }
}
