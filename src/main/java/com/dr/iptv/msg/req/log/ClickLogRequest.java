/*
 * Collects one click record: access id and type, access url, button id, time, entry and node,
 * project, and user and card ids, plus three extra strings. Unlike AccessLogRequest it has no
 * set-top box or area fields, and it shares the accessUrl and extra1 to extra3 names with
 * OnClickLog. All fields are private and written only by setters.
 */
package com.dr.iptv.msg.req.log;

public class ClickLogRequest {

    private String accessId;
    private String accessType;
    private String accessUrl;
    private String buttonId;
    /**
     * dateTime is a plain String with no parsing or format check here.
     */
    private String dateTime;
    private String entryId;
    private String extra1;
    private String extra2;
    private String extra3;
    private String nodeCode;
    private String project;
    private String userCardId;
    private String userId;

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
