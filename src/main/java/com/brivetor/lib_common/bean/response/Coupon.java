/*
 * Coupon record read through getters, holding id, name, type, status, a day count, an expiry date
 * as a long, and two double amounts, price and overPrice.
 */
package com.brivetor.lib_common.bean.response;

public class Coupon {

    private String couponId;
    private String couponName;
    private int day;
    private long expireDate;
    /**
     * The amounts are doubles, so sums or differences of them can carry binary rounding error.
     */
    private double overPrice;
    private double price;
    private int status;
    private String type;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getDay() {
        return day;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public double getOverPrice() {
        return overPrice;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
