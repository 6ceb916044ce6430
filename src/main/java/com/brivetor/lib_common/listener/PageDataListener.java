/*
 * Both methods do nothing by default, so subclasses override only the paged-result callback they
 * need.
 */
package com.brivetor.lib_common.listener;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.bean.vo.AlbumVo;

import java.util.List;

public abstract class PageDataListener {
    public void ResultAlbumVo(List<AlbumVo> pageVo) {
    }

    public void ResultPageBean(PageBean<ResVo> pageResVo) {
    }
}
