/*
 * Response that lists coupon activities, each of which holds its own list of coupons.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class CouponActivityDetailResp extends Response {

    private List<CouponActivity> actis;

    public List<CouponActivity> getActis() {
        return actis;
    }
}
