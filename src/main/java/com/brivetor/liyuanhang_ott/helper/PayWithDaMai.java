/*
 * Starts an external cash-pay screen through an implicit intent and reads its reply in onResult.
 * toPay parses the JSON order, copies its fields into extras and starts the screen with request
 * code 6. The host activity must pass its activity result to onResult. There the "payCashResult"
 * JSON is parsed, and only a code equal to PAY_SUCCESS leads to a toast, a "payAction" broadcast
 * and the closing of the payment screens.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.utils.ToastUtils;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.bean.AppendAttr;
import com.brivetor.liyuanhang_ott.bean.DaMaiOrder;
import com.brivetor.liyuanhang_ott.bean.DaMaiPayResult;

public class PayWithDaMai implements IThirdPay {

    private static final String TAG = PayWithDaMai.class.getSimpleName();
    /**
     * Any other code, including an empty one, leaves the screens open and shows no message.
     */
    private static final String PAY_SUCCESS = "N000000"; //支付成功返回码

    @Override
    public void initPay(Application application) {

    }

    @Override
    public void toPay(Context context, String payOrder) {
        Loger.i(TAG,"toPay "+payOrder);

        DaMaiOrder daMaiOrder = new Gson().fromJson(payOrder, DaMaiOrder.class);
        // Gson returns null for empty input, so no intent is built then.
        if (null == daMaiOrder) {
            Loger.i(TAG,"daMaiOrder == null ");
            return;
        }

        // The catch also covers a malformed appendAttr string and a context that is not an
        // Activity; both end in the start-failure toast.
        try {
            Intent intent = new Intent();
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory("android.intent.category.DEFAULT");

            AppendAttr appendAttr = new Gson().fromJson(daMaiOrder.getAppendAttr(), AppendAttr.class);
            intent.putExtra("cashAmt", daMaiOrder.getCashAmt());
            intent.putExtra("productName", daMaiOrder.getProductName());     // 产品名称
            intent.putExtra("chargingName", daMaiOrder.getChargingName());  //套餐名称
            intent.putExtra("chargingDuration", daMaiOrder.getChargingDuration());   // 资费时长
            intent.putExtra("partnerId", daMaiOrder.getPartnerId()); // 合作商ID
            intent.putExtra("token", daMaiOrder.getToken());  //大麦Token
            intent.putExtra("packageName", "com.brivetor.liyuanhang_ott"); // 应用包名
            // appendAttr is sent twice: once as its raw string, and once, when it parses, as its
            // callback field under notifyUrl.
            intent.putExtra("appendAttr", daMaiOrder.getAppendAttr()); // 故障查询异步通知callback参数
            intent.putExtra("tradeNo", daMaiOrder.getDrOrderId());
            if (null != appendAttr) {
                intent.putExtra("notifyUrl", appendAttr.getCallback());
            }
            ((Activity) context).startActivityForResult(intent, 6);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToastCenter(context, "支付启动失败", 1);
        }


    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
        Log.i(TAG,"requestCode="+requestCode);
        // A reply with no data, such as a cancelled screen, closes the caller's activity without a
        // message.
        if (null == data) {
            if (null != activity) {
                activity.finish();
            }
            return;
        }

        String rseultStr = data.getStringExtra("payCashResult");
        Log.i(TAG,"json="+rseultStr);

        DaMaiPayResult daMaiPayResult = new Gson().fromJson(rseultStr, DaMaiPayResult.class);

        // Only replies to the request code used in toPay are handled.
        if (requestCode == 6) {
            if (null == daMaiPayResult) {
                return;
            }

            if (TextUtils.isEmpty(daMaiPayResult.getCode())) {
                return;
            }

            if (PAY_SUCCESS.equals(daMaiPayResult.getCode())) { //支付成功
                ToastUtils.showToastCenter(activity,activity.getString(R.string.pay_success),1);

                // Only receivers that hold the named permission get this broadcast, and the true
                // flag marks a successful payment.
                Intent intent = new Intent("payAction");
                intent.putExtra("data",true);
                activity.sendBroadcast(intent,"com.prisazo.permissions.PAY_BROADCAST");

                /**
                 * 通知界面刷新，再关闭当前界面。
                 */
                activity.finish();

                // Also closes the web payment page if ActivityListManager still tracks one, so
                // both screens go away after success.
                Activity webviewActivity = ActivityListManager.getInstance().getActivity(NoProcessWebviewActivity.class);
                if (webviewActivity != null) {
                    webviewActivity.finish();
                }

            }
        }
    }

    @Override
    public void clean(Context context) {

    }
}
