/*
 * One membership status entry with a member id, order, project and start, end and validity dates,
 * all stored as given with no validation or parsing.
 */
package com.dr.iptv.msg.vo;

public class MemberStatus {

    private String memberId;
    /**
     * Boxed Integer, so it can be null; unboxing a null getOrder() into an int throws
     * NullPointerException, unlike the int order in MemberInfoResponse.
     */
    private Integer order;
    private String startDate;
    private String endDate;
    /**
     * Kept separately from startDate and endDate; nothing here derives one from the others.
     */
    private String validDate;
    private String project;

    public String getEndDate() {
        return endDate;
    }

    public String getMemberId() {
        return memberId;
    }

    public Integer getOrder() {
        return order;
    }


    public String getProject() {
        return project;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }


    public void setProject(String project) {
        this.project = project;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

}
