/*
 * Holds paging values, an int resource type, an int klokFlag, a node, a project and a user.
 * Setters store values without checks; each int field reads 0 until set, so an unset klokFlag
 * cannot be told apart from an explicit 0.
 */
package com.dr.iptv.msg.req.user.play;

public class PlayHisResListRequest {

    private int cur;
    private int klokFlag;
    private String nodeCode;
    private int pageSize;
    private String project;
    private int resType;
    private String userId;

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setKlokFlag(int klokFlag) {
        this.klokFlag = klokFlag;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
