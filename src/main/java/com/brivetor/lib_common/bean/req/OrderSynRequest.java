/*
 * Order sync body with public order id, product version and sign fields.
 */
package com.brivetor.lib_common.bean.req;

public class OrderSynRequest {

    public String orderId;
    public String proVersion;
    public String sign;
}
