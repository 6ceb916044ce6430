/*
 * Identity body with an optional code; userId, project, item, member id and app version are filled
 * from shared sources when it is built.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

/**
 * 类描述：获取当前ip地址实体
 */
public class UserId {

    public UserId() {
    }

    public UserId(String code) {
        this.code = code;
    }

    private String code;
    /**
     * userId comes from ConstantValue.userId, while memberId below comes from UserIdUtil.
     */
    private String userId = ConstantValue.userId;
    private String project = ConstantValue.project;
    private String item = ConstantCommon.projectItem;
    private String memberId = UserIdUtil.getMemberId();
    private String version = ConstantCommon.appVersionName;
}
