/*
 * Page response holding one PageVo, read through getPage.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

public class PageResponse extends Response {

    private PageVo page;

    public PageVo getPage() {
        return page;
    }
}
