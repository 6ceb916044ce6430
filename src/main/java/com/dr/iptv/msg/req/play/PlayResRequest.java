/*
 * Holds a node, a resource code, an int resource type and a user id; setters store them unchecked,
 * and resType reads 0 until setResType runs.
 */
package com.dr.iptv.msg.req.play;

public class PlayResRequest {

    private String nodeCode;
    private String resCode;
    private int resType;
    private String userId;

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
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
