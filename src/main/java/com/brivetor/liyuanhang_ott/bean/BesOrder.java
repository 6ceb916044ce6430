/*
 * Holds one order record as plain mutable fields; each getter returns its field as stored and each
 * setter overwrites it with no validation, conversion or defaulting.
 */
package com.brivetor.liyuanhang_ott.bean;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every String and
 * the Object tag null and both int fields 0 until the setters fill them.
 */
public class BesOrder {
    private String account_id;
    private String account_type;
    private String api_service_code;
    private String biz_trade_no;
    private String callback_url;
    private String client_code;

    public String getAccount_id() {
        return account_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getApi_service_code() {
        return api_service_code;
    }

    public String getBiz_trade_no() {
        return biz_trade_no;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public String getClient_code() {
        return client_code;
    }

    /**
     * Returns a primitive int, so a record whose code was never set reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    public int getCode() {
        return code;
    }

    /**
     * consume_fee is a whole-number int, and no unit, scale or sign check is applied to it here.
     */
    public int getConsume_fee() {
        return consume_fee;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_title() {
        return description_title;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_name_title() {
        return item_name_title;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public String getStreamNo() {
        return streamNo;
    }

    /**
     * tag is typed Object, so the caller must cast it to whatever type was stored; a wrong cast
     * fails at run time with ClassCastException.
     */
    public Object getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setApi_service_code(String api_service_code) {
        this.api_service_code = api_service_code;
    }

    public void setBiz_trade_no(String biz_trade_no) {
        this.biz_trade_no = biz_trade_no;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setClient_code(String client_code) {
        this.client_code = client_code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConsume_fee(int consume_fee) {
        this.consume_fee = consume_fee;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription_title(String description_title) {
        this.description_title = description_title;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_name_title(String item_name_title) {
        this.item_name_title = item_name_title;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setSign(String sign) {
        this.sign = sign;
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

    /**
     * These fields are declared after the accessors that use them; Java resolves fields across the
     * whole class body, so this order has no effect.
     */
    private int code;
    private int consume_fee;
    private String description;
    private String description_title;
    private String item_name;
    private String item_name_title;
    private String nonce_str;
    private String sign;
    private String streamNo;
    private Object tag;
    private String text;
}
