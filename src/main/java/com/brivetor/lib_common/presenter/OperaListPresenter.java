/*
 * Fetches opera categories, paged opera lists and tag album lists through an OperaListDataSource.
 * Results and error messages go to IOperaListView, or for tag lists to a view passed in per call.
 */
package com.brivetor.lib_common.presenter;

import android.content.Context;

import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;
import com.brivetor.lib_common.bean.response.AlbumListPBResponse;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.iview.IOperaListView;
import com.brivetor.lib_common.iview.ITagView;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class OperaListPresenter {

    private final IOperaListView operaListView;
    private final OperaListDataSource dataSource;
    /**
     * Page size used for both the opera list and the tag album list requests.
     */
    private final int mPageSize = 120;

    public OperaListPresenter(OperaListDataSource dataSource, IOperaListView operaListView) {
        this.dataSource = dataSource;
        this.operaListView = operaListView;
    }

    /**
     * Cleans the data source but keeps both references, so the presenter can still issue requests
     * afterwards.
     */
    public void clear() {
        dataSource.cleanDataSource();
    }

    public void cancelCurrentRequest() {
        if (null != dataSource) {
            dataSource.cancelCurrentRequest();
        }
    }

    public void getCategory(Context context, String type) {
        dataSource.getOperaCategoryData(context, type, new DataCallback<OperaCategoryResponse>() {
            @Override
            public void onFailed(String msg) {
                operaListView.onFail(msg);
            }

            @Override
            public void onGetDataSuccess(OperaCategoryResponse data) {
                operaListView.onOperaCategoryResponse(data);
            }
        });
    }

    /**
     * The data source takes the callback before type, page and page size, unlike the other calls
     * here.
     */
    public void getOperaList(Context context, String type, int page) {
        dataSource.getOperaListData(context, new DataCallback<SearchAlbumPageResponse>() {
            @Override
            public void onFailed(String msg) {
                operaListView.onFail(msg);
            }

            @Override
            public void onGetDataSuccess(SearchAlbumPageResponse data) {
                operaListView.onOperaListResponse(data);
            }
        }, type, page, mPageSize);
    }

    /**
     * 获取标签分类媒资列表
     */
    public void getTagAlbumListData(Context context, String tagId, int pageNo, ITagView tagView) {
        // Results go to the tagView given here, not to the stored view. A null tagView makes both
        // success and failure a no-op.
        dataSource.getTagAlbumListData(context, tagId, pageNo, mPageSize, new DataCallback<AlbumListPBResponse>() {
            @Override
            public void onFailed(String msg) {
                if (tagView != null) {
                    tagView.onFail(msg);
                }
            }

            @Override
            public void onGetDataSuccess(AlbumListPBResponse data) {
                // A null response on success is dropped without any failure being reported.
                if (tagView != null && null != data) {
                    tagView.onTagListResponse(data);
                }
            }
        });
    }
}
