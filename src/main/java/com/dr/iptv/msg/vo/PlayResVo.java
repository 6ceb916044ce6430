/*
 * Playback details: code and playurl, the ints allTime, headTime, mediaType and videoApdater, and
 * a long time. Only allTime and playurl can be set here.
 */
package com.dr.iptv.msg.vo;

public class PlayResVo {

    private int allTime;
    private String code;
    private int headTime;
    private int mediaType;
    private String playurl;
    private long time;
    private int videoApdater;

    public int getAllTime() {
        return allTime;
    }

    public String getCode() {
        return code;
    }

    public int getHeadTime() {
        return headTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPlayurl() {
        return playurl;
    }

    public long getTime() {
        return time;
    }

    public int getVideoApdater() {
        return videoApdater;
    }

    /**
     * The setter takes a long but stores an int. The cast keeps only the low 32 bits, so
     * 4294967396 (2^32 + 100) becomes 100.
     */
    public void setAllTime(long allTime) {
        this.allTime = (int) allTime;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }
}
