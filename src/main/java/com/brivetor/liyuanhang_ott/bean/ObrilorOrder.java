/*
 * Public fields set directly with no accessors; commodityType starts at 0, while the boxed
 * commodityCount starts null.
 */
package com.brivetor.liyuanhang_ott.bean;

public class ObrilorOrder {
    public String appOrderCode;
    public Integer commodityCount;
    public String commodityId;
    public String commodityName;
    public int commodityType = 0;
    public String orderType;
    public String payMoney;
    public String serverId;
    public String serverName;

}
