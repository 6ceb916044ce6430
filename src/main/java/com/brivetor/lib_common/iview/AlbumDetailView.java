/*
 * Declares the callbacks for album detail results: a page info list, loaded data, appended data
 * and a failure message.
 */
package com.brivetor.lib_common.iview;

import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.AlbumResListResponse;

import java.util.List;

import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

public interface AlbumDetailView extends ResultView<AlbumResListResponse> {
    void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> list);

    void onGetDataSuccess(AlbumResListResponse o);

    /**
     * Takes the same response type as onGetDataSuccess; the caller decides which one to invoke.
     */
    void onAddDataSuccess(AlbumResListResponse o);

    void onFailed(String msg);

}
