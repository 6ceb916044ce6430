/*
 * Static helpers that read and write single values in the private "config" SharedPreferences file,
 * fetching the preferences object on each call. Writes go through apply(), which updates the
 * in-memory values at once and persists them in the background.
 */
package com.brivetor.lib_common.ui.fragment.player.view;

import android.content.Context;
import android.content.SharedPreferences;

final class SharedPreferencesUtils2 {
    private static final String name = "config";

    private static final int mode = Context.MODE_PRIVATE;

    /**
     * Getters return defaultValue when the key is absent. A value stored under the key with a
     * different type makes SharedPreferences throw ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(name, mode).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(name, mode).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(name, mode).getLong(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(name, mode).getBoolean(key, defaultValue);
    }

    public static void saveString(Context ctx, String key, String value) {
        // A null context makes this a silent no-op, and saveLong behaves the same way.
        if (ctx == null) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static void saveInt(Context ctx, String key, int value) {
        // Any failure, including a null context, is caught and dropped, so the value is simply not
        // saved.
        try {
            SharedPreferences sp = ctx.getSharedPreferences(name, mode);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }catch (Exception e){}
    }

    public static void saveLong(Context ctx, String key, long value) {
        if (ctx == null) {
            return;
        }
        SharedPreferences sp = ctx.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void saveBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
