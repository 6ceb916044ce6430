/*
 * History list response holding one PageBean page of AlbumVo items in the albumBean field.
 */
package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;

public class HistoryListResponse extends Response {

    private PageBean<AlbumVo> albumBean;

    public PageBean<AlbumVo> getAlbumBean() {
        return albumBean;
    }
}
