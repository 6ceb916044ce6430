/*
 * Page-content request where everything except pageCode and streamNo is filled at construction
 * from the current user, shared constants and the device channel.
 */
package com.brivetor.lib_common.bean.req;

import android.text.TextUtils;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.process.constant.ConstantValue;

public class NewPageRequest {
    public String pageCode;
    public String userId = UserIdUtil.getCurrentId();
    public String streamNo;

    public String item = ConstantCommon.projectItem;

    public String project = ConstantValue.project;

    /**
     * Any project type other than exactly "tv", including null, maps to "pad".
     */
    public String applyTo = TextUtils.equals(ChannelUtils.getProjectType(), "tv") ?
            "tv" : "pad";

    public String province = ConstantValue.provinceId;

    public String area = ConstantValue.areaCode;
}
