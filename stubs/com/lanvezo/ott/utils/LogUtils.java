package com.lanvezo.ott.utils;

import android.util.Log;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its logger; writes to android.util.Log while logging is on. */
public class LogUtils {
    public enum Priority { DEFAULT, DEBUG }

    private static boolean on = true;
    private static Priority priority = Priority.DEBUG;

    public static void setLogSwitch(boolean enable, boolean printToConsole) {
        on = enable;
    }

    public static void setPriority(Priority p) {
        priority = p;
    }

    public static void debug(String tag, String msg) {
        if (on && priority == Priority.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (on) {
            Log.e(tag, msg);
        }
    }
}
