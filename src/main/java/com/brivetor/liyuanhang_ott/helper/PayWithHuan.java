/*
 * Launches the Huan payment screen for an order given as JSON. toPay parses the JSON into a
 * HuanOrder and saves its serial number. It then replaces the account id with the current member
 * id, copies each field into an Intent extra and starts PayActivity for a result. The other
 * interface methods do nothing, except clean, which clears a field.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_huanpay.PayActivity;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.liyuanhang_ott.bean.HuanOrder;

class PayWithHuan implements IThirdPay {

    private final static String delegateClass = "com.brivetor.lib_huanpay.HuanPayDelegate";
    private Object huanPayDelegate;

    @Override
    public void initPay(Application application) {

    }

    @Override
    public void toPay(Context activity, String payOrder) {
        // The order id is stored under "PrisazoOrderId" before PayActivity starts, so it is
        // recorded even if the payment is never finished.
        HuanOrder huanOrder = new Gson().fromJson(payOrder, HuanOrder.class);
        Log.e("PayWithHuan", "before toPay,  " + new Gson().toJson(huanOrder));
        SPHelper.save("PrisazoOrderId", huanOrder.appSerialNo);
        // The account id from the JSON is discarded, so the order always carries the logged-in
        // member id.
        huanOrder.accountID = UserConfig.getMemberId();
        Log.e("PayWithHuan", "after toPay,  " + new Gson().toJson(huanOrder));
        // The context must be an Activity, because the intent is started with
        // startActivityForResult and request code 250; any other context fails the cast.
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("productName", huanOrder.productName);
        intent.putExtra("productCount", huanOrder.productCount);
        intent.putExtra("productPrice", huanOrder.productPrice);
        intent.putExtra("appSerialNo", huanOrder.appSerialNo);
        intent.putExtra("appPayKey", huanOrder.appPayKey);
        intent.putExtra("noticeUrl", huanOrder.noticeUrl);
        // A huan count of zero or less is sent as 1. For example, 0 becomes 1 and 3 stays 3.
        intent.putExtra("huan", huanOrder.huan > 0 ? huanOrder.huan : 1);
        intent.putExtra("validateType", huanOrder.validateType);
        intent.putExtra("accountID", huanOrder.accountID);
        intent.putExtra("termUnitParam", huanOrder.termUnitParam);
        intent.putExtra("validateParam", huanOrder.validateParam);
        intent.putExtra("signType", huanOrder.signType);
        intent.putExtra("orderType", huanOrder.orderType);
        // On the hw channel this second put replaces the termUnitParam extra set above, because an
        // Intent keeps one value per key.
        if (ConstantCommon.channel.equals("hw")) {
            intent.putExtra("termUnitParam", "xunma");
        }
        ((Activity) activity).startActivityForResult(intent, 250);
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {
        this.huanPayDelegate = null;
    }
}
