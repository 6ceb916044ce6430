package com.brivetor.lib_member.bean;

/**
 * The logged-in member as the member web page returns it.
 */
public class MemberInfo {
    public String memberId;
    public String userToken;
}
