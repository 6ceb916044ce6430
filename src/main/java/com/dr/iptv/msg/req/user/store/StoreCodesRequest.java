/*
 * Holds the fields of a store-codes request: user, project, node and resType, with no resource
 * code. Strings not set stay null and resType defaults to 0.
 */
package com.dr.iptv.msg.req.user.store;

public class StoreCodesRequest {

    private String nodeCode;
    private String project;
    private int resType;
    private String userId;

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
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
