/*
 * Coupon claim request that pairs a member id with a coupon id, both set once in the constructor.
 */
package com.brivetor.lib_common.bean.req;

public class GetCouponReq {

    private String memberId;
    private String couponId;

    public GetCouponReq(String memberId, String couponId) {
        this.memberId = memberId;
        this.couponId = couponId;
    }
}
