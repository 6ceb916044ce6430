package com.brivetor.lib_member.bean;

/**
 * Member state of one project in the login-init answer.
 */
public class ProStatus {
    public int order;
    public String validDate;
    public int continueType;
}
