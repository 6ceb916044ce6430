/*
 * Response holding a flat list of Coupon records, read through getList.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class CouponListResponse extends Response {

    private List<Coupon> list;

    public List<Coupon> getList() {
        return list;
    }
}
