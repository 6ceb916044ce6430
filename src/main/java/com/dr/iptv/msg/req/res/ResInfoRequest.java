/*
 * Identifies one resource by its code and int type, with album, node, project and user context.
 * Setters write private fields with no checks and no readers; resType reads 0 and the strings null
 * until set.
 */
package com.dr.iptv.msg.req.res;

public class ResInfoRequest {

    private String albumCode;
    private String nodeCode;
    private String project;
    private String resCode;
    private int resType;
    private String userId;

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
