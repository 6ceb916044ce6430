/*
 * Pairs one album's details with a page of resource items; both are only stored and returned.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * 获取专辑，数据部分
 */
public class AlbumDetailResponse extends Response {
    private AlbumVo album;// 专辑信息
    /**
     * Written fully qualified because the plain name ResVo in this package means the local
     * subclass, not this type.
     */
    private PageBean<com.dr.iptv.msg.vo.ResVo> pb;


    public AlbumVo getAlbum() {
        return album;
    }

    public PageBean<com.dr.iptv.msg.vo.ResVo> getPb() {
        return pb;
    }

    public void setAlbum(AlbumVo album) {
        this.album = album;
    }

    public void setPb(PageBean<com.dr.iptv.msg.vo.ResVo> pb) {
        this.pb = pb;
    }
}
