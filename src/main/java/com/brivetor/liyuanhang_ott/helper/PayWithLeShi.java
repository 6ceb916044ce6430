/*
 * Pays through the LeTV intermodal SDK. initPay initialises the SDK with app credentials. toPay
 * logs the user in first and runs toFinalPay only after a successful login. toFinalPay picks
 * either a subscription or a one-off payment from the order JSON. Both paths report success by
 * broadcasting payAction with true and finishing the calling activity, while failures are only
 * logged.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brivetor.b.f;
import com.brivetor.b.g;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.network.LePayCallbackAdapter;
import com.letv.tvos.intermodal.pay.listener.LePayListener;

public class PayWithLeShi implements IThirdPay {

    public final static String TAG = "PayWithLeShi";

    @Override
    public void initPay(Application application) {
        LeIntermodalSdk.setDebug(false);
        LeIntermodalSdk.init(application, "YOUR_LESHI_APP_ID", "YOUR_LESHI_APP_KEY", "YOUR_LESHI_APP_SECRET");
    }

    @Override
    public void toPay(final Context context, final String payOrder) {
        Log.e(TAG, "toPay: " + payOrder);
        // A login failure ends the flow without paying and without notifying the caller.
        LeIntermodalSdk.login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                g.b(TAG, "onLeLoginSuccess: " + userInfo.toString());

                toFinalPay(context, payOrder);
            }

            @Override
            public void onLeLoginFailure(int code, String errMsg) {
                g.b(TAG, "onLeLoginFailure: " + "errorCode=" + code + ";msg=" + errMsg);
            }
        });
    }

    /**
     * The context and order are final because they are used inside the SDK callbacks.
     */
    private void toFinalPay(final Context context, final String payOrder) {
        String productId = f.a(payOrder, "productId");
        String productName = f.a(payOrder, "productName");
        String productPrice = f.a(payOrder, "productPrice");
        String orderNum = f.a(payOrder, "orderId");
        String params = f.a(payOrder, "customParams");
        int number = f.a(payOrder, "number", 1);

        g.b(TAG, "toFinalPay: " + payOrder);
        // The seventh character of the product id selects the flow. "ABCDEF1X" has '1' at index 6
        // and subscribes. A null id, an id shorter than 7 characters, or any other character at
        // index 6 goes to the one-off pay call instead.
        if (productId != null && productId.length() >= 7 && productId.charAt(6) == '1') {

            // The subscription request is a JSON object built from order fields read under their
            // own keys, plus two values from the common library. The renew and subscribe entries
            // map the deduction period, deduction period type, auto-renew start date and
            // auto-renew price.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("goodsId", productId);
            jsonObject.addProperty("goodsName", productName);
            jsonObject.addProperty("goodsPrice", productPrice);
            jsonObject.addProperty("orderNum", orderNum);
            jsonObject.addProperty("params", params);
            jsonObject.addProperty("pkg", com.brivetor.lib_common.b.a_2.E);
            jsonObject.addProperty("quantity", number);
            jsonObject.addProperty("renewPeriod", f.a(payOrder, "deductionPeriod"));
            jsonObject.addProperty("renewType", f.a(payOrder, "deductionPeriodType"));
            jsonObject.addProperty("renewUserId", com.brivetor.lib_common.b.f.d());
            jsonObject.addProperty("subscribeDate", f.a(payOrder, "autoRenewStartDate"));
            jsonObject.addProperty("subscribePrice", f.a(payOrder, "autoRenewPrice"));

            // The request goes as a JSON string. The adapter's success and failure callbacks
            // behave like those of the one-off pay branch below.
            LeIntermodalSdk.subscribe(true, jsonObject.toString(), new LePayCallbackAdapter() {
                @Override
                public void callbackLeSuccess(String s) {
                    g.b(TAG, "onLePaySuccess: ");
                    Intent i = new Intent("payAction");
                    i.putExtra("data", true);
                    // The broadcast is limited to receivers holding this permission. The context
                    // must be an Activity, since it is cast and finished next.
                    context.sendBroadcast(i, "com.prisazo.permissions.PAY_BROADCAST");

                    ((Activity) context).finish();
                }

                @Override
                public void callbackLeFailure(String errMsg) {
                    g.b(TAG, "onLePayFailure: msg= " + errMsg);
                }
            });


        } else {
            // This one-off payment passes the order values as separate arguments; number comes
            // before params in this signature.
            LeIntermodalSdk.pay(productId, productName, productPrice, orderNum, number, params, new LePayListener() {
                @Override
                public void onLePaySuccess() {
                    g.b(TAG, "onLePaySuccess: ");
                    Intent i = new Intent("payAction");
                    i.putExtra("data", true);
                    // The success broadcast is the same as in the subscription branch: payAction
                    // with true under data, limited by permission, followed by finishing the
                    // activity.
                    context.sendBroadcast(i, "com.prisazo.permissions.PAY_BROADCAST");

                    ((Activity) context).finish();
                }

                @Override
                public void onLePayFailure(int code, String errMsg) {
                    g.b(TAG, "onLePayFailure: errorCode= " + code + " msg= " + errMsg);
                }
            });
        }
    }


    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {

    }
}
