/*
 * Wraps one member id, written only by its setter.
 */
package com.dr.iptv.msg.req.user.info;

public class MemberInfoRequest {

    private String memberId;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
