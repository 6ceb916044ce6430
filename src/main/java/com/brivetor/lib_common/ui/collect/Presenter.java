/*
 * Connects the collection screen to its data source. loadData asks for the first 100 collected
 * albums of the current user and shows them, falling back to recommended albums when there are
 * none or the request fails; delCollect removes entries and tells the view which ones. The view is
 * held through a weak reference, and each callback checks that it still exists and is active
 * before calling it, so results that arrive after the screen closes are dropped.
 */
package com.brivetor.lib_common.ui.collect;

import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.ui.collect.contract.CollectContract;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;

import java.lang.ref.WeakReference;

/**
 * 收藏 Presenter层
 * M 与 V 的交互者
 */
public class Presenter {

    private final WeakReference<CollectContract.IView> mView;
    private final CollectContract.IData mData;

    public Presenter(CollectContract.IView view, CollectContract.IData data) {
        mData = data;
        mView = new WeakReference<>(view);
    }

    /**
     * 获取收藏数据
     */
    public void loadData() {
        String userId = UserIdUtil.getCurrentId();

        mData.requestCollectData(1, 100, userId, new CollectContract.Callback<ResListResponse>() {
            @Override
            public void onSuccess(ResListResponse response) {
                // A success code with a non-empty list goes to the view; a failure code or an
                // empty list loads recommendations instead, as does onFail below.
                if (response.getCode() == ConstantCode.code_success
                        && response.getAlbpb().getDataList() != null && response.getAlbpb().getDataList().size() > 0) {
                    if (mView.get() != null && mView.get().isActive()) {
                        mView.get().onGetCollectData(response);
                    }
                } else {
                    loadRecommendData();
                }
            }

            @Override
            public void onFail(ResListResponse data) {
                loadRecommendData();
            }
        });
    }

    /**
     * 获取推荐数据
     */
    private void loadRecommendData() {
        // Recommendations come from RecommendProcess rather than the data object, and a null
        // response leaves the view untouched.
        new RecommendProcess().recommendAlbum(ConstantValue.project, UserIdUtil.getCurrentId(), new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse albumListResponse) {
                if (albumListResponse == null) return;
                if (mView.get() != null && mView.get().isActive()) {
                    mView.get().onGetRecommendData(albumListResponse);
                }
            }
        });

    }

    /**
     * 删除收藏
     */
    public void delCollect(final String[] codes, final int range) {
        mData.requestDelCollect(codes, UserIdUtil.getCurrentId(), range, new CollectContract.Callback<StoreDelResponse>() {
            @Override
            public void onSuccess(StoreDelResponse response) {
                if (mView.get() != null && mView.get().isActive()) {
                    // The view receives the codes and range this method was called with, since the
                    // delete response is not read.
                    mView.get().onDelCollect(codes, range);
                }
            }

            @Override
            public void onFail(StoreDelResponse data) {

            }
        });
    }
}
