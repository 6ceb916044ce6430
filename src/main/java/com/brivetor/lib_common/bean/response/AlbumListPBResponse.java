/*
 * Response carrying one page of AlbumVo items inside the library PageBean, read through getPb.
 */
package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;

public class AlbumListPBResponse extends Response {

    private PageBean<AlbumVo> pb;

    public PageBean<AlbumVo> getPb() {
        return pb;
    }
}
