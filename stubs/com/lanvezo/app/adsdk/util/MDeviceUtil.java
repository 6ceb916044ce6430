// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.util;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public class MDeviceUtil {
    private static String ua = "";

    /** MAC of the first interface that has one, as aa:bb:..; null when none is readable. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUa() {
        return ua;
    }

    public static void setUa(String value) {
        ua = value == null ? "" : value;
    }
}
