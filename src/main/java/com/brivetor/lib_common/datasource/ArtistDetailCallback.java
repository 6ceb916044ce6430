/*
 * Extends the untyped DataCallback with onGetInfoSuccess, which ArtistDetailDataSource casts to
 * when it delivers artist info.
 */
package com.brivetor.lib_common.datasource;

import com.dr.iptv.msg.res.res.ArtistInfoResponse;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public interface ArtistDetailCallback extends DataCallback {
    @Override
    public void onGetDataSuccess(Object data);

    void onGetInfoSuccess(ArtistInfoResponse response);

    @Override
    public void onFailed(String message);
}
