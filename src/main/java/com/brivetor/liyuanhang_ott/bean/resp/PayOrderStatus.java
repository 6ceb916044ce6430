package com.brivetor.liyuanhang_ott.bean.resp;

/**
 * Pay state of an order; status "1" means paid.
 */
public class PayOrderStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
