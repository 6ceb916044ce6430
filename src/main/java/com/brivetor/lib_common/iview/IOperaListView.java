package com.brivetor.lib_common.iview;

import com.brivetor.lib_common.bean.BaseMvpPageResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * Unlike the other views, this one does not extend ResultView, and its failure callback is onFail, not
 * onFailed.
 */
public interface IOperaListView {
    void onOperaListResponse(BaseMvpPageResponse<AlbumVo> result);
    void onOperaCategoryResponse(OperaCategoryResponse result);
    void onFail(String msg);
}
