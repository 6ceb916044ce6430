/*
 * Mutable order bean of twelve public string fields plus the int field huan, all set and read
 * directly; prices and counts are held as strings.
 */
package com.brivetor.liyuanhang_ott.bean;

public class HuanOrder {
    public String productName;
    public String productCount;
    public String productPrice;
    public String appSerialNo;
    public String appPayKey;
    public String noticeUrl;
    public String validateType;
    public String accountID;
    public String termUnitParam;
    public String validateParam;
    public String signType;
    public String orderType;
    public int huan;
}
