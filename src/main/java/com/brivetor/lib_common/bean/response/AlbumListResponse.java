package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.vo.AlbumVo;

import java.util.List;

/**
 * 获取目录列表的数据部分
 */
public class AlbumListResponse extends Response {
    /**
     * Null until set; this class supplies no empty-list default.
     */
    private List<AlbumVo> data;

    public List<AlbumVo> getData() {
        return data;
    }

    public void setData(List<AlbumVo> data) {
        this.data = data;
    }

    /**
     * Some endpoints send the list as "albums" instead of "data".
     */
    private List<AlbumVo> albums;

    public List<AlbumVo> getAlbums() {
        // an endpoint that sends "data" has its list read here too (HomeRecommendFragment)
        return albums != null ? albums : data;
    }
}
