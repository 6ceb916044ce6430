/*
 * Holds an activity code, an order status, a project and a user id in private fields that only
 * setters write and nothing here reads; orderStatus stays 0 until set.
 */
package com.dr.iptv.msg.req.act;

public class LotteryInfoGetRequest {

    private String actCode;
    private int orderStatus;
    private String project;
    private String userId;

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
