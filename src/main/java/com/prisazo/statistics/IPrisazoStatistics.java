package com.prisazo.statistics;

import android.content.Context;

/**
 * 数据统计中心，抽象数据统计接口
 */
public interface IPrisazoStatistics {

    /**
     * StatisticsDelegate forwards these four arguments unchanged, without checking any of them.
     */
    void appInit(Context context, String appId, String appKey, String channel);

    /**
     * 页面加载结束
     */
    void recordPageEnd();

    /**
     * 页面加载开始
     *
     * @param context  context
     * @param pageName 页面名称
     */
    void recordPageStart(Context context, String pageName);

    void record(String key, String strKey, String value);

}
