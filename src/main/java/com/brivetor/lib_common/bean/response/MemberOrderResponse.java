/*
 * Holds a page of order history records in pb, which is public, so callers can skip the accessors.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.bean.vo.OrderInfoHistoryVo;

public class MemberOrderResponse extends Response {
    public PageBean<OrderInfoHistoryVo> pb;

    public PageBean<OrderInfoHistoryVo> getPb() {
        return pb;
    }

    public void setPb(PageBean<OrderInfoHistoryVo> pb) {
        this.pb = pb;
    }
}
