/*
 * Response subclass holding a member's profile, ids, order, validity date and a list of per-member
 * status entries, accessed through getters and setters.
 */
package com.dr.iptv.msg.res.user.info;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.MemberStatus;
import com.dr.iptv.msg.vo.MemberVo;

import java.util.List;

public class MemberInfoResponse extends Response {

    private MemberVo info;
    private String memberId;
    private String wxLoginMemberId;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int order;
    private String validDate;
    private List<MemberStatus> memberStatus;

    /**
     * getInfo and getMemberVo read the same field, and setInfo and setMemberVo both write it, so
     * either pair can be used and the last write wins.
     */
    public MemberVo getInfo() {
        return info;
    }

    public MemberVo getMemberVo() {
        return info;
    }

    public String getMemberId() {
        return memberId;
    }

    public List<MemberStatus> getMemberStatus() {
        return memberStatus;
    }

    public int getOrder() {
        return order;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getWxLoginMemberId() {
        return wxLoginMemberId;
    }

    public void setInfo(MemberVo info) {
        this.info = info;
    }

    public void setMemberVo(MemberVo info) {
        this.info = info;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getMemberStatus.
     */
    public void setMemberStatus(List<MemberStatus> memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setWxLoginMemberId(String wxLoginMemberId) {
        this.wxLoginMemberId = wxLoginMemberId;
    }
}
