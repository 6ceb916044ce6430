/*
 * Public-field body for redeeming a code: the constructor takes the member id and code, and
 * project and itemCode come from shared constants.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.process.constant.ConstantValue;

public class CDKEYRequest {
    public String couponCode;
    public String memberId;

    public String project = ConstantValue.project;
    public String itemCode = ConstantCommon.projectItem;

    public CDKEYRequest(String memberId, String code) {
        couponCode = code;
        this.memberId = memberId;
    }

}
