/*
 * Pairs a product code with a user id; both are set only through setters.
 */
package com.dr.iptv.msg.req.auth;

public class ProductAuthRequest {

    private String productCode;
    private String userId;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
