package com.brivetor.prisazo.lib_sp_provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's preference store shared by its modules: one preferences file, read and written
 * through static calls that need no Context.
 */
public class SPHelper {

    private static final String SP_NAME = "prisazo_sp_provider";

    /** The running application, looked up on each call (so never one of an earlier run). */
    public static Context app() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception ignored) {
            // not on an Android runtime
        }
        return Utils.getApp();
    }

    private static SharedPreferences getSp() {
        return app().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void save(String key, Boolean value) {
        if (value == null) {
            remove(key);
        } else {
            save(key, value.booleanValue());
        }
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
