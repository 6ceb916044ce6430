/*
 * Holds only the userId of a user product sync request.
 */
package com.dr.iptv.msg.req.userpro;

public class UserProductSynRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
