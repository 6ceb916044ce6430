package com.konka.tvpay.data.bean.builder;

import com.google.gson.Gson;

/* Stand-in for the Konka TV pay SDK order builder (not available): holds the order fields and
 * gives them as JSON. */
public class KonkaPayOrderBuilder {
    private String cpId;
    private String appId;
    private String goodsId;
    private String goodsName;
    private String cpOrderId;
    private String price;
    private String payAmount;
    private String distributionChannels;
    private String cpPrivateInfo;
    private String notifyUrl;
    private String useKonkaUserSys;
    private String sign;

    public KonkaPayOrderBuilder setCpId(String cpId) { this.cpId = cpId; return this; }

    public KonkaPayOrderBuilder setAppId(String appId) { this.appId = appId; return this; }

    public KonkaPayOrderBuilder setGoodsId(String goodsId) { this.goodsId = goodsId; return this; }

    public KonkaPayOrderBuilder setGoodsName(String goodsName) { this.goodsName = goodsName; return this; }

    public KonkaPayOrderBuilder setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; return this; }

    public KonkaPayOrderBuilder setPrice(String price) { this.price = price; return this; }

    public KonkaPayOrderBuilder setPayAmount(String payAmount) { this.payAmount = payAmount; return this; }

    public KonkaPayOrderBuilder setDistributionChannels(String channels) { this.distributionChannels = channels; return this; }

    public KonkaPayOrderBuilder setCpPrivateInfo(String cpPrivateInfo) { this.cpPrivateInfo = cpPrivateInfo; return this; }

    public KonkaPayOrderBuilder setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; return this; }

    public KonkaPayOrderBuilder setUseKonkaUserSys(String useKonkaUserSys) { this.useKonkaUserSys = useKonkaUserSys; return this; }

    public KonkaPayOrderBuilder setSign(String sign) { this.sign = sign; return this; }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
