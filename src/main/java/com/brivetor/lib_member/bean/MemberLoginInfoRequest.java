/*
 * Request data holding a member id, a project and a user id.
 */
package com.brivetor.lib_member.bean;

public class MemberLoginInfoRequest {
    public String memberId;
    public String project;
    public String userId;
}
