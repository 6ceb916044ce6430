/*
 * Response subclass with the same fields as UserUidResponse plus a single memberId alongside the
 * memberIds list.
 */
package com.dr.iptv.msg.res.uums;

import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class UserUnionInfoResponse extends Response {

    /**
     * Defaults to 0 when never set.
     */
    private long uid;
    private String phone;
    private String wxUnionId;
    private String thirdId;
    /**
     * Independent of memberIds: nothing here keeps it in that list or derives one from the other.
     */
    private String memberId;
    private List<String> memberIds;

    public String getMemberId() {
        return memberId;
    }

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

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Stores the given list by reference; a null argument makes getMemberIds return null.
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
