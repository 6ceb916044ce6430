// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.api;

import android.content.Context;
import android.os.Build;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AdTool {
    /** Event codes of the ad's tracking entries: show, click, closed by the user, closed on time. */
    private static final String ET_PUB = "2";
    private static final String ET_CLICK = "3";
    private static final String ET_CLOSE_USER = "310";
    private static final String ET_CLOSE_AUTO = "309";

    public static List<String> getAdPubUrls(AdMplus ad) {
        return urls(ad, ET_PUB);
    }

    public static List<String> getAdClickUrls(AdMplus ad) {
        return urls(ad, ET_CLICK);
    }

    public static List<String> getAdCloseUrls(AdMplus ad, boolean byUser) {
        return urls(ad, byUser ? ET_CLOSE_USER : ET_CLOSE_AUTO);
    }

    /** Device part of the ad request's query string. */
    public static String getAdParams(Context context) {
        try {
            return "model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
                    + "&os=" + Build.VERSION.SDK_INT
                    + "&pkg=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static List<String> urls(AdMplus ad, String et) {
        List<String> result = new ArrayList<>();
        if (ad == null || ad.getTrackings() == null) {
            return result;
        }
        for (Tracking t : ad.getTrackings()) {
            if (et.equals(t.getEt()) && t.getTkus() != null) {
                result.addAll(t.getTkus());
            }
        }
        return result;
    }
}
