package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * One page of albums (res/artist/albumlist, album search lists).
 */
public class ArtistAlbumListResponse extends BaseMvpPageResponse<AlbumVo> {
}
