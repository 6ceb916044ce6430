/*
 * Holds two independent pages from one reply: albpb with albums and pb with resource items, and
 * either may be null. The constructors only forward their arguments to the base Response.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * 获取视频列表的返回包含视频对象和专辑对象
 */
public class ResListResponse extends Response {
    private PageBean<AlbumVo> albpb;
    /**
     * Fully qualified because the plain name ResVo in this package means the local subclass.
     */
    private PageBean<com.dr.iptv.msg.vo.ResVo> pb;

    public ResListResponse() {
        super();
    }

    public PageBean<AlbumVo> getAlbpb() {
        return albpb;
    }

    public PageBean<com.dr.iptv.msg.vo.ResVo> getPb() {
        return pb;
    }

    public void setAlbpb(PageBean<AlbumVo> albpb) {
        this.albpb = albpb;
    }

    public void setPb(PageBean<com.dr.iptv.msg.vo.ResVo> pb) {
        this.pb = pb;
    }

    public ResListResponse(int result, String message) {
        super(result, message);
    }

    public ResListResponse(String streamNo, int result, String message) {
        super(streamNo, result, message);
    }
}
