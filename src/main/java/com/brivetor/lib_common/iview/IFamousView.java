package com.brivetor.lib_common.iview;

import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;

/**
 * View of FamousListPresenter: the artist list, the opera categories, or a failure.
 */
public interface IFamousView {

    void onArtistListResponse(ArtistListResponse response);

    void onOperaCategoryResponse(OperaCategoryResponse response);

    void onFail(String msg);
}
