/*
 * Bridges the app's payment delegate interface to the Lenovo payment SDK. toPay decodes the JSON
 * order, converts its amount, saves the trade number, then initialises the SDK, registers a result
 * callback and starts payment. Success is announced by a permission-guarded "payAction" broadcast
 * and closes the calling screen, while failure only shows a toast. The other interface methods do
 * nothing.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.liyuanhang_ott.app.App;
import com.brivetor.liyuanhang_ott.bean.LenovoOrder;
import com.lenovo.stv.payment.lepay.LenovoPayment;

import java.math.BigDecimal;

class PayWithLenovo implements IThirdPay {
    @Override
    public void initPay(Application app) {

    }

    @Override
    public void toPay(Context context, String order) {
        LogUtils.i("==>", "payOrder:" + order);
        LenovoOrder lenovoOrder = new Gson().fromJson(order, LenovoOrder.class);
        // totalFee arrives in fen and is divided by 100 to get yuan, e.g. "1990" becomes 19.9; a
        // non-numeric value throws NumberFormatException.
        double price = Double.parseDouble(lenovoOrder.totalFee) / 100;
        price = new BigDecimal(price).doubleValue();
        // Stored back as text, "19.9" in the example, because the SDK's pay call takes the price
        // in yuan as a string.
        lenovoOrder.totalFee = price + "";
        SPHelper.save("PrisazoOrderId", lenovoOrder.tradeNo);
        LenovoPayment lenovoPayment = LenovoPayment.getInstance();//获取LenovoPayment实例
        lenovoPayment.init(context);//初始化
        //注册支付回调
        lenovoPayment.registerPayCallBack(new LenovoPayment.PayCallBack() {
            @Override
            //支付成功返回
            public void onPaySuccess(String result) {
                Intent intent = new Intent("payAction");
                intent.putExtra("data", true);
                context.sendBroadcast(intent, "com.prisazo.permissions.PAY_BROADCAST");
                // The cast requires the context given to toPay to be an Activity; otherwise
                // success ends in a ClassCastException after the broadcast has already gone out.
                Activity activity = (Activity) context;
                activity.finish();
            }

            @Override
            //支付失败返回
            public void onPayFail(int code, String error) {
                ToastUtils.showToastUp(App.getInstance(), "支付失败", 1);
            }

        });
        //订单编号tradeNo,商品名称subject,商品价格totalFee（单位元）,商品描述body,异步通知地址notifyUrl,第三方账号thirdAppId
        lenovoPayment.pay(lenovoOrder.tradeNo, lenovoOrder.subject, lenovoOrder.totalFee + "", lenovoOrder.body, lenovoOrder.notifyUrl, lenovoOrder.thirdAppId);
    }

    @Override
    public void clean(Context context) {

    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }
}
