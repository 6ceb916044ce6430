/*
 * Binds the episode-list request, response, data source and result view to SourcePresenter, which
 * supplies all fetching, cancelling and view handling.
 */
package com.brivetor.lib_common.presenter;

import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.datasource.AlbumResListDataSource;

import tv.prisazo.cn.libfocuslayout.mvp.SourcePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

public class AlbumResListPresenter extends SourcePresenter<AlbumResListDataSource, ResultView<AlbumResListResponse>, AlbumResListRequest, AlbumResListResponse> {

    public AlbumResListPresenter(AlbumResListDataSource dataSource) {
        super(dataSource);
    }

}
