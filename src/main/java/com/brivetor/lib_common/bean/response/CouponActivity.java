/*
 * One coupon activity, holding its id, an active integer and its list of Coupon records.
 */
package com.brivetor.lib_common.bean.response;

import java.util.List;

public class CouponActivity {

    private String actiId;
    private List<Coupon> list;
    private int active;

    public String getActiId() {
        return actiId;
    }

    public List<Coupon> getList() {
        return list;
    }

    public int getActive() {
        return active;
    }
}
