/*
 * Order check request that carries a single order id, set through its setter.
 */
package com.brivetor.lib_common.bean.req;

public class BesTVCheckOrderRequest {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
