/*
 * Holds a page position and size, an int media type, a node code, a project and a user id. Each
 * setter stores its value without checks, so zero or negative numbers pass through, and the last
 * call to a setter wins.
 */
package com.dr.iptv.msg.req.media;

public class MediaResListRequest {

    private int cur;
    private int mediaType;
    private String nodeCode;
    private int pageSize;
    private String project;
    private String userId;

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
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
