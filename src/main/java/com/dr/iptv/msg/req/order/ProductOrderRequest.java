/*
 * Has the same fields as ProductCancleRequest plus a resource code; setters write the private
 * fields with no validation, and nothing in the class reads them.
 */
package com.dr.iptv.msg.req.order;

public class ProductOrderRequest {

    private String productCode;
    private String resCode;
    private int sourceType;
    private String userId;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
