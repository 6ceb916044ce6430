// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.util;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MRequestHttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Fires a tracking URL; the answer is not used. */
    public static void requestGet(Context context, String url) {
        try {
            CLIENT.newCall(new Request.Builder().url(url).build()).execute().close();
        } catch (Exception ignored) {
        }
    }
}
