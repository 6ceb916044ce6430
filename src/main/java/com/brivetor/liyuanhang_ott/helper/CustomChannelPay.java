/*
 * Turns a JSON order string into a launch of DalsaRiaPayActivity: Gson parses the order, its id is
 * saved through SPHelper, a channel is chosen, and the order fields travel as Intent extras. The
 * launch casts the Context to Activity and requests result code 1024.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_member.bean.PayOrder;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.library_player.utils.Loger;

import java.math.BigDecimal;

public class CustomChannelPay implements IThirdPay {

    public static final String TAG = CustomChannelPay.class.getSimpleName();

    @Override
    public void initPay(Application app) {
    }

    @Override
    public void toPay(Context mContext, String orderStr) {
        //当贝支付
        PayOrder payOrder = new Gson().fromJson(orderStr, PayOrder.class);
        // Saved before the launch, so the order id is stored even if the checkout screen never
        // returns.
        SPHelper.save("PrisazoOrderId", payOrder.order);
        String channel = payOrder.channel;
        // The fallback applies only when the order has no channel; the device checks below then
        // override any value, including one from the order.
        if (TextUtils.isEmpty(channel)) {
            channel = "DB_znds_pay";
        }

        if (ConstantCommon.isDalsaRiaSx()) {
            channel = "DB_samsumg_pay";
        } else if (ConstantCommon.isDalsaRiaOs()) {
            channel = "DB_os";
        } else if (ConstantCommon.isDalsaRiaDz()) {
            channel = "DB_DZ";
        }
        Loger.e(TAG, "channel " + channel);
        Intent intent = new Intent();
        intent.setClass(mContext, DalsaRiaPayActivity.class);
        intent.putExtra("PID", payOrder.pid);
        intent.putExtra("Pname", payOrder.name);
        // price is parsed as a number and divided by 100, so "1990" becomes "19.9" and "2000"
        // becomes "20.0"; a null or non-numeric price throws before the activity starts.
        intent.putExtra("Pprice", "" + new BigDecimal(Double.parseDouble(payOrder.price) / 100).doubleValue());
        intent.putExtra("Pdesc", payOrder.desc);
        intent.putExtra("Pchannel", channel);
        intent.putExtra("order", payOrder.order);
        // extra is attached only when non-empty, so the checkout screen sees no extra key
        // otherwise.
        if (!TextUtils.isEmpty(payOrder.extra)) {
            intent.putExtra("extra", payOrder.extra);
        }
        ((Activity) mContext).startActivityForResult(intent, 1024);
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {

    }
}
