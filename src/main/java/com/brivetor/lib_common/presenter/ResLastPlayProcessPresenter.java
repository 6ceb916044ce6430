/*
 * Binds the last-play progress request, response, data source and result view to SourcePresenter.
 * The class is package-private, so only this package can create it.
 */
package com.brivetor.lib_common.presenter;

import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.req.LastPlayResRequest;
import com.brivetor.lib_common.datasource.ResLastPlayProcessDataSource;

import tv.prisazo.cn.libfocuslayout.mvp.SourcePresenter;
import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

class ResLastPlayProcessPresenter extends SourcePresenter<ResLastPlayProcessDataSource, ResultView<ResLastPlayProcessResponse>, LastPlayResRequest, ResLastPlayProcessResponse> {

    public ResLastPlayProcessPresenter(ResLastPlayProcessDataSource dataSource) {
        super(dataSource);
    }

}
