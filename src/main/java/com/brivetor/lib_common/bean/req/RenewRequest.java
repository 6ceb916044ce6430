/*
 * Renewal request for a member within a project, carrying the number of days to add and a status
 * integer, each set through a setter.
 */
package com.brivetor.lib_common.bean.req;

public class RenewRequest {

    private int addDay;
    private String memberId;
    private String project;
    private int status;

    public void setAddDay(int addDay) {
        this.addDay = addDay;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
