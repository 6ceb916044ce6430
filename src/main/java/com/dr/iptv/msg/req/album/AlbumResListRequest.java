/*
 * Holds an album code, a page position and size, a project and a user id; setters store each value
 * unchecked, so a zero or negative page size passes through, and unset ints stay 0.
 */
package com.dr.iptv.msg.req.album;

public class AlbumResListRequest {

    private String albumCode;
    private int cur;
    private int pageSize;
    private String project;
    private String userId;

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setCur(int cur) {
        this.cur = cur;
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
