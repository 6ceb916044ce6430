/*
 * Holds an activity code, a project and a user id, filled by setters; each field stays null until
 * its setter runs.
 */
package com.dr.iptv.msg.req.act;

public class TimesUpdateRequest {

    private String actCode;
    private String project;
    private String userId;

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
