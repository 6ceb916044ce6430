/*
 * Order bean of six public string fields that are set and read directly, with no accessors.
 */
package com.brivetor.liyuanhang_ott.bean;

public class LenovoOrder {
    public String totalFee;
    public String tradeNo;
    public String subject;
    public String body;
    public String notifyUrl;
    public String thirdAppId;
}
