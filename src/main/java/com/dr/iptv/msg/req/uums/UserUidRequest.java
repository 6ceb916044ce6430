/*
 * Request body that snapshots project, member, contact, device, client, address and province
 * values into package-private fields when constructed; it has no accessors or setters.
 */
package com.dr.iptv.msg.req.uums;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantKey;
import com.brivetor.process.constant.ConstantValue;

public class UserUidRequest {

        String project;
        String item;
        String memberId;
        String phone;
        String wxUnionId;
        String thirdId;
        String devUid;
        String client;
        String ip;
        String province;

        public UserUidRequest(){

            this.project = ConstantValue.project;
            this.item = ConstantCommon.projectItem;
            this.memberId = UserConfig.getMemberId();
            // getUserInfo() is called once per field, so it must return a non-null object or the
            // constructor throws NullPointerException.
            this.phone = UserConfig.getUserInfo().getPhone();
            this.wxUnionId = UserConfig.getUserInfo().getWxUnionId();
            // thirdId is always sent as null.
            this.thirdId = null;
            this.devUid =  ConstantCommon.devUid;
            this.client = ConstantKey.Client_Type;
            this.ip = ConstantValue.cip;
            this.province = ConstantCommon.province;

        }
}
