/*
 * Declares the callback-based requests for page data, feedback, hot search words, popular dramas
 * and popups, plus cleanDataSource for cleanup. reqPageData chooses the page by a code string.
 * Each request reports its typed response through a DataCallback, and the request objects for
 * getLocalRedDrama and getPopupList are annotated NonNull.
 */
package com.brivetor.lib_common.datasource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.req.PopupListRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.libsearch.bean.HotListResponse;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public interface IROPDataSource {
    //获取首页数据
    void reqPageData(String code,DataCallback<PageResponse> callback);



    //回收
    void cleanDataSource();

    //反馈纠错
    void addFeedback(Context context, int problemId, DataCallback<Response> callback);

    /**
     * 搜索热词
     * @param musicType  keys
     */
    void getHotList(String[] musicType,int pageSize,DataCallback<HotListResponse> callback);

    /**
     * 请求详情爆款剧集接口
     */
    void getLocalRedDrama(@NonNull LocalHotAlbumRequest request, DataCallback<AlbumListResponse> callback);

    /**
     * 弹窗
     */
    void getPopupList(@NonNull PopupListRequest request, DataCallback<PopupListResponse> callback);
}
