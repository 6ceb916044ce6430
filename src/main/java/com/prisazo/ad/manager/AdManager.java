/*
 * Singleton that keeps one AdConfig for its whole life; getConfig returns that same object every
 * time.
 */
package com.prisazo.ad.manager;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 广告模块管理：持有广告请求所需的应用与屏幕配置
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final AdConfig config = new AdConfig();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * 应用、用户与屏幕尺寸：应用与用户未设置（null），屏幕尺寸取自设备
     */
    public static class AdConfig {

        /**
         * Both ids are null on every call, so request code has to cope with a missing app id and
         * user id.
         */
        public String getAppId() {
            return null;
        }

        public String getUserId() {
            return null;
        }

        public int getScreenWidth() {
            // Resources.getSystem() gives display metrics without a Context. They are read anew on
            // each call rather than cached.
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            return dm.widthPixels;
        }

        public int getScreenHeight() {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            return dm.heightPixels;
        }
    }
}
