/*
 * Mutable set of public fields for logging one payment flow: order flags, the login, logout and
 * pay steps with their times and errors stored as strings, and the user info.
 */
package com.brivetor.lib_common.bean;

/**
 * 描述 : 支付埋点日志收集
 */
public class PayLogRecord  {

    /**
     * orderType and doOrder start at -1, so -1 is what a reader sees until something is assigned;
     * the booleans start false and the strings null.
     */
    public int orderType = -1;

    //发起支付标识
    public int doOrder = -1;

    public boolean loginStatus;

    public String loginTime;

    public boolean payStatus;

    public String payTime;

    public String exitTime;//退出时间

    public String userId;
    public String date;

    //开始登录的时间
    public String loginStartTime;
    public String loginOutStartTime;
    public String loginOutError;
    public String loginOutSuccessTime;

    public String userLoginAfterPayStartTime;
    public String userLoginAfterPayTime;
    public String userLoginAfterPayError;
    public String userLoginAfterLoginStartTime;
    public String userLoginAfterLoginTime;
    public String userLoginAfterLoginError;


    public UserInfo mUserInfo;

}
