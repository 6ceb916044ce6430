/*
 * Passes a non-empty JSON order string unchanged to BesTvPayActivity under the "pay_order" extra,
 * with no parsing; initPay, onResult and clean are empty.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.liyuanhang_ott.act.BesTvPayActivity;

class PayWithBesTVNew implements IThirdPay{

    private static final String TAG = "PayWithBesTVNew";

    @Override
    public void initPay(Application application) {
    }

    @Override
    public void toPay(Context context, String payOrder) {
        Log.e(TAG,"payOrder "+payOrder);
        // A null or empty order is logged and dropped, so the activity only starts with some order
        // text.
        if (TextUtils.isEmpty(payOrder)) {
            Log.e(TAG,"TextUtils.isEmpty(payOrder) ");
            return;
        }

        Intent intent = new Intent(context, BesTvPayActivity.class);
        intent.putExtra("pay_order",payOrder);
        context.startActivity(intent);
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
    }

    @Override
    public void clean(Context context) {
    }
}
