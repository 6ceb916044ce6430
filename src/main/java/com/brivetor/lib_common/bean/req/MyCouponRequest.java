/*
 * Coupon list query for the current member and project, filtered by coupon type.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

public class MyCouponRequest {

//优惠券类型：1：满减，2：指定商品，3：赠送卡，4：特权
    public final static int TYPE_FULL_REDUCTION = 1 ;
    public final static int TYPE_SPECIFIED_PRODUCT = 2 ;
    public final static int TYPE_PRESENT = 3 ;
    public final static int TYPE_SPECIAL = 4 ;

    /**
     * The default filter asks for types 1, 3 and 4, leaving out TYPE_SPECIFIED_PRODUCT (2); the
     * public array can be replaced.
     */
    public int[] types = new int[]{TYPE_FULL_REDUCTION,TYPE_PRESENT,TYPE_SPECIAL};

    private String memberId = UserIdUtil.getCurrentId();
    private String projectCode = ConstantValue.project;
}
