/*
 * Reply carrying one PageVo, read through getPage, alongside the common Response fields.
 */
package com.dr.iptv.msg.res.page;

import com.brivetor.lib_common.bean.response.PageVo;
import com.dr.iptv.msg.res.base.Response;

public class PageResponse extends Response {

    private PageVo page;

    public PageVo getPage() {
        return page;
    }
}
