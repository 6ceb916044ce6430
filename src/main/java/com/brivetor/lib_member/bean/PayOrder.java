package com.brivetor.lib_member.bean;

/**
 * The order the cashier page hands to a channel's pay SDK (JS pay), read with Gson. Each channel
 * uses its own subset of the fields.
 */
public class PayOrder {
    public String order;
    public String pid;
    public String name;
    public String desc;
    public String price;
    public String channel;
    public String extra;
    public String custOrderId;
    public String appId;
    public String orderDesc;
    public String productName;
    public String productSubname;
    public String productType;
    public String tradeId;
    public String appCode;
    public String amount;
    public String imgUrl;
    public String count;
    public String specialType;
    public String spec;
    public String cpId;
    public String cpOrderId;
    public String goodsId;
    public String goodsName;
    public String payAmount;
    public String cpPrivateInfo;
    public String notifyUrl;
    public String useKonkaUserSys;
    public String sign;
    private String drOrderId;
    private String drProductCode;

    public String getDrOrderId() {
        return drOrderId;
    }

    public String getDrProductCode() {
        return drProductCode;
    }
}
