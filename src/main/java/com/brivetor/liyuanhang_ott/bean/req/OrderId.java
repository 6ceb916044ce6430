/*
 * Request body holding one order id, set once in the constructor and never read back through the
 * class.
 */
package com.brivetor.liyuanhang_ott.bean.req;

public class OrderId {
    private String orderId;

    public OrderId(String orderId) {
        this.orderId = orderId;
    }
}
