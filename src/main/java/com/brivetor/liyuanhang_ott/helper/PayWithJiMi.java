/*
 * Hands a JiMi order to JiMiPayActivity. toPay checks that the JSON string is non-empty and parses
 * to a JiMiOrder, then passes the raw string unchanged under the pay_order extra. The
 * initialisation, result and clean methods are empty.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.liyuanhang_ott.act.JiMiPayActivity;
import com.brivetor.liyuanhang_ott.bean.JiMiOrder;

public class PayWithJiMi implements IThirdPay {

    private static final String TAG = PayWithJiMi.class.getSimpleName();

    @Override
    public void initPay(Application application) {

    }

    @Override
    public void toPay(Context context, String payOrder) {
        Log.e(TAG, "payOrder " + payOrder);
        // A null or empty order does nothing. Malformed JSON makes Gson throw, and that exception
        // is not caught here.
        if (!TextUtils.isEmpty(payOrder)) {
            // The parsed object serves only as a check; the activity receives the original string.
            JiMiOrder jiMiOrder = new Gson().fromJson(payOrder, JiMiOrder.class);
            if (null == jiMiOrder) {
                Log.e(TAG, "null == besOrder ");
                return;
            }
            Intent intent = new Intent(context, JiMiPayActivity.class);
            intent.putExtra("pay_order", payOrder);
            context.startActivity(intent);
        }
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {

    }
}
