/*
 * Builds two request URLs by appending a fixed path to a base supplied by the caller. When that
 * base is null or empty, it falls back to Okhttps_host.Host_rop. All callers share the single
 * instance from getInstant().
 */
package com.brivetor.lib_common.constant;

import android.text.TextUtils;

import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.Okhttps_host;

public class ConstantHost extends ConstantArg {

    private static final ConstantHost mConstantHost = new ConstantHost();

    public static ConstantHost getInstant() {
        return mConstantHost;
    }

    public String log_unite_log(String host) {
        String basic = TextUtils.isEmpty(host) ?
                Okhttps_host.Host_rop :
                host;
        return basic + "log/unite/log";
    }

    public String resPlayUrl(String host) {
        String basic = TextUtils.isEmpty(host) ?
                Okhttps_host.Host_rop :
                host;
        return basic + "play/get/playurl";
    }

}
