/*
 * Fills shared constants in a static initializer, so the values take effect only once this class
 * is first loaded.
 */
package com.brivetor.liyuanhang_ott.cons;

import android.text.TextUtils;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.process.constant.ConstantValue;

public class ConstantApp extends ConstantCommon {
    static {
        pageHome = "ad_lyhott_home5.7.4";
        app = "liyuanhang_ott";
        // TextUtils.equals is null-safe, so a null project type just selects the non-tv value.
        ConstantValue.project= TextUtils.equals(ChannelUtils.getProjectType(),"tv")?"lyhad":"lyhxcx";
        ConstantValue.nodeCode="001000";
        PayConfig.CHANNEL_DEBUG = false;
        // 全局免密时间
        ConstantValue.timeFree = 5*60;

    }

}
