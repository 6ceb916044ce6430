/*
 * Picks the registration text shown by the app from RecordTypeUtil codes or a small static table,
 * and on TV devices puts a fixed label and a " | " separator in front of it.
 */
package com.brivetor.utils;

import android.text.TextUtils;

import com.prisazo.core.utils.AppBaseUtils;
import com.dr.iptv.util.RecordTypeUtil;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_member.utils.MemberUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 版权入口使用
 */

public class RecordTypeHelper {

    /**
     * Filled lazily on the first call with one entry, so the channel lookup matches only the
     * channel name "prisazo", which yields the same text as the final fallback.
     */
    private static Map<String, String> recordTypes;

    public static String getRecordType() {
        if (null == recordTypes) {
            recordTypes = new HashMap<>();
            recordTypes.put("prisazo", "视听备【2026】B7010");

        }
        String channelName = MemberUtil.getChannelName();
        String prisazoCode = RecordTypeUtil.getInstance().getData(ConstantCommon.projectItem);
        // Priority is the project-item code from RecordTypeUtil, then its "29" code, then the
        // channel table, then the "prisazo" entry.
        if (TextUtils.isEmpty(prisazoCode)) {
            prisazoCode = RecordTypeUtil.getInstance().getData("29");
        }
        if (!TextUtils.isEmpty(prisazoCode)) {
            return AppBaseUtils.isTV() ? "粤ICP备16034275号-9A  |  " + prisazoCode : prisazoCode;
        }
        if (recordTypes.containsKey(channelName)) {
            return AppBaseUtils.isTV() ? "粤ICP备16034275号-9A  |  " + recordTypes.get(channelName) : recordTypes.get(channelName);
        }
        return AppBaseUtils.isTV() ? "粤ICP备16034275号-9A  |  " + recordTypes.get("prisazo") : recordTypes.get("prisazo");
    }
}
