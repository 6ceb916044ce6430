/*
 * Read-only order bean: continueType, data and drOrderId are strings, and price is an int rather
 * than a string.
 */
package com.brivetor.liyuanhang_ott.bean;

public class JiMiOrder {
    private String continueType;
    private String data;
    private String drOrderId;
    private int price;

    public String getContinueType() {
        return continueType;
    }

    public String getData() {
        return data;
    }

    public String getDrOrderId() {
        return drOrderId;
    }

    public int getPrice() {
        return price;
    }
}
