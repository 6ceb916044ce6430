/*
 * Read-only order bean carrying two pay URLs, aliPayUrl and wxPayUr, an int price and the order id
 * drOrder; each getter is named after its field as spelled.
 */
package com.brivetor.liyuanhang_ott.bean;

public class JianGuoOrder {
    private String aliPayUrl;
    private String wxPayUr;
    private int price;
    private String drOrder;

    public String getAliPayUrl() {
        return aliPayUrl;
    }

    public String getWxPayUr() {
        return wxPayUr;
    }

    public int getPrice() {
        return price;
    }

    public String getDrOrder() {
        return drOrder;
    }
}
