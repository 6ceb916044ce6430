/*
 * Carries a plain list of AlbumVo, not a page, read through its getter only.
 */
package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class RecommendAlbumListResponse extends Response {

    private List<AlbumVo> data;

    public List<AlbumVo> getData() {
        return data;
    }
}
