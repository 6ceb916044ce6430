/*
 * Adds body, version, page size and a music-type array to the library page request.
 */
package com.brivetor.lib_common.bean.req;

import com.dr.iptv.msg.req.page.PageRequest;

public class HotListRequest extends PageRequest {

    public String body;
    public String version;
    public int pageSize;
    public String[] musicType;
}
