/*
 * Wraps one user id, written only by its setter.
 */
package com.dr.iptv.msg.req.user.info;

public class UserInfoGetRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
