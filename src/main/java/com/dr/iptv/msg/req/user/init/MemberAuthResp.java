/*
 * Response subclass holding member authorization results, with plain getters and setters and no
 * other logic.
 */
package com.dr.iptv.msg.req.user.init;

import com.dr.iptv.msg.res.base.Response;

public class MemberAuthResp extends Response {

    /**
     * Primitive int, so it reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int order;

    private String validDate;
    /**
     * useUp and receiveVIP default to false when never set; validDate is an unparsed string and
     * defaults to null.
     */
    private boolean useUp;
    private boolean receiveVIP;

    public int getOrder() {
        return order;
    }

    public String getValidDate() {
        return validDate;
    }

    public boolean isReceiveVIP() {
        return receiveVIP;
    }

    public boolean isUseUp() {
        return useUp;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setReceiveVIP(boolean receiveVIP) {
        this.receiveVIP = receiveVIP;
    }

    public void setUseUp(boolean useUp) {
        this.useUp = useUp;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
