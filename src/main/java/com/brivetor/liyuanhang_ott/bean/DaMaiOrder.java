/*
 * Read-only order bean of eight strings, from the amount, product name and charging details to the
 * partner id, token and drOrderId. The values are exposed only through getters, and nothing in the
 * class sets them. cashAmt is a string, so any arithmetic on it needs parsing first.
 */
package com.brivetor.liyuanhang_ott.bean;

public class DaMaiOrder {
    private String appendAttr;
    private String cashAmt;
    private String productName;
    private String chargingName;
    private String chargingDuration;
    private String partnerId;
    private String token;
    private String drOrderId;

    public String getAppendAttr() {
        return appendAttr;
    }

    public String getCashAmt() {
        return cashAmt;
    }

    public String getProductName() {
        return productName;
    }

    public String getChargingName() {
        return chargingName;
    }

    public String getChargingDuration() {
        return chargingDuration;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getToken() {
        return token;
    }

    public String getDrOrderId() {
        return drOrderId;
    }
}
