package com.brivetor.lib_member.bean;

import com.dr.iptv.msg.res.base.Response;

public class MemberLoginInfoResponse extends Response {
    /** 0: the member was logged out elsewhere. */
    public int logoutFlag;
}
