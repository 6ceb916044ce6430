/*
 * Carries one album together with one page of that album's resources as AlbumResVo; with getters
 * only, this class never sets either field itself.
 */
package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;

public class AlbumResListResponse extends Response {

    private AlbumVo album;
    private PageBean<AlbumResVo> pb;

    public AlbumVo getAlbum() {
        return album;
    }

    public PageBean<AlbumResVo> getPb() {
        return pb;
    }
}
