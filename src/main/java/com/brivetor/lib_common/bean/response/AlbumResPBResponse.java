/*
 * Response carrying one PageBean page of this package's AlbumResVo, a subclass of the library
 * album resource type.
 */
package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;

public class AlbumResPBResponse extends Response {

    private PageBean<AlbumResVo> pb;

    public PageBean<AlbumResVo> getPb() {
        return pb;
    }
}
