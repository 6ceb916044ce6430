/*
 * Static wrappers that store and read string, int, boolean and long values in one private
 * preferences file named by SP_CONFIG. Getters return the supplied default when the key is absent.
 * Setters write through apply, which updates the in-memory values at once and writes to disk in
 * the background without reporting a result.
 */
package com.brivetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {
    /**
     * Every method uses this file name, so changing it makes previously saved values unreachable
     * through this class.
     */
    private final static String SP_CONFIG = "lyh_config";

    public static void saveString(Context context, String key, String value) {
        // A null context skips the write silently; the getters have no such check and need a
        // non-null context.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        }
        // A key must be read with the type it was written with; reading it as another type throws
        // ClassCastException from SharedPreferences.
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        // Any exception, including one from a null context, is swallowed, so a failed save goes
        // unnoticed.
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        }
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // Unlike saveString and saveLong, there is no null-context check here.
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        }
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

}
