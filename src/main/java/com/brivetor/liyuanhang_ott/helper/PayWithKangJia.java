/*
 * Pays through the Konka TV SDK. toPay parses the order JSON into a PayOrder, saves its cpOrderId,
 * fills a KonkaPayOrderBuilder and calls pay on one shared KKPayClient. onResult wraps the
 * activity result in a KKPayClient.KKPayResult with three overrides. On success that result
 * broadcasts payAction and finishes the activity; failure and cancel are only logged.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_member.bean.PayOrder;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.konka.tvpay.KKPayClient;
import com.konka.tvpay.data.bean.builder.KonkaPayOrderBuilder;

import java.text.DecimalFormat;

public class PayWithKangJia implements IThirdPay {
    private final static String delegateClass = "com.prisazo.lib_kangjia.KangJiaDelegate";

    private static final String TAG = "KangJiaDelegate";

    @Override
    public void initPay(Application application) {

    }

    /**
     * This field is static, so all instances share one client, created from the context of the
     * first payment.
     */
    private static KKPayClient mKKPayClient;

    @Override
    public void toPay(Context context, String payOrder) {
        //将初始化数据转化为 PayOrder
        PayOrder kangJiaOrder = new Gson().fromJson(payOrder, PayOrder.class);
        // The id is saved before the builder is filled, so it stays stored even when building
        // fails and the method returns below.
        SPHelper.save("PrisazoOrderId", kangJiaOrder.cpOrderId);

        final KonkaPayOrderBuilder builder = new KonkaPayOrderBuilder();
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // The price field is in cents. For example, "1990" parses to 1990.0, divides to 19.9
            // and formats as "19.90". A non-numeric price throws and is caught below.
            String format = decimalFormat.format(Double.parseDouble(kangJiaOrder.price) / 100.0);
            builder.setCpId(kangJiaOrder.cpId).
                    setAppId(kangJiaOrder.appId).
                    setGoodsId(kangJiaOrder.goodsId).
                    setGoodsName(kangJiaOrder.goodsName).
                    setCpOrderId(kangJiaOrder.cpOrderId).
                    setPrice(format).
                    setPayAmount(kangJiaOrder.payAmount).
                    setDistributionChannels(kangJiaOrder.channel).
                    setCpPrivateInfo(kangJiaOrder.cpPrivateInfo).
                    setNotifyUrl(kangJiaOrder.notifyUrl).
                    setUseKonkaUserSys(kangJiaOrder.useKonkaUserSys).
                    setSign(kangJiaOrder.sign);
        } catch (Exception e) {
            // Any error while building aborts the payment before a client is created or used.
            e.printStackTrace();
            return;
        }

        try {
            if (mKKPayClient == null) {
                mKKPayClient = new KKPayClient(context);
            }
            Log.i(TAG, "==>" + builder.toJsonString());
            // The context must be an Activity for this cast; a failure here is only printed.
            mKKPayClient.pay((Activity) context, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
        //处理回调信息
        new KKPayClient.KKPayResult(requestCode, resultCode, data) {
            @Override
            public void onPaySucceed(String cpOrderId, String konkaOrderId) {
                Log.i("onActivityResult", "onPaySucceed");

                Intent i = new Intent("payAction");
                i.putExtra("data", true);
                // Only receivers holding this permission get the success broadcast, which carries
                // true under the data key; the activity passed to onResult is then finished.
                activity.sendBroadcast(i, "com.prisazo.permissions.PAY_BROADCAST");

                activity.finish();
            }

            @Override
            public void onPayFailure(String cpOrderId, String konkaOrderId) {
                // Failure and cancel only log both order ids; the activity stays open and no
                // broadcast is sent.
                Log.w("onActivityResult", "onPayFailure" + cpOrderId + konkaOrderId);
            }

            @Override
            public void onPayCancel(String cpOrderId, String konkaOrderId) {
                Log.w("onActivityResult", "onPayCancel" + cpOrderId + konkaOrderId);
            }
        };
    }

    @Override
    public void clean(Context context) {

    }
}
