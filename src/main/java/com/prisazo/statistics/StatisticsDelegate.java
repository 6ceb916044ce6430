/*
 * Gives one shared access point to statistics and forwards each call to the IPrisazoStatistics
 * implementation that loadStatisticsInit selects. Only the channel "xiaomi", matched ignoring
 * case, installs one. Until then the field stays null, so appInit, record and the page calls do
 * nothing, and loadStatisticsInit must run before them. Another channel leaves any earlier choice
 * in place.
 */
package com.prisazo.statistics;

import android.content.Context;

/**
 * 数据统计中心,具体代理类
 */
public class StatisticsDelegate {

    private static final String TAG = "OttPayDelegate";

    private static StatisticsDelegate delegate;
    private IPrisazoStatistics statistics;

    private StatisticsDelegate() {
    }

    /**
     * Created on first call and then reused.
     */
    public static StatisticsDelegate getInstance() {
        if (null == delegate) {
            delegate = new StatisticsDelegate();
        }
        return delegate;
    }

    public void appInit(Context context, String appId, String appKey, String channel) {
        if (null != statistics)
            statistics.appInit(context, appId, appKey, channel);
    }

    /**
     * Returns null until loadStatisticsInit has been called with a matching channel.
     */
    public IPrisazoStatistics getStatistics() {
        return statistics;
    }

    public void loadStatisticsInit(String channel) {
        if ("xiaomi".equalsIgnoreCase(channel)) {
            statistics = new XiaoMiStatistics();
        }
    }

    public void record(String key, String strKey, String value) {
        if (null != statistics)
            statistics.record(key, strKey, value);
    }

    public void recordPageEnd() {
        if (null != statistics)
            statistics.recordPageEnd();
    }

    public void recordPageStart(Context context, String pageName) {
        if (null != statistics)
            statistics.recordPageStart(context, pageName);
    }
}
