/*
 * Unlike MediaAddResRequest, carries a generic code plus node and project alongside the user id;
 * the fields are private, set only by setters, and null until set.
 */
package com.dr.iptv.msg.req.media;

public class MediaAddRessRequest {

    private String code;
    private String nodeCode;
    private String project;
    private String userId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
