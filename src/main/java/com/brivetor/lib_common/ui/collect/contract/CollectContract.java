/*
 * Declares the view/data split for the collection screen. IView receives results, IData issues the
 * collection-list, delete and recommendation requests, and the callbacks carry results back. Note
 * that IView.onGetRecommendData takes AlbumListResponse, while requestRecommendData delivers a
 * PageResponse.
 */
package com.brivetor.lib_common.ui.collect.contract;

import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;

public interface CollectContract {

    interface IView {
        boolean isActive(); //判断fragment是否存活

        void onGetCollectData(ResListResponse response); //我的收藏数据拉取成功

        void onGetRecommendData(AlbumListResponse response); //推荐的数据拉取成功

        /**
         * Passes back both the ids and the delete range (1 clears all, 0 deletes the given ids).
         */
        void onDelCollect(String[] id, int range); //删除收藏成功
    }

    /**
     * Every request takes the userId explicitly and reports through a Callback typed to its
     * response class.
     */
    interface IData {
        //拉取我的收藏
        void requestCollectData(int page, int size, String userId, Callback<ResListResponse> callback);

        //删除我的收藏
        void requestDelCollect(String[] id, String userId, int range, Callback<StoreDelResponse> callback);

        //推荐的视频
        void requestRecommendData(String id, Callback<PageResponse> callback);

    }

    //请求回调
    interface Callback<T> {
        void onSuccess(T t);

        /**
         * Failure arrives in the same type as success, so a Callback<ResListResponse> receives its
         * error as a ResListResponse.
         */
        void onFail(T errorMsg);
    }

    interface Callback2<T, T2> {
        void onSuccess(T t, T2 t2);

        /**
         * Failure carries both the error value and a second response value.
         */
        void onFail(T errorMsg, T2 resMsg);
    }
}
