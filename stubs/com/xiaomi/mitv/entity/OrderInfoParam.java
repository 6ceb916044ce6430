// Stand-in for the Xiaomi TV pay SDK (vendor code, not served): only the members PayWithXiaomi uses.
// There is no Xiaomi pay service here, so no order is ever created (the pay flow ends unpaid).
package com.xiaomi.mitv.entity;

public class OrderInfoParam {
    private String country;
    private String deviceID;
    private String language;
    private int platform;
    private String sdk_version;
    private String codever;
    private int biz;
    private String bizChannel;
    private String mac;
    private Long appId;
    private String customerOrderId;
    private long trxAmount;
    private String orderDesc;
    private String rid;
    private String sn;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setCodever(String codever) {
        this.codever = codever;
    }

    public void setBiz(int biz) {
        this.biz = biz;
    }

    public void setBizChannel(String bizChannel) {
        this.bizChannel = bizChannel;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setCustomerOrderId(String customerOrderId) {
        this.customerOrderId = customerOrderId;
    }

    public void setTrxAmount(long trxAmount) {
        this.trxAmount = trxAmount;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCustomerOrderId() {
        return customerOrderId;
    }
}
