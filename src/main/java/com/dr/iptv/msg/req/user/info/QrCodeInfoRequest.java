/*
 * Request body whose three fields are all filled once, in the constructor, from static
 * configuration.
 */
package com.dr.iptv.msg.req.user.info;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantValue;

public class QrCodeInfoRequest {

        private String phoneNumber;
        private String item;
        private String project;

        public QrCodeInfoRequest(){
            // phoneNumber takes the member id from UserConfig, not a separately stored phone
            // value.
            this.phoneNumber = UserConfig.getMemberId();
            this.item = ConstantCommon.projectItem;
            this.project = ConstantValue.project;
        }
}
