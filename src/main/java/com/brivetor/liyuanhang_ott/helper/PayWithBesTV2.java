/*
 * Turns a JSON order string into a URL made of query parameters on a fixed gateway, then hands
 * that URL and the raw order to BesPayActivity. toPay stores the order in a field and calls
 * finalPay, which parses it, refills the shared parameter map and builds the URL from it. initPay,
 * onResult and clean do nothing.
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
import com.brivetor.liyuanhang_ott.act.BesPayActivity;
import com.brivetor.liyuanhang_ott.bean.BesOrder;

import java.util.HashMap;
import java.util.Map;

class PayWithBesTV2 implements IThirdPay{

    private static final String TAG = "PayWithBesTV2";
    private static final String PAY_HOST = "http://ottpay.lanvezo.com.cn/gateway/web?";
    /**
     * Reused across calls and cleared at the start of each finalPay, so keys from an earlier order
     * never reach the next URL.
     */
    private Map<String,String> payUrlMap = new HashMap<>();

    private String payOrder = "";

    @Override
    public void initPay(Application application) {
    }

    @Override
    public void toPay(Context context, String payOrder) {
        Log.e(TAG,"payOrder "+payOrder);
        // A null or empty order is dropped silently, and no activity is started.
        if (!TextUtils.isEmpty(payOrder)) {
            this.payOrder = payOrder;
            finalPay(context);
        }
    }

    private void finalPay(Context context) {
        BesOrder besOrder = new Gson().fromJson(payOrder, BesOrder.class);
        // Gson yields null for empty input, so the flow stops here before any getter is called.
        if (null == besOrder) {
            Log.e(TAG,"null == besOrder ");
            return;
        }
        payUrlMap.clear();

        StringBuilder stringBuilder = new StringBuilder();
        //生成APP参数支付地址http://ottpay.lanvezo.com.cn/gateway/web
        stringBuilder.append(PAY_HOST);

        // If a getter throws, the puts after it are skipped, but the keys already added still go
        // into the URL.
        try {
            String sign = besOrder.getSign();
            payUrlMap.put("sign",sign);
            payUrlMap.put("item_name_title",besOrder.getItem_name_title());
            payUrlMap.put("client_code",besOrder.getClient_code());
            payUrlMap.put("account_id",besOrder.getAccount_id());
            payUrlMap.put("item_name",besOrder.getItem_name());
            payUrlMap.put("description",besOrder.getDescription());
            payUrlMap.put("consume_fee",String.valueOf(besOrder.getConsume_fee()));
            payUrlMap.put("api_service_code",besOrder.getApi_service_code());
            payUrlMap.put("callback_url",besOrder.getCallback_url());
            payUrlMap.put("biz_trade_no",besOrder.getBiz_trade_no());
            payUrlMap.put("description_title",besOrder.getDescription_title());
            payUrlMap.put("account_type",besOrder.getAccount_type());
            payUrlMap.put("nonce_str",besOrder.getNonce_str());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Pairs come out in HashMap iteration order, not in the order they were put, and each pair
        // ends with '&'.
        for( String key : payUrlMap.keySet()){
            String value = payUrlMap.get(key);
            stringBuilder.append(key+"="+value+"&");
        }

        // Cuts off the last character, the trailing '&', so keys a=1 and b=2 give host?a=1&b=2 in
        // some order; with an empty map it cuts the '?' instead.
        StringBuilder payUrl = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        Log.e(TAG,"payUrl "+payUrl);

        Intent intent = new Intent(context, BesPayActivity.class);
        intent.putExtra("pay_url",payUrl.toString());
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
