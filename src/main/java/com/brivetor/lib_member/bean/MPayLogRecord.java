package com.brivetor.lib_member.bean;

import com.brivetor.lib_common.bean.UserInfo;

/**
 * Times and URLs of the member login and pay pages, kept for the pay log.
 */
public class MPayLogRecord {
    public String shouldOverrideUrlTime;
    public String loginTime;
    public String loginUrl;
    public String loginShouldOverrideUrl;
    public String loginSuccessTime;
    public String loginWaitTime;
    public String loginFailTime;
    public String payTime;
    public String payUrl;
    public String payShouldOverrideUrl;
    public String paySuccessTime;
    public String payFailTime;
    public String setMemberInfoTime;
    public String order;
    public UserInfo mMemberInfo;
}
