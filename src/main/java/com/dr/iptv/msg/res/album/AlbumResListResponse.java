/*
 * Reply to an album resource list. On top of the Response fields it carries one AlbumVo and one
 * PageBean page of AlbumResVo items.
 */
package com.dr.iptv.msg.res.album;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;

public class AlbumResListResponse extends Response {

    private AlbumVo album;
    private PageBean<com.dr.iptv.msg.vo.AlbumResVo> pb;

    public AlbumVo getAlbum() {
        return album;
    }

    public PageBean<com.dr.iptv.msg.vo.AlbumResVo> getPb() {
        return pb;
    }
}
