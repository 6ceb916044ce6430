package com.konka.tvpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.konka.tvpay.data.bean.builder.KonkaPayOrderBuilder;

/*
 * Stand-in for the Konka TV pay SDK client (not available). There is no Konka cashier here:
 * pay() opens nothing, and a pay result is always read as cancelled, never as paid.
 */
public class KKPayClient {

    public KKPayClient(Context context) {
    }

    public void pay(Activity activity, KonkaPayOrderBuilder builder) {
    }

    /** Reads the result the Konka cashier returns; without that cashier every result is a cancel. */
    public abstract static class KKPayResult {

        public KKPayResult(Integer requestCode, Integer resultCode, Intent data) {
            onPayCancel(null, null);
        }

        public abstract void onPaySucceed(String cpOrderId, String konkaOrderId);

        public abstract void onPayFailure(String cpOrderId, String konkaOrderId);

        public abstract void onPayCancel(String cpOrderId, String konkaOrderId);
    }
}
