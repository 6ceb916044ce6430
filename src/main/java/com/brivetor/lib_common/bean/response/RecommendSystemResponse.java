/*
 * Recommendation response with a list of AlbumVo items and a separate total count, read through
 * getData and getTotal.
 */
package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class RecommendSystemResponse extends Response {

    private List<AlbumVo> data;
    private int total;

    public List<AlbumVo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
