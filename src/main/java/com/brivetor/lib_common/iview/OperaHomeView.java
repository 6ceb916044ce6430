package com.brivetor.lib_common.iview;

import com.brivetor.lib_common.bean.GetSectListResponse;

/**
 * View of OperaHomePresenter / SectListPresenter: the sect list, or that the request failed.
 */
public interface OperaHomeView {

    void onOperaHomeResponse(GetSectListResponse response);

    void onFail();
}
