package com.lanvezo.blog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the BesTV BLog analytics SDK (not available). Nothing is sent anywhere: events are
 * only written to the log with the common parameters added. */
public class BLogSdk {
    private static final String TAG = "BLogSdk";
    private static final Map<String, String> PARAMS = new HashMap<>();
    private static boolean debug;

    public static void init(Context context, String appName, String appKey, boolean isDebug) {
        debug = isDebug;
    }

    public static void appStart(Context context) {
    }

    public static void exit(Context context) {
    }

    public static void addSendParam(String key, String value) {
        PARAMS.put(key, value);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setMultipleRequest(boolean flag) {
    }

    public static void send(String eventId, Map<String, String> map) {
        if (debug) {
            Log.d(TAG, eventId + " " + map + " " + PARAMS);
        }
    }

    public static void onUIHidden() {
    }
}
