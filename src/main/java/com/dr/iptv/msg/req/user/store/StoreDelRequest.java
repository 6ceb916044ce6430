/*
 * Holds a store deletion: the user, project, resType, an int range and a codes array. setCodes
 * keeps the array reference as given, so later changes the caller makes to that array show
 * through.
 */
package com.dr.iptv.msg.req.user.store;

public class StoreDelRequest {

    private String[] codes;
    private String project;
    private int range;
    private int resType;
    private String userId;

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
