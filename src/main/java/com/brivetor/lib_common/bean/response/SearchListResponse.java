/*
 * Search response holding a list of the library ResVo type, written with its full package name
 * since it is not imported, plus a tag string.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class SearchListResponse extends Response {

    private List<com.dr.iptv.msg.vo.ResVo> data;
    private String tag;

    public List<com.dr.iptv.msg.vo.ResVo> getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }
}
