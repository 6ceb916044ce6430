/*
 * Adds a resource code to ProductAuthRequest's product and user pair; all three fields are private
 * and written only by setters.
 */
package com.dr.iptv.msg.req.auth;

public class VasAuthRequest {

    private String productCode;
    private String resCode;
    private String userId;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
