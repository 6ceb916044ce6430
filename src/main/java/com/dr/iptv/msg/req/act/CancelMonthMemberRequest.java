/*
 * Holds a project and a member id, set once by the constructor and replaceable later through
 * setters; nothing in the class reads them back.
 */
package com.dr.iptv.msg.req.act;

public class CancelMonthMemberRequest {

    private String project;
    private String memberId;

    public CancelMonthMemberRequest(String project, String memberId) {
        this.project = project;
        this.memberId = memberId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
