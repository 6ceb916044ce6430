/*
 * Wraps android.util.Log behind one static switch and sends every error message to an optional
 * report hook.
 */
package com.prisazo.libweb.util;

import android.util.Log;

/**
 * <p/>
 * 此类只是 Android.log 的代理
 */
public final class LogUtils {

    /**
     * Gates only the Android log output. It is false by default, so nothing is logged until it is
     * set.
     */
    public static Boolean MYLOG_SWITCH = false;

    public static void d(String tag, String message) {
        if (MYLOG_SWITCH)
            Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        if (MYLOG_SWITCH)
            Log.e(tag, message);
        // The hook runs even when logging is switched off.
        if (errorReport != null) {
            errorReport.onError(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (MYLOG_SWITCH)
            Log.i(tag, message);
    }

    public static void v(String tag, String message) {
        if (MYLOG_SWITCH)
            Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        if (MYLOG_SWITCH)
            Log.w(tag, message);
    }

    public static ErrorReport errorReport;

    public interface ErrorReport {
        void onError(String tg, String msg);
    }

    /**
     * Only the tag and message reach the hook; the throwable goes only to the Android log.
     */
    public static void e(String TAG, String msg, Throwable ta) {
        if (MYLOG_SWITCH)
            Log.e(TAG, msg, ta);
        if (errorReport != null) {
            errorReport.onError(TAG, msg);
        }
    }

}
