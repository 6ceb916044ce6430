/*
 * Read-only order bean of twelve string fields, from cpId and appId to notifyUrl, timeStamp and
 * sign. Each field is exposed by a getter, and nothing in the class sets them. The fields
 * correspond one-to-one by name to the snake_case fields of MangGuoParams, for example cpOrderNo
 * to cp_order_no and timeStamp to timestamp. A field added here has no place in MangGuoParams
 * until a matching one is added there too.
 */
package com.brivetor.liyuanhang_ott.bean;

public class MangGuoOrder {
    private String cpId;
    private String appId;
    private String productId;
    private String productName;
    private String cpOrderNo;
    private String price;
    /**
     * Held apart from price; both are strings, so any comparison or sum needs parsing first.
     */
    private String payAmount;
    private String cpUserId;
    private String cpExpand;
    private String notifyUrl;
    private String timeStamp;
    private String sign;

    public String getCpId() {
        return cpId;
    }

    public String getAppId() {
        return appId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getPrice() {
        return price;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCpUserId() {
        return cpUserId;
    }

    public String getCpExpand() {
        return cpExpand;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
