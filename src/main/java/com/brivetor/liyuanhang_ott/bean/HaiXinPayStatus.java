/*
 * Both order ids are fixed at construction, and subTradeNo can be added later. The class has no
 * getters, so its private fields cannot be read back through its own API.
 */
package com.brivetor.liyuanhang_ott.bean;

public class HaiXinPayStatus {
    private String drOrderId;
    private String haiXinOrderId;
    private String subTradeNo;

    public HaiXinPayStatus(String drOrderId, String haiXinOrderId) {
        this.drOrderId = drOrderId;
        this.haiXinOrderId = haiXinOrderId;
    }

    public void setSubTradeNo(String subTradeNo) {
        this.subTradeNo = subTradeNo;
    }
}
