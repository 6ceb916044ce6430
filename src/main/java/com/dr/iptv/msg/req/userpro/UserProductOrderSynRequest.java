/*
 * Holds an order sync request with nine fields, each set one by one: userId, project and entryId;
 * orderProCode and ttpProCode; the ints optType, payType and result; and the text retDesc. Nothing
 * here checks or reads a field back, so strings not set remain null and ints not set remain 0.
 */
package com.dr.iptv.msg.req.userpro;

public class UserProductOrderSynRequest {

    private String entryId;
    private int optType;
    private String orderProCode;
    private int payType;
    private String project;
    private int result;
    private String retDesc;
    private String ttpProCode;
    private String userId;

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setOrderProCode(String orderProCode) {
        this.orderProCode = orderProCode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    public void setTtpProCode(String ttpProCode) {
        this.ttpProCode = ttpProCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
