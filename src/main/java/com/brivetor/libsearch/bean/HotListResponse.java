package com.brivetor.libsearch.bean;

import com.dr.iptv.msg.res.base.Response;

/**
 * Response of search/hot/list (the hot search words); callers read only the common response
 * fields.
 */
public class HotListResponse extends Response {
}
