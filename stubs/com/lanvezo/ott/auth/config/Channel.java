package com.lanvezo.ott.auth.config;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its channel settings (the app's channel id in that SDK). */
public class Channel {
    private static String channelId = "";

    public static String getChannelID() {
        return channelId;
    }
}
