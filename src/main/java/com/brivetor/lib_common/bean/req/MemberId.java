/*
 * Body holding the project code and the current member id, both captured when the object is
 * created.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

public class MemberId {
    private String projectCode = ConstantValue.project;
    //用户id
    private String memberId = UserIdUtil.getCurrentId();
}
