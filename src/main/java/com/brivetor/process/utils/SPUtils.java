/*
 * Saves and reads two strings, a current data time and a trade number, in shared preferences under
 * fixed keys. Each getter returns defaultValue when nothing has been stored yet.
 */
package com.brivetor.process.utils;

import android.content.Context;

import com.brivetor.utils.SharedPreferencesUtils;

public class SPUtils {
    private Context mContext;

    public SPUtils(Context context) {
        mContext = context;
    }

    public String getCurrentDataTime(String defaultValue) {
        return SharedPreferencesUtils.getString(mContext, "currentDataTime", defaultValue);
    }

    /**
     * Overwrites any earlier value, since each key holds one string.
     */
    public void saveCurrentDataTime(String currentDataTime) {
        SharedPreferencesUtils.saveString(mContext, "currentDataTime", currentDataTime);
    }

    public String getTradeNo(String defaultValue) {
        return SharedPreferencesUtils.getString(mContext, "tradeNo", defaultValue);
    }

    public void saveTradeNo(String tradeNo) {
        SharedPreferencesUtils.saveString(mContext, "tradeNo", tradeNo);
    }
}
