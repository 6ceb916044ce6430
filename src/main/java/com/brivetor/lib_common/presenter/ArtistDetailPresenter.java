/*
 * Artist presenter that, besides the inherited album-list fetching, requests artist info through
 * its data source and passes info results on to its view.
 */
package com.brivetor.lib_common.presenter;

import com.dr.iptv.msg.req.res.ArtistInfoRequest;
import com.dr.iptv.msg.res.res.ArtistInfoResponse;
import com.brivetor.lib_common.bean.ArtistAlbumListResponse;
import com.brivetor.lib_common.bean.req.ArtistInfoListRequest;
import com.brivetor.lib_common.datasource.ArtistDetailCallback;
import com.brivetor.lib_common.datasource.ArtistDetailDataSource;
import com.brivetor.lib_common.iview.ArtistInfoView;

import tv.prisazo.cn.libfocuslayout.mvp.SourcePresenter;

public class ArtistDetailPresenter extends SourcePresenter<ArtistDetailDataSource, ArtistInfoView, ArtistInfoListRequest, ArtistAlbumListResponse>
        implements ArtistDetailCallback {

    public ArtistDetailPresenter(ArtistDetailDataSource dataSource) {
        super(dataSource);
    }

    /**
     * Reaches mView without a null check, so a view must be set whenever an info result can
     * arrive.
     */
    @Override
    public void onGetInfoSuccess(ArtistInfoResponse data) {
        mView.onGetInfoSuccess(data);
    }

    /**
     * 获取数据
     *
     */
    public void getInfo(ArtistInfoRequest request) {
        mDataSource.getArtistInfo(request);
    }

}
