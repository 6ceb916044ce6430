package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.utils.ToastUtils;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.liyuanhang_ott.bean.MangGuoOrder;
import com.brivetor.liyuanhang_ott.bean.MangGuoParams;

import java.net.URLEncoder;

class PayWithMangGuo implements IThirdPay {
    /**
     * Null until the first toPay and again after clean; the null check lets repeated toPay calls
     * share one registration.
     */
    private PayWithMangGuo.MangGuoPayStatusReceiver mPayStatusReceiver;
    private static final String TAG = "PayWithMangGuo";

    @Override
    public void initPay(Application app) {

    }

    @Override
    public void toPay(Context context, String order) {
        Log.e(TAG, "payOrder " + order);
        // Stays empty when order is empty, so the link is still opened, just with an empty payData
        // value.
        String payData = "";
        try {
            if (!TextUtils.isEmpty(order)) {
                MangGuoOrder mangGuoOrder = new Gson().fromJson(order, MangGuoOrder.class);

                MangGuoParams mangGuoParams = new MangGuoParams();
                mangGuoParams.setCp_id(mangGuoOrder.getCpId());
                mangGuoParams.setApp_id(mangGuoOrder.getAppId());
                mangGuoParams.setProduct_id(mangGuoOrder.getProductId());
                mangGuoParams.setProduct_name(mangGuoOrder.getProductName());
                mangGuoParams.setCp_order_no(mangGuoOrder.getCpOrderNo());
                mangGuoParams.setPrice(mangGuoOrder.getPrice());
                mangGuoParams.setPay_amount(mangGuoOrder.getPayAmount());
                mangGuoParams.setCp_user_id(mangGuoOrder.getCpUserId());
                mangGuoParams.setCp_expand(mangGuoOrder.getCpExpand());
                mangGuoParams.setNotify_url(mangGuoOrder.getNotifyUrl());
                mangGuoParams.setTimestamp(mangGuoOrder.getTimeStamp());
                mangGuoParams.setSign(mangGuoOrder.getSign());

                String dataString = new Gson().toJson(mangGuoParams);
                Log.e(TAG, "payData1 " + dataString);

                // Encoding lets the JSON, with its braces, quotes and commas, travel as one query
                // parameter value.
                payData = URLEncoder.encode(dataString, "UTF-8");

                Log.e(TAG, "payData2 " + payData);
            }

            String uri = "userpayapp://pay/commonpay?from=com.brivetor.liyuanhang_ott&payData=" + payData;

            Log.e(TAG, "uri " + uri);

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);

            // Registered only after startActivity returns, so if launching throws, no receiver is
            // registered.
            if (mPayStatusReceiver == null) {
                IntentFilter filter = new IntentFilter("com.brivetor.liyuanhang_ott.mgtv.pay.COMMON_PAY_RESULT");
                mPayStatusReceiver = new MangGuoPayStatusReceiver();
                context.registerReceiver(mPayStatusReceiver, filter);
            }


        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastCenter(context, "支付启动失败", 1);
        }

    }

    @Override
    public void clean(Context context) {
        try {
            //注销receiver
            if (mPayStatusReceiver != null && context != null) {
                context.unregisterReceiver(mPayStatusReceiver);
                mPayStatusReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    /**
     * Static, so it holds no reference to the helper instance that registered it.
     */
    static class MangGuoPayStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and counts as not paid; only 1 triggers any action, and
            // other values are only logged.
            int payStatus = intent.getIntExtra("payStatus", 0);
            String cpOrderNo = intent.getStringExtra("cpOrderNo");
            Log.e(TAG, "cpOrderNo " + cpOrderNo + " payStatus " + payStatus);

            // payStatus为1，支付成功
            if (payStatus == 1) {
                ToastUtils.showToastCenter(context, "支付成功", 1);
                Intent intent1 = new Intent("payAction");
                intent1.putExtra("data", true);
                context.sendBroadcast(intent1, "com.prisazo.permissions.PAY_BROADCAST");
                // Finishes the delivered context only when it is an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

                //关闭打开的H5支付页面
                Activity activity = ActivityListManager.getInstance().getActivity(NoProcessWebviewActivity.class);
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }
}
