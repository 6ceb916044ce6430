package com.brivetor.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Small persistent cache of ad data (by key) and of the ads played.
 */
public class DataCache {
    private static final String SP_NAME = "data_cache";
    private static final DataCache INSTANCE = new DataCache();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    /** The running application, looked up on each call (so never one of an earlier run). */
    private static Context app() {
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

    private SharedPreferences sp() {
        return app().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * Counts one play of the material and keeps the time of the last one. The optional values
     * (any may be null) are kept with it.
     */
    public void recordAdPlay(String mid, Object aid, Object materialId, Object playTime, Object duration,
                             Object position, Object extra) {
        String key = "ad_play_" + mid + "_" + aid + "_" + materialId;
        SharedPreferences sp = sp();
        sp.edit()
                .putInt(key + "_count", sp.getInt(key + "_count", 0) + 1)
                .putLong(key + "_last", System.currentTimeMillis())
                .putString(key + "_info", playTime + "|" + duration + "|" + position + "|" + extra)
                .apply();
    }
}
