package com.brivetor.lib_member.utils;

import com.brivetor.lib_member.bean.OttChannel;

/**
 * Channel helpers of the member module.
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

    public static String getChannelName() {
        return ChannelUtils.getChannelName();
    }
}
