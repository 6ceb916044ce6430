package com.brivetor.lib_common.iview;

import com.brivetor.lib_common.bean.response.AlbumListPBResponse;

/**
 * View of OperaListPresenter.getTagAlbumListData: the albums of a tag, or a failure.
 */
public interface ITagView {

    void onTagListResponse(AlbumListPBResponse response);

    void onFail(String msg);
}
