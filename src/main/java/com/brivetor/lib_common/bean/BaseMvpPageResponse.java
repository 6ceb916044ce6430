package com.brivetor.lib_common.bean;

import com.dr.iptv.util.PageBean;

/**
 * A paged MVP response: one page of T.
 */
public class BaseMvpPageResponse<T> extends BaseMvpResponse {

    private PageBean<T> pb;

    public PageBean<T> getPb() {
        return pb;
    }
}
