/*
 * Holds an auth sync request: a userId, an int orderStatus and a tpProCode array. The setter
 * stores the array by reference, as passed.
 */
package com.dr.iptv.msg.req.userpro;

public class UserProductAuthSynRequest {

    private int orderStatus;
    private String[] tpProCode;
    private String userId;

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setTpProCode(String[] tpProCode) {
        this.tpProCode = tpProCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
