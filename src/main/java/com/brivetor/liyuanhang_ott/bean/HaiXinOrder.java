/*
 * Order bean: the first four fields can be read and written, while drProductCode and drOrderId
 * have getters only, and nothing in the class sets them.
 */
package com.brivetor.liyuanhang_ott.bean;

public class HaiXinOrder {
    /**
     * The upper-case field names stay as they are; any mapping of this class by field name uses
     * them as keys.
     */
    private String AppName;
    private String PackageName;
    private String PaymentMD5Key;
    private String Token;
    private String drProductCode;
    private String drOrderId;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPaymentMD5Key() {
        return PaymentMD5Key;
    }

    public void setPaymentMD5Key(String paymentMD5Key) {
        PaymentMD5Key = paymentMD5Key;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getDrProductCode() {
        return drProductCode;
    }

    public String getDrOrderId() {
        return drOrderId;
    }
}
