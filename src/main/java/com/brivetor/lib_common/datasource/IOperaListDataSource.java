package com.brivetor.lib_common.datasource;

import android.content.Context;

import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.brivetor.lib_common.bean.GetSectListResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

/**
 * 戏曲专门页数据接口
 */
public interface IOperaListDataSource {

    //请求戏曲专门页数据
    void getOperaListData(Context context, DataCallback<SearchAlbumPageResponse> callback, String sect, int cur, int pageSize);

    /**
     * Unlike getOperaListData and getArtistListDate, the sect list request takes no sect or
     * paging arguments, only a context and a callback.
     */
    void getSectList(Context context, DataCallback<GetSectListResponse> callback);

    //获取剧目分类
    void getOperaCategoryData(Context context, String type, DataCallback<OperaCategoryResponse> callback);

    //根据剧种获取艺人列表
    void getArtistListDate(Context context, String[] sect, int cur, int pageSize, DataCallback<ArtistListResponse> callback);


    //回收
    void cleanDataSource();
}
