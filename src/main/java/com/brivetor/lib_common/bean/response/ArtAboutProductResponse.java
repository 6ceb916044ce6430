/*
 * Wraps a page of related albums on top of the base Response; the constructors only forward stream
 * number, result and message to the superclass.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * 相关产品数据部分
 */
public class ArtAboutProductResponse extends Response {
    private PageBean<AlbumVo> pb;

    /**
     * Leaves pb null until setPb is called.
     */
    public ArtAboutProductResponse() {
        super();
    }

    public PageBean<AlbumVo> getPb() {
        return pb;
    }

    public void setPb(PageBean<AlbumVo> pb) {
        this.pb = pb;
    }

    public ArtAboutProductResponse(String streamNo, int result, String message) {
        super(streamNo, result, message);
    }

    public ArtAboutProductResponse(int result,String message) {
        super(result, message);
    }
}
