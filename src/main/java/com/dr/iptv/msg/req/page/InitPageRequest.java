/*
 * Holds location fields (area, province), access, node, project and user ids, and an int order
 * status. Setters write each field as given with no checks; strings stay null and orderStatus
 * stays 0 until set, and nothing in the class reads them back.
 */
package com.dr.iptv.msg.req.page;

public class InitPageRequest {

    private String accessId;
    private String area;
    private String nodeCode;
    private int orderStatus;
    private String project;
    private String province;
    private String userId;

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
