/*
 * STAND-IN for the Bugly crash-report SDK (com.tencent.bugly:crashreport). The real SDK uploads
 * to its vendor's servers, which are never reached from here: this one records nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setAppChannel(Context context, String channel) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserId(String userId) {
    }
}
