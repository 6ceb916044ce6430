/*
 * Starts a Xiaomi TV payment by asking the Mitv SDK for a price-tag short key and handing the
 * resulting URL on. toPay decodes the JSON order, picks the app id, fills an OrderInfoParam with
 * fixed device and channel values plus the order's id, price and description, and calls
 * MitvClient.createShortkey. A result with non-zero status or no short key is only logged.
 * Otherwise the short key is appended to the production base URL and passed with the order's
 * product code and order id to d.a. The remaining interface methods do nothing.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.b.d;
import com.brivetor.b.h;
import com.brivetor.prisazo.lib_sp_provider.b;
import com.brivetor.lib_common.b.a_2;
import com.brivetor.lib_common.bean.XiaomiPayParams;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.PayOrder;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.xiaomi.mitv.client.MitvClient;
import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;

public class PayWithXiaomi implements IThirdPay {
    private static final String TAG = "PayWithXiaomi";
    //    支付正式
    private static final String XIAOMI_PAYURL_PRODUCTION = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/";

    //支付测试
    private static final String XIAOMI_PAYURL_TEST = "http://h5-test.sys.tv.mi.com/store/thirdparty/pricetag/shortkey/";

    @Override
    public void initPay(Application app) {

    }

    @Override
    public void toPay(Context context, String order) {
        Log.i(TAG, "order " + order);
        PayOrder p = new Gson().fromJson(order, PayOrder.class);

        b.a("PrisazoOrderId", p.custOrderId);

        Long appId = 0L;
        // Uses the order's appId unless it is empty or the literal text "null", which falls back
        // to PayConfig.XIAOMI_APP_ID; a non-numeric id throws NumberFormatException, which the
        // later catch does not cover.
        if (!TextUtils.isEmpty(p.appId) && !"null".equalsIgnoreCase(p.appId)) {
            appId = Long.parseLong(p.appId);
        } else {
            appId = PayConfig.XIAOMI_APP_ID.longValue();
        }
        OrderInfoParam orderParam = new OrderInfoParam();
        orderParam.setCountry("CN");//国家编号,标准ISO国家编号,国内为"CN"(必填)
        orderParam.setDeviceID(h.a(a_2.s));//设备id(必填)
        orderParam.setLanguage("zh");//接入方支持的语言类型,一般传递zh(必填)
        orderParam.setPlatform(12001);//平台编号
        orderParam.setSdk_version(Build.VERSION.SDK);//系统SDK版本
        orderParam.setCodever("3");//codever,传递"3"(必填)
        orderParam.setBiz(116);//业务收银台编号
        orderParam.setBizChannel("MI_TV");//业务编码
        orderParam.setMac(a_2.mac);//设备的mac地址(必填)
        orderParam.setAppId(appId);//第三方应用id(必填)
        orderParam.setCustomerOrderId(p.custOrderId);//第三方商户的订单号(必填)
        // price must be a whole number of fen as text, e.g. "1990" for 19.90 yuan; "19.9" would
        // throw NumberFormatException.
        orderParam.setTrxAmount(Long.parseLong(p.price));//商品价格,单位为分(必填)
        orderParam.setOrderDesc("梨园行|" + p.orderDesc);//商品描述(必填)
        orderParam.setRid("1");//遥控器设备ID,传递"1"(必填)
        orderParam.setSn("unknow");//电视SN编号,传递"unknow"(必填)
        try {
            String result = MitvClient.createShortkey(orderParam, 0, 0, false);//调用SDK方法获取产生的价格标签图片短地址
            Log.i(TAG, "result" + result);
            XiaomiPayParams xiaomiPayParams = new Gson().fromJson(result, XiaomiPayParams.class);
            // Null when the result parses to null or has no data block, so the next check treats
            // both cases as errors.
            String shortkey = xiaomiPayParams == null || xiaomiPayParams.getData() == null ? null : xiaomiPayParams.getData().getShortKey();
            if (xiaomiPayParams == null || xiaomiPayParams.getStatus() != 0 || TextUtils.isEmpty(shortkey)) {
                Log.e(TAG, "小米支付错误");
                return;
            }

            String finalPayURL = XIAOMI_PAYURL_PRODUCTION + shortkey; //拼接出最终的二维码图片地址
            Log.i(TAG, "finalPayUrl " + finalPayURL);
            d.a(finalPayURL, p.getDrProductCode(), p.getDrOrderId());
        } catch (MitvCommonException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clean(Context context) {

    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

}
