/*
 * Chooses the payment implementation for the device's channel. getPayWay reads the channel from
 * MemberUtil, or uses PayConfig.testChannel when CHANNEL_DEBUG is set. It then returns a new
 * IThirdPay instance for that channel, so each call builds a fresh object.
 */
package com.brivetor.lib_common.delegate;

import android.content.Context;
import android.util.Log;

import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.OttChannel;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.lib_member.delegate.PayWithAliTV;
import com.brivetor.lib_member.delegate.PayWithDalsaria;
import com.brivetor.lib_member.delegate.PayWithKangJia;
import com.brivetor.lib_member.delegate.PayWithKukai;
import com.brivetor.lib_member.delegate.PayWithSafa;
import com.brivetor.lib_member.delegate.PayWithXiaomi;
import com.brivetor.lib_member.utils.MemberUtil;

public class ThirdPayDelegate {

    public static IThirdPay getPayWay(Context mContext) {

        OttChannel mChanel = MemberUtil.getChanel(mContext);
        // The debug switch replaces the detected channel entirely, so a debug build always pays
        // through the test channel whatever device it runs on.
        if (PayConfig.CHANNEL_DEBUG) {
            mChanel = PayConfig.testChannel;
        }

        IThirdPay mIThirdPay = null;
        Log.d("OttPayDelegate", "==>" + mChanel.channel + "==" + mChanel.type);

        // Each listed channel maps to exactly one IThirdPay class; a channel with no case falls to
        // default and the method returns null, which callers must check.
        switch (mChanel) {

            case shafa:
                mIThirdPay = new PayWithSafa();
                break;

            case alitv:
                mIThirdPay = new PayWithAliTV();
                break;

            case xiaomi:
                mIThirdPay = new PayWithXiaomi();
                break;

            case dalsaria:

                mIThirdPay = new PayWithDalsaria();
                break;

            case kangjia:

                mIThirdPay = new PayWithKangJia();
                break;

            case kukai:

                mIThirdPay = new PayWithKukai();
                break;

            default:
                break;
        }

        return mIThirdPay;
    }
}
