/*
 * One page of AlbumVo search results, held in the pb inherited from BaseMvpPageResponse.
 */
package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.bean.vo.AlbumVo;

public class SearchAlbumPageResponse extends BaseMvpPageResponse<AlbumVo> {
}
