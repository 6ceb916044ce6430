/*
 * Carries one login or payment event as an action string plus a boolean, both fixed at
 * construction and never changed afterwards.
 */
package com.brivetor.lib_common.bean.vo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginPayStatues {
    /**
     * SOURCE retention drops the annotation at compile time, so only its String constants exist at
     * runtime, and mAction is not checked against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        //登录成功
        String login = "login";
        String loginInitAuth = "loginInit";
        // 离线
        String offLine = "offLine";
        // 登出
        String logout = "logout";
        // 支付成功
        String pay = "pay";
        // 播放支付成功
        String playPay = "playPay";

    }
    //事件
    public final String mAction;
    //登录为true，登出为false
    public final boolean mStatues;

    public LoginPayStatues(String action, boolean loginIn) {
        mAction = action;
        mStatues = loginIn;
    }

}
