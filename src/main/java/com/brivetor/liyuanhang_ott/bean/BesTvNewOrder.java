/*
 * Holds one order result whose fields are all supplied at once through a fifteen-argument
 * constructor and can then be changed one by one through setters; getters return each field
 * exactly as stored and nothing is validated or derived.
 */
package com.brivetor.liyuanhang_ott.bean;

/**
 * Declares no no-argument constructor, so the explicit one below is the only way to create an
 * instance.
 */
public class BesTvNewOrder {

    private String bestvId;
    private int code;
    private String drOrderId;
    private String orderTransNo;

    /**
     * Assigns each argument straight to the field of the same name; thirteen parameters are
     * Strings, so two passed in swapped order still compile and only show up as wrong field
     * values, and null is accepted for any of them.
     */
    public BesTvNewOrder(String bestvId, int code, String drOrderId, String orderTransNo, String qrUrl, String streamNo, Object tag, String text, String thirdOrderNo, String thirdUid, String price, String pName, String pType, String payType, String pCode) {
        this.bestvId = bestvId;
        this.code = code;
        this.drOrderId = drOrderId;
        this.orderTransNo = orderTransNo;
        this.qrUrl = qrUrl;
        this.streamNo = streamNo;
        this.tag = tag;
        this.text = text;
        this.thirdOrderNo = thirdOrderNo;
        this.thirdUid = thirdUid;
        this.price = price;
        this.pName = pName;
        this.pType = pType;
        this.payType = payType;
        this.pCode = pCode;
    }

    public String getBestvId() {
        return bestvId;
    }

    public int getCode() {
        return code;
    }

    public String getDrOrderId() {
        return drOrderId;
    }

    public String getOrderTransNo() {
        return orderTransNo;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * price is kept as a String and returned exactly as passed in; no numeric check or parsing
     * happens here.
     */
    public String getPrice() {
        return price;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getStreamNo() {
        return streamNo;
    }

    /**
     * tag is typed Object, so readers must cast it to the type that was stored.
     */
    public Object getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public String getpCode() {
        return pCode;
    }

    public String getpName() {
        return pName;
    }

    public String getpType() {
        return pType;
    }

    public void setBestvId(String bestvId) {
        this.bestvId = bestvId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDrOrderId(String drOrderId) {
        this.drOrderId = drOrderId;
    }

    public void setOrderTransNo(String orderTransNo) {
        this.orderTransNo = orderTransNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows anywhere in the
     * class body.
     */
    private String price;
    private String pName;
    private String pType;
    private String payType;
    private String pCode;

    private String qrUrl;
    private String streamNo;
    private Object tag;
    private String text;
    private String thirdOrderNo;
    private String thirdUid;
}
