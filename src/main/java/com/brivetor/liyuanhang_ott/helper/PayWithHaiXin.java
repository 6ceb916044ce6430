/*
 * Pays through HiTVGameSDK in up to three asynchronous steps. toPay asks the SDK for the current
 * sign-on info and falls back to an interactive login when that fails. A non-empty token from
 * either path leads to toFinalPay, which fills an intent with order details and starts the SDK
 * payment. Each callback captures the same context and casts it to Activity to close it after
 * success. initPay sets up the SDK with fixed app credentials, and onResult and clean do nothing.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hisense.hitvgame.sdk.HiTVGameSDK;
import com.hisense.hitvgame.sdk.callback.GameCallBack;
import com.brivetor.b.f;
import com.brivetor.b.h;
import com.brivetor.lib_member.delegate.IThirdPay;

public class PayWithHaiXin implements IThirdPay {

    private static final String TAG = PayWithHaiXin.class.getSimpleName();
    private static final String MD5_KEY = "YOUR_HISENSE_MD5_KEY";

    @Override
    public void initPay(Application application) {
        // Initialisation errors are only printed.
        try {
            HiTVGameSDK.getInstance().init(application, "YOUR_HISENSE_APP_ID",
                    "YOUR_HISENSE_APP_KEY");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void toPay(Context context, String payOrder) {
        Log.e(TAG,"payOrder:"+payOrder);

        HiTVGameSDK.getInstance().getSignonInfo(new GameCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                String token = bundle.getString("Token");
                Log.e(TAG,"token:"+token);

                // An empty token ends the flow here without a login attempt or a message; only
                // onFailure leads to toLogin.
                if (!TextUtils.isEmpty(token)) {
                    toFinalPay(context,token,payOrder);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.e(TAG,"getSignonInfo: onFailure"+msg+"  "+code);
                toLogin(context,payOrder);
            }
        });
    }

    private void toLogin(final Context context, final String payOrder) {

        HiTVGameSDK.getInstance().login(new GameCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {

                // A null bundle or an empty token stops the flow here, and a login failure is only
                // logged, so in every one of these cases no payment screen appears.
                if (null ==  bundle) {
                    Log.e(TAG,"bundle == null");
                    return;
                }

                Log.e(TAG,"toLogin: onSuccess");

                String token = bundle.getString("Token");
                Log.e(TAG,"token:"+token);

                if (!TextUtils.isEmpty(token)) {
                    toFinalPay(context,token,payOrder);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.e(TAG,"toLogin: onFailure"+msg+"  "+msg);

            }
        });
    }

    private void toFinalPay(final Context context, String token, String payOrder) {
        Intent intent = new Intent();
        intent.putExtra("token", token); //传入Token

        intent.putExtra("appName", "梨园行戏曲");    //应用名称
        intent.putExtra("packageName", "com.brivetor.liyuanhang_ott");    //包名
        // The key sent is the result of h.a applied to the package name joined with MD5_KEY.
        intent.putExtra("paymentMD5Key", h.a("com.brivetor.liyuanhang_ott" + MD5_KEY));  //MD5信息，非常重要

        //订单编号，为空时用当前时间
        String tradeNum = f.a(payOrder,"tradeNum");
        // Each order value comes from f.a called with the raw order string and a field name. An
        // empty tradeNum falls back to the current time in milliseconds, and an empty goodsPrice
        // falls back to "0.01".
        intent.putExtra("tradeNum", TextUtils.isEmpty(tradeNum) ? "" + System.currentTimeMillis() : tradeNum);
        //商品价格
        String goodsPrice = f.a(payOrder,"goodsPrice");
        intent.putExtra("goodsPrice", TextUtils.isEmpty(goodsPrice) ? "0.01" : goodsPrice);
        //平台编号
        intent.putExtra("platformId", "");
        //商品名称
        intent.putExtra("goodsName", f.a(payOrder,"goodsName"));
        //商品描述
        intent.putExtra("goodsDesc", f.a(payOrder,"goodsDesc"));
        //商品数量
        intent.putExtra("goodsCount", f.a(payOrder,"goodsCount"));

        //商品异步通知URL
        intent.putExtra("notifyUrl", f.a(payOrder,"notifyUrl"));

        // On success the result goes out as a "payAction" broadcast with data true, received only
        // by holders of the named permission, and the context activity is closed; a failure is
        // only logged.
        HiTVGameSDK.getInstance().pay(intent, new GameCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.e(TAG, "pay onSuccess");

                /**
                 * 通过broadcast 将支付的结果传出去
                 */
                Intent intent = new Intent("payAction");
                intent.putExtra("data",true);
                context.sendBroadcast(intent,"com.prisazo.permissions.PAY_BROADCAST");
                ((Activity)context).finish();
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.e(TAG, "pay onFailure resultMsg" + msg + "resultCode" + code);
            }
        });
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {

    }


}
