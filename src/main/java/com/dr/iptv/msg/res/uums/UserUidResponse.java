/*
 * Response subclass carrying a user's uid, phone, union id, third-party id and a list of member
 * ids.
 */
package com.dr.iptv.msg.res.uums;

import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class UserUidResponse extends Response {

    /**
     * Primitive long, so a response without a uid reads 0.
     */
    private long uid;
    private String phone;
    private String wxUnionId;
    private String thirdId;
    private List<String> memberIds;

    public List<String> getMemberIds() {
        return memberIds;
    }

    public String getPhone() {
        return phone;
    }

    public String getThirdId() {
        return thirdId;
    }

    public long getUid() {
        return uid;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    /**
     * Keeps the passed list reference, so getMemberIds returns that same list and sees any later
     * changes made to it.
     */
    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }
}
