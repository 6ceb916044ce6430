/*
 * Pairs a record id with a phone number, both written only through setters.
 */
package com.dr.iptv.msg.req.act;

public class TelAddRequest {

    private String recId;
    private String tel;

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
