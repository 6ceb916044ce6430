package com.brivetor.lib_common.iview;

import com.brivetor.lib_common.bean.AlbumPageInfo;

import java.util.List;

import tv.prisazo.cn.libfocuslayout.mvp.f_2;

public interface AlbumDetailView extends f_2 {
    void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> list);

    /**
     * Takes Object, so an implementation must check or cast the payload to the type it expects.
     */
    void onGetDataSuccess(Object o);

    void onAddDataSuccess(Object o);

    void onFailed(String msg);

}
