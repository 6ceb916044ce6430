/*
 * Page-visit record that adds the device mac and a VIP flag, both read once when the bean is
 * created, to the fields of PageRecordBean. Its overrides either read the parent's package-private
 * fields or delegate to the parent setters.
 */
package com.brivetor.lib_common.bean;

import android.os.Build;
import android.text.TextUtils;

import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantValue;

/**
 * 描述 ：页面访问记录
 */
public class PageAccessRecordBean extends PageRecordBean {
    /**
     * Copied from ConstantValue.mac at construction, so later changes to that value do not reach
     * beans already made.
     */
    String mac = ConstantValue.mac;
    // 将用户身份做一个简单的界定，标示是否是VIP，0:非会员 1:会员
    private int auth = UserConfig.getUserInfo().isVIP() ? 1 : 0;

    public PageAccessRecordBean() {
        replaceMsg();
    }

    /**
     * Removes each literal backslash-n pair (not a newline) from Build.SERIAL, so "AB\nCD" written
     * out as six characters becomes "ABCD"; an empty or null serial is returned as is.
     */
    private String replaceMsg() {
        String serial = Build.SERIAL;
        if (!TextUtils.isEmpty(serial) && serial.contains("\\n")) {
            serial = serial.replace("\\n", "");
        }
        return serial;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setDebgu(boolean isDebgu) {
    }

    @Override
    public String getFragment() {
        return fragment;
    }

    @Override
    public void setFragment(String fragment) {
        super.setFragment(fragment);
    }

    @Override
    public String getPage() {
        return page;
    }

    @Override
    public void setPage(String page) {
        super.setPage(page);
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setUserName(String userName) {
    }

    @Override
    public void setUserType(int userType) {
        super.setUserType(userType);
    }
}
