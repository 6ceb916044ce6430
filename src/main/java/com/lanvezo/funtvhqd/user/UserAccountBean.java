/*
 * Serializable holder for a user's account id, an app marker and a map of extra string parameters;
 * it only stores and returns values, with no validation.
 */
package com.lanvezo.funtvhqd.user;

import java.io.Serializable;
import java.util.HashMap;

public class UserAccountBean implements Serializable {

    /**
     * 用户id
     */
    private String accountId;

    /**
     * 用于区分接口请求来自不同的应用
     */
    private String appMark;

    /**
     * 其他参数，用户类型、apk版本号等
     */
    private HashMap<String, String> otherParams;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAppMark() {
        return appMark;
    }

    public void setAppMark(String appMark) {
        this.appMark = appMark;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this bean; it is null until
     * set.
     */
    public HashMap<String, String> getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(HashMap<String, String> otherParams) {
        this.otherParams = otherParams;
    }
}
