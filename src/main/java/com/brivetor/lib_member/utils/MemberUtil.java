package com.brivetor.lib_member.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivetor.lib_member.bean.OttChannel;

/**
 * Channel and version helpers of the member module.
 */
public class MemberUtil {

    /** The pay channel of this build, from the channel meta-data; UNKNOWN for any other name. */
    public static OttChannel getChanel() {
        String name = getChannelName();
        for (OttChannel channel : OttChannel.values()) {
            if (channel.channel.equals(name)) {
                return channel;
            }
        }
        return OttChannel.UNKNOWN;
    }

    public static OttChannel getChanel(Context context) {
        return getChanel();
    }

    public static String getChannelName() {
        return ChannelUtils.getChannelName();
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
