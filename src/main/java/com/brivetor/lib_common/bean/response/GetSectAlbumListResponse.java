package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.dr.iptv.msg.res.base.Response;
import java.util.List;

/**
 * Albums of a sect: the top ones and the latest ones.
 */
public class GetSectAlbumListResponse extends Response {

    private List<AlbumVo> top;
    private List<AlbumVo> latest;

    public List<AlbumVo> getTop() {
        return top;
    }

    public List<AlbumVo> getLatest() {
        return latest;
    }
}
