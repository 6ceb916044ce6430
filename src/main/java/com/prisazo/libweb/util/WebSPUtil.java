/*
 * Stores and reads single values in one private SharedPreferences file named config, with a save
 * and a get method for each of four types. Every save returns at once on a null context. Every get
 * returns the caller's default for a null context or a missing key.
 */
package com.prisazo.libweb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WebSPUtil {
    /**
     * 文件名称
     */
    private final static String name = "config";
    /**
     * 操作模式
     */
    private final static int mode = Context.MODE_PRIVATE;

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null)
            return;
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after the save sees the new value.
        edit.apply();
    }

    public static void saveInt(Context context, String key, int value) {
        if (context == null)
            return;
        // Only saveInt catches exceptions, and it drops them, so a failed save leaves the old
        // value in place.
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Exception e) {
        }
    }

    public static void saveLong(Context context, String key, long value) {
        if (context == null)
            return;
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null)
            return;
        SharedPreferences.Editor edit = context.getSharedPreferences(name, mode).edit();
        edit.putString(key, value);
        // A null value removes the key, as SharedPreferences.Editor does for putString.
        edit.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null)
            return defaultValue;
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        if (preferences == null)
            return defaultValue;
        // Reading a key stored with another type throws ClassCastException rather than returning
        // the default.
        return preferences.getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null)
            return defaultValue;
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        if (preferences == null)
            return defaultValue;
        return preferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (context == null)
            return defaultValue;
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        if (preferences == null)
            return defaultValue;
        return preferences.getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null)
            return defaultValue;
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        if (preferences == null)
            return defaultValue;
        return preferences.getLong(key, defaultValue);
    }
}
