/*
 * Reply carrying one PageBean page of ArtistVo items plus the common Response fields.
 */
package com.dr.iptv.msg.res.search;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ArtistVo;
import com.dr.iptv.util.PageBean;

public class ArtistListResponse extends Response {

    private PageBean<ArtistVo> pb;

    public PageBean<ArtistVo> getPb() {
        return pb;
    }
}
