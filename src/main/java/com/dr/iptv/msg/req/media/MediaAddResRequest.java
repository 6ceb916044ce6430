/*
 * Pairs a resource code with a user id, each written by its own setter.
 */
package com.dr.iptv.msg.req.media;

public class MediaAddResRequest {

    private String resCode;
    private String userId;

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
