/*
 * Play-log entry body recording which resource was played (resCode, resType, item), for how long
 * (allTime, stopTime), and from where (source, entryId, location). The private fields are set
 * through setters, while area, proVersion, province and the sourceType/sourceValue pair are public
 * and assigned directly.
 */
package com.brivetor.lib_common.bean.req;

public class PlayLogAddRequestV2 {

    private int allTime;
    private String entryId;
    private String item;
    private String nodeCode;
    private String project;
    private String resCode;
    private int resType;
    private String source;
    private int stopTime;
    private String userId;
    /**
     * These public fields have no setters, so callers assign them directly.
     */
    public String area;
    public String proVersion;
    public String province;
    public int sourceType;
    public String sourceValue;

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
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

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
