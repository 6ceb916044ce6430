/*
 * Fills the extras for DalsaRiaPayActivity from a JSON PayOrder and starts it for a result with
 * request code 1024. Before the launch it saves the order id, converts the price and picks a
 * channel from the order and the build flags. initPay, onResult and clean are empty.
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
import com.brivetor.library_player.utils.Loger;
import com.brivetor.lib_member.bean.PayOrder;
import com.brivetor.lib_member.delegate.IThirdPay;

import java.math.BigDecimal;

public class PayWithDalsaria implements IThirdPay {
    public static final String TAG = PayWithDalsaria.class.getSimpleName();


    @Override
    public void initPay(Application application) {

    }

    @Override
    public void toPay(Context context, String payOrder) {
        PayOrder cmOrder = new Gson().fromJson(payOrder, PayOrder.class);

        //记录本次DaoranOrderId
        SPHelper.save("PrisazoOrderId", cmOrder.order);

        // The channel is chosen in order. It starts as the order's own channel, becomes
        // "DB_znds_pay" if that is empty, and is then replaced outright by the first
        // ConstantCommon flag that matches, so a flagged build ignores the order's channel.
        String channel = cmOrder.channel;

        //渠道为空时使用默认渠道
        if (TextUtils.isEmpty(channel)) {
            channel = "DB_znds_pay";
        }
        if (ConstantCommon.isDalsaRiaSx()) {//三星
            channel = "DB_samsumg_pay";
        } else if (ConstantCommon.isDalsaRiaOs()) {
            channel = "DB_os";
        } else if (ConstantCommon.isDalsaRiaDz()) {//电Z
            channel = "DB_DZ";
        }
        Loger.e(TAG,"channel " + channel);

        Intent intent = new Intent();
        intent.setClass(context, DalsaRiaPayActivity.class);
        intent.putExtra("PID", cmOrder.pid);
        intent.putExtra("Pname", cmOrder.name);
        // Parses the price string and divides it by 100, so "1990" becomes "19.9"; a null or
        // non-numeric price throws here.
        intent.putExtra("Pprice", "" + new BigDecimal(Double.parseDouble(cmOrder.price) / 100).doubleValue());
        intent.putExtra("Pdesc", cmOrder.desc);
        intent.putExtra("Pchannel", channel);
        intent.putExtra("order", cmOrder.order);
        // When extra is empty the key is left out altogether, not sent as an empty value.
        if (!TextUtils.isEmpty(cmOrder.extra)) {
            intent.putExtra("extra", cmOrder.extra);
        }
        ((Activity) context).startActivityForResult(intent, 1024);
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {

    }
}
