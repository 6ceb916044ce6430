/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.liteav.base.util), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.liteav.base.util;

import android.util.Log;

/** The SDK's log, handed on to android.util.Log. */
public class LiteavLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
