/*
 * Binds the recommended album request, response, data source and result view to SourcePresenter.
 * The class is package-private and serves as the recommendation presenter of the album detail
 * screen.
 */
package com.brivetor.lib_common.presenter;

import com.brivetor.lib_common.bean.RecommendAlbumListResponse;
import com.brivetor.lib_common.bean.req.SplendidAlbumRequest;
import com.brivetor.lib_common.datasource.SplendidAlbumDataSource;

import tv.prisazo.cn.libfocuslayout.mvp.SourcePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

class SplendidAlbumPresenter extends SourcePresenter<SplendidAlbumDataSource, ResultView<RecommendAlbumListResponse>, SplendidAlbumRequest, RecommendAlbumListResponse> {

    public SplendidAlbumPresenter(SplendidAlbumDataSource dataSource) {
        super(dataSource);
    }

}
