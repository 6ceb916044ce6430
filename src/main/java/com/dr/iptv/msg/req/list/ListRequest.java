/*
 * Holds a list code, node code, project and user with a page position and size; setters store each
 * value unchanged, with no range check on cur or pageSize, and unset ints stay 0.
 */
package com.dr.iptv.msg.req.list;

public class ListRequest {

    private String code;
    private int cur;
    private String nodeCode;
    private int pageSize;
    private String project;
    private String userId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCur(int cur) {
        this.cur = cur;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
