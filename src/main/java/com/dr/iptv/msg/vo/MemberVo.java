/*
 * Member record of three strings, memberId, mobile and name, readable only through getters.
 */
package com.dr.iptv.msg.vo;

public class MemberVo {

    private String memberId;
    private String mobile;
    private String name;

    public String getMemberId() {
        return memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
