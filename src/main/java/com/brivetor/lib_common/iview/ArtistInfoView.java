/*
 * Declares artist screen callbacks. It extends raw ResultView, and its data callbacks take untyped
 * Object values.
 */
package com.brivetor.lib_common.iview;

import com.dr.iptv.msg.res.res.ArtistInfoResponse;

import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

public interface ArtistInfoView extends ResultView {

    void onGetInfoSuccess(ArtistInfoResponse artistInfoResponse);

    void onGetDataSuccess(Object object);

    void onAddDataSuccess(Object object);

    void onFailed(String msg);
}
