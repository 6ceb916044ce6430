package com.brivetor.lib_member.bean;

/**
 * Pay channels the member module knows, by channel name and pay type (the name#item#payType
 * triples of the channel meta-data).
 */
public enum OttChannel {
    UNKNOWN("unknown", 0),
    xiaomi("xiaomi", 39),
    shafa("shafa", 6),
    dalsaria("dalsaria", 5),
    alitv("alitv", 3),
    kangjia("kangjia", 7),
    kukai("kukai", 8);

    public final String channel;
    public final int type;

    OttChannel(String channel, int type) {
        this.channel = channel;
        this.type = type;
    }
}
