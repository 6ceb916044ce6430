/*
 * Keeps a few ad settings in a private SharedPreferences file named AdConfig, reached through one
 * lazily created instance. Each getter reads the stored value or falls back to its default
 * constant. Each setter writes through apply, which commits in the background.
 */
package com.xiaomi.ad.common.pojo.ott;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.ad.internal.common.util.AppUtil;

public class AdConfig {
    public static final long DEFAULT_VALUE_SDK_ACTIVE_INTERVAL = 30; // 默认保活间隔
    /**
     * These defaults work out to 153600 and 307200; both are widened to long when passed to
     * getLong.
     */
    public static final int DEFAULT_REMOVE_MATERIAL_SPACE = 150 * 1024; // 素材自动移除时，额外多删除的空间
    public static final int DEFAULT_REMOVE_MATERIAL_THRESHOLD = 300 * 1024; // 可用存储空间剩余阀值

    private static final String PREFS_KEY_SDK_ACTIVE_INTERVAL = "sdkActiveInterval"; // 保活时间
    private static final String PREFS_KEY_REMOVE_MATERIAL_SPACE = "removeMaterialSpace";
    private static final String PREFS_KEY_REMOVE_MATERIAL_THRESHOLD = "removeMaterialThreshold"; // 淘汰素材阀值
    private static final String PREFS_KEY_IS_NEW_POLICY_REMOVE_MATERIAL = "isNewPolicyRemoveMaterial";
    private static volatile AdConfig sInstance;

    /**
     * Static but assigned in the constructor, so it is usable only after the first getInstance
     * call.
     */
    private static SharedPreferences mSPref;

    private Context mContext;

    /**
     * Stores whatever AppUtil.getAppContext returns for the given context and opens the
     * preferences file from it.
     */
    private AdConfig(Context context) {
        mContext = AppUtil.getAppContext(context);
        mSPref = mContext.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; only the first
     * caller's context is used, and contexts passed later are ignored.
     */
    public static AdConfig getInstance(Context context) {
        if (null == sInstance) {
            synchronized (AdConfig.class) {
                if (sInstance == null) {
                    sInstance = new AdConfig(context);
                }
            }
        }
        return sInstance;
    }

    public long getRemoveMaterialSpace() {
        return mSPref.getLong(PREFS_KEY_REMOVE_MATERIAL_SPACE, DEFAULT_REMOVE_MATERIAL_SPACE);
    }

    public long getRemoveMaterialThreshold() {
        return mSPref.getLong(PREFS_KEY_REMOVE_MATERIAL_THRESHOLD, DEFAULT_REMOVE_MATERIAL_THRESHOLD);
    }

    public long getSdkActiveInterval() {
        return mSPref.getLong(PREFS_KEY_SDK_ACTIVE_INTERVAL, DEFAULT_VALUE_SDK_ACTIVE_INTERVAL);
    }

    /**
     * Reads true when the flag has never been stored.
     */
    public boolean isNewPolicyRemoveMaterial() {
        return mSPref.getBoolean(PREFS_KEY_IS_NEW_POLICY_REMOVE_MATERIAL, true);
    }

    public void setIsNewPolicyRemoveMaterial(boolean isNewPolicy) {
        mSPref.edit().putBoolean(PREFS_KEY_IS_NEW_POLICY_REMOVE_MATERIAL, isNewPolicy).apply();
    }

    public void setRemoveMaterialSpace(long delta) {
        mSPref.edit().putLong(PREFS_KEY_REMOVE_MATERIAL_SPACE, delta).apply();
    }

    public void setRemoveMaterialThreshold(long delta) {
        mSPref.edit().putLong(PREFS_KEY_REMOVE_MATERIAL_THRESHOLD, delta).apply();
    }

    public void setSdkActiveInterval(long seconds) {
        mSPref.edit().putLong(PREFS_KEY_SDK_ACTIVE_INTERVAL, seconds).apply();
    }
}
