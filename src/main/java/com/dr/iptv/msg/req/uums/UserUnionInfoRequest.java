/*
 * Request body that copies project, item and the stored user's uid, phone and union id at
 * construction, with thirdId always null.
 */
package com.dr.iptv.msg.req.uums;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantValue;

public class UserUnionInfoRequest {
    String project;
    String item;
    private long uid;
    String phone;
    String wxUnionId;
    String thirdId;

    public UserUnionInfoRequest(){
        this.project = ConstantValue.project;
        this.item = ConstantCommon.projectItem;
        // getUserInfo() must be non-null here, since three fields dereference it in turn.
        this.uid = UserConfig.getUserInfo().getUid();
        this.phone = UserConfig.getUserInfo().getPhone();
        this.wxUnionId = UserConfig.getUserInfo().getWxUnionId();
        this.thirdId = null;
    }
}
