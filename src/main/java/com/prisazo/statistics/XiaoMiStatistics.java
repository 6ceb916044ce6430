package com.prisazo.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Statistics backend of the "xiaomi" channel. The vendor's statistics SDK is not part of this
 * build (analytics get plain stand-ins), so the events are only written to the log.
 */
public class XiaoMiStatistics implements IPrisazoStatistics {
    private static final String TAG = "XiaoMiStatistics";
    private String currentPage;

    @Override
    public void appInit(Context context, String appId, String appKey, String channel) {
        Log.i(TAG, "appInit appId=" + appId + " channel=" + channel);
    }

    @Override
    public void recordPageEnd() {
        Log.i(TAG, "recordPageEnd " + currentPage);
        currentPage = null;
    }

    @Override
    public void recordPageStart(Context context, String pageName) {
        currentPage = pageName;
        Log.i(TAG, "recordPageStart " + pageName);
    }

    @Override
    public void record(String key, String strKey, String value) {
        Log.i(TAG, "record " + key + " " + strKey + " " + value);
    }
}
