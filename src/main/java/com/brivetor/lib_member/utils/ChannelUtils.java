/*
 * Splits a channel string of the form name#item#payType, read from the CHANNEL_KEY manifest
 * meta-data or the default "kukai#31#8", into three parts. Each part is cached in its own static
 * field on the first successful read. isTv compares the PROJECT_TYPE meta-data with "tv".
 */
package com.brivetor.lib_member.utils;

import android.text.TextUtils;

import com.prisazo.core.utils.AppBaseUtils;

public class ChannelUtils {
    private static final String TAG = "ChannelUtils";

    private static final String DEFAULT_CHANNEL = "kukai#31#8";
    private static String CHANNEL_NAME;
    private static String CHANNEL_ITEM;
    private static String CHANNEL_PAY_TYPE;
    private static String CURRENT_CHANNEL = DEFAULT_CHANNEL;

    private ChannelUtils() {
    }


    public static String getChannelItem() {
        if (!TextUtils.isEmpty(CHANNEL_ITEM)) return CHANNEL_ITEM;
        initChannel();
        // With the default, getChannelName gives "kukai", getChannelItem gives "31" and
        // getChannelPay gives "8". Once a part is non-empty, later calls return the cached value
        // without rereading the meta-data.
        String[] split = CURRENT_CHANNEL.split("#");
        if (split.length > 1 && TextUtils.isEmpty(CHANNEL_ITEM)) {
            CHANNEL_ITEM = split[1];
        }
        return CHANNEL_ITEM == null ? "" : CHANNEL_ITEM;
    }

    public static String getChannelName() {
        if (!TextUtils.isEmpty(CHANNEL_NAME)) return CHANNEL_NAME;
        initChannel();
        String[] split = CURRENT_CHANNEL.split("#");
        if (TextUtils.isEmpty(CHANNEL_NAME)) {
            CHANNEL_NAME = split[0];
        }
        return CHANNEL_NAME;
    }

    public static String getChannelPay() {
        if (!TextUtils.isEmpty(CHANNEL_PAY_TYPE)) return CHANNEL_PAY_TYPE;
        initChannel();
        String[] split = CURRENT_CHANNEL.split("#");
        if (TextUtils.isEmpty(CHANNEL_PAY_TYPE)) {
            CHANNEL_PAY_TYPE = split[2];
        }
        return CHANNEL_PAY_TYPE;
    }

    private static void initChannel() {
        //先从Manifest中取值
        String channel = AppBaseUtils.getMetaData("CHANNEL_KEY", DEFAULT_CHANNEL);
        // Only a value with exactly three parts replaces CURRENT_CHANNEL. String.split drops
        // trailing empty parts, so "a#b#" yields two parts and is ignored, and the previous value
        // is kept.
        if (!TextUtils.isEmpty(channel) && channel.split("#").length == 3) {
            CURRENT_CHANNEL = channel;
        }
    }


    public static String getProjectType() {
        return AppBaseUtils.getMetaData("PROJECT_TYPE", "");
    }


    public static boolean isTv() {
        return TextUtils.equals(getProjectType(), "tv");
    }
}
