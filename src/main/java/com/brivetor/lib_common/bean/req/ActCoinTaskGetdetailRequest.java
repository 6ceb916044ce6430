/*
 * Coin-task request body with user id and activity code, both null until set; the finish request
 * inherits these two fields.
 */
package com.brivetor.lib_common.bean.req;

public class ActCoinTaskGetdetailRequest {
    //用户id
    private String userId;
    //活动编码
    private String actCode;

    public String getActCode() {
        return actCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
