/*
 * Holds an int media type, a string opt type, a resource code and a user id; setters store them
 * unchecked, and an unset mediaType is 0.
 */
package com.dr.iptv.msg.req.media;

public class MediaResListOptRequest {

    private int mediaType;
    private String optType;
    private String resCode;
    private String userId;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
