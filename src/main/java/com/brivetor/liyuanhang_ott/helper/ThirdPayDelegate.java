/*
 * Fetches the IThirdPay from CustomBridgeManager on every call, without caching, and logs the
 * instance before returning it.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.content.Context;

import com.prisazo.core.utils.LogUtils;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.utils.CustomBridgeManager;

public class ThirdPayDelegate {
    public static IThirdPay getPayWay(Context activity) {
        IThirdPay utils= CustomBridgeManager.getCustomChannelPay();
        LogUtils.d("getCustomChannelPay","getPayWay: "+utils);
        return utils;
    }
}
