/*
 * Write-only parameter bean: each of the twelve private snake_case fields has one setter and no
 * getter, so nothing reads them back in Java. A field whose setter is never called stays null, and
 * by default Gson leaves null fields out of its output, so an unset parameter is missing from the
 * output rather than empty.
 */
package com.brivetor.liyuanhang_ott.bean;

/**
 * Parameters handed to the MangGuo cashier, serialised with Gson under these names.
 */
public class MangGuoParams {
    /**
     * The field names, not the setter names, become the output keys, so renaming a field changes
     * what is sent.
     */
    private String cp_id;
    private String app_id;
    private String product_id;
    private String product_name;
    private String cp_order_no;
    private String price;
    private String pay_amount;
    private String cp_user_id;
    private String cp_expand;
    private String notify_url;
    /**
     * Lower-case timestamp, unlike MangGuoOrder's timeStamp; setTimestamp is where the two
     * spellings meet.
     */
    private String timestamp;
    /**
     * sign is stored as given; this class neither computes it nor checks it against the other
     * values.
     */
    private String sign;

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setCp_order_no(String cp_order_no) {
        this.cp_order_no = cp_order_no;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public void setCp_expand(String cp_expand) {
        this.cp_expand = cp_expand;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
