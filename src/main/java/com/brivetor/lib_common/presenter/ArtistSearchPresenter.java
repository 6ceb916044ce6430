/*
 * Binds the artist search request, response, data source and result view to SourcePresenter, which
 * supplies fetching, cancelling and view handling.
 */
package com.brivetor.lib_common.presenter;

import com.brivetor.lib_common.bean.ArtistSearchResponse;
import com.brivetor.lib_common.bean.req.ArtistListRequest;
import com.brivetor.lib_common.datasource.ArtistSearchDataSource;

import tv.prisazo.cn.libfocuslayout.mvp.SourcePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

public class ArtistSearchPresenter extends SourcePresenter<ArtistSearchDataSource, ResultView<ArtistSearchResponse>, ArtistListRequest, ArtistSearchResponse> {

    public ArtistSearchPresenter(ArtistSearchDataSource dataSource) {
        super(dataSource);
    }

}
