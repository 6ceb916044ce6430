// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.common;

public class SdkConfig {
    public static String APP_KEY = "";
    public static String APP_SECRET = "";

    public static int getClientVersion() {
        return 0;
    }
}
