/*
 * Holds a product code, an int source type and a user id; sourceType is 0 until setSourceType
 * runs.
 */
package com.dr.iptv.msg.req.order;

public class ProductCancleRequest {

    private String productCode;
    private int sourceType;
    private String userId;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
