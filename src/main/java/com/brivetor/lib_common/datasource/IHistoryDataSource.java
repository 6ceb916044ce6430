/*
 * Declares two history operations, merge and deleteAllHistoryData, and each one reports its
 * outcome as a base Response through a DataCallback.
 */
package com.brivetor.lib_common.datasource;

import android.content.Context;

import com.dr.iptv.msg.res.base.Response;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

/**
 * 删除历史记录接口
 */
public interface IHistoryDataSource {

    void merge(Context context, DataCallback<Response> callback);

    //删除所有历史记录
    public void deleteAllHistoryData(Context context, String userId,DataCallback<Response> callback);
}
