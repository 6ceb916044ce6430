/*
 * Holds the fields of a play-process update: the user, project and node, the resource as resCode
 * and resType, the playhisId and playlogId strings, and three int counters, allTime, playTime and
 * useTime. Every field keeps Java's default (null or 0) until its own setter runs. The class
 * offers no getter, so nothing here reads the values back.
 */
package com.dr.iptv.msg.req.user.play;

public class PlayProcessUpdateRequest {

    private int allTime;
    private String nodeCode;
    private int playTime;
    private String playhisId;
    private String playlogId;
    private String project;
    private String resCode;
    private int resType;
    private String source;
    private int useTime;
    private String userId;

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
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

    public void setProject(String project) {
        this.project = project;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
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
