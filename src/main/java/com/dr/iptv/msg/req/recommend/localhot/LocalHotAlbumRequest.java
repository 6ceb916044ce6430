/*
 * Carries an ip string with a project and a user id; the ip is stored as given, with no format
 * check.
 */
package com.dr.iptv.msg.req.recommend.localhot;

public class LocalHotAlbumRequest {

    private String ip;
    private String project;
    private String userId;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
