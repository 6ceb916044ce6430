/*
 * Playback progress update body that ties a play-history id and a play-log id to the total, played
 * and used times, plus resource type, source and user. The sourceType/sourceValue pair is public
 * and assigned directly; every other field goes through a setter.
 */
package com.brivetor.lib_common.bean.req;

public class PlayProcessUpdateRequestV2 {

    private int allTime;
    private int playTime;
    private String playhisId;
    private String playlogId;
    private int resType;
    private String source;
    private int useTime;
    private String userId;
    public int sourceType;
    public String sourceValue;

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayhisId(String playhisId) {
        this.playhisId = playhisId;
    }

    public void setPlaylogId(String playlogId) {
        this.playlogId = playlogId;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
