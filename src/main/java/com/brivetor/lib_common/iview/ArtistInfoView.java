package com.brivetor.lib_common.iview;

import com.dr.iptv.msg.res.res.ArtistInfoResponse;

import tv.prisazo.cn.libfocuslayout.mvp.f_2;

public interface ArtistInfoView extends f_2 {

    void onGetInfoSuccess(ArtistInfoResponse artistInfoResponse);

    /**
     * Payload is untyped here as well; a wrong cast in the implementation fails at runtime, not
     * compile time.
     */
    void onGetDataSuccess(Object object);

    void onAddDataSuccess(Object object);

    void onFailed(String msg);
}
