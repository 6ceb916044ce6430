/*
 * Logging helper for the web container; d forwards the tag and message unchanged to the Android
 * debug log.
 */
package web.sdk.core.log;

import android.util.Log;

import web.sdk.core.controller.WebConfig;

/**
 * 网页容器日志
 */
public class LogUtil {

    public static void attach(WebConfig webConfig) {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
