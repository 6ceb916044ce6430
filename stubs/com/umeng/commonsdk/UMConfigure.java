// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), which is not served on
// Maven Central. It configures nothing and sends nothing; the calls only let the app's code run.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
