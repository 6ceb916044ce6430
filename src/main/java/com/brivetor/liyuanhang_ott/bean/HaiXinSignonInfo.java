/*
 * Sign-on bean built in a single constructor call that takes all four values; only token and
 * customerId can be read back, while name and subscriberId have no getter.
 */
package com.brivetor.liyuanhang_ott.bean;

public class HaiXinSignonInfo {
    private String token;
    private String name;
    private String customerId;
    private String subscriberId;

    public HaiXinSignonInfo(String token, String name, String customerId, String subscriberId) {
        this.token = token;
        this.name = name;
        this.customerId = customerId;
        this.subscriberId = subscriberId;
    }

    public String getToken() {
        return token;
    }

    public String getCustomerId() {
        return customerId;
    }
}
