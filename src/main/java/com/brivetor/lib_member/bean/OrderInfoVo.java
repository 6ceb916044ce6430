package com.brivetor.lib_member.bean;

/**
 * One member order of the order history.
 */
public class OrderInfoVo {
    private int status;
    private String proName;
    /** Pay time in ms. */
    private String payTime;
    /** Price in cents. */
    private int priceSales;
    private String orderStatusStr;

    public int getStatus() {
        return status;
    }

    public String getProName() {
        return proName;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPriceSales() {
        return priceSales;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }
}
