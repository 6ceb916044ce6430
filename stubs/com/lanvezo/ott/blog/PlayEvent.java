/*
 * Holds playback event fields, but with no setters in this stub every getter returns 0 or null.
 */
package com.lanvezo.ott.blog;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): a playback event for the
 * SDK's play report. */
public class PlayEvent {
    private int action;
    private String videoId;
    private String errCode;
    private String errCode2;
    private String videoName;
    private String bitrate;
    private String playUrl;
    private String videoType;
    private long videoLength;
    private long videoProgress;

    public int getAction() {
        return action;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrCode2() {
        return errCode2;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public long getVideoProgress() {
        return videoProgress;
    }
}
