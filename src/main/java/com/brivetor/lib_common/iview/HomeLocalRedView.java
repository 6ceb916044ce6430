/*
 * Declares callbacks for page results, loaded and appended data, and failures, over a raw
 * ResultView.
 */
package com.brivetor.lib_common.iview;

import com.brivetor.lib_common.bean.RecommendAlbumListResponse;
import com.brivetor.lib_common.bean.response.PageResponse;

import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

public interface HomeLocalRedView extends ResultView {

    void onGetPageSuccess(PageResponse result);

    /**
     * This overloads the Object version below, and a RecommendAlbumListResponse argument selects
     * this one at compile time.
     */
    void onGetDataSuccess(RecommendAlbumListResponse response);

    void onGetDataSuccess(Object object);

    void onAddDataSuccess(Object object);

    void onFailed(String msg);
}
