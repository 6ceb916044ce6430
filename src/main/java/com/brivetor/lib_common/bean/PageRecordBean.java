/*
 * Base statistics record for a page visit. Page, fragment, time, page UUID and user type are set
 * through setters, while the user, province, project and app identity fields are captured from
 * ConstantCommon, ConstantValue, UserConfig and UserIdUtil when each instance is created.
 * Subclasses in this package, such as PageAccessRecordBean, read the package-private fields
 * directly.
 */
package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

/**
 * 描述 ：数据统计埋点日志，页面访问记录
 */
public class PageRecordBean {
    /**
     * Package-private rather than private so same-package subclasses can read them without the
     * getters; until they are set, the strings are null and time and userType are 0.
     */
    String pageName;
    String fragment;
    String page;
    long time;
    private String pageUUID;

    private String fragmentValue;
    private String fragmentByName;
    private String recordVersionCode;
    int userType;

    /**
     * Field initializers run on every construction, so each record holds the values current at
     * that moment; a record made before those sources change keeps the old values.
     */
    protected String uuid = ConstantCommon.UUID;//唯一标识符
    protected String userId = UserIdUtil.getUserId();
    protected String memberID = UserConfig.getMemberId();
    protected String provinceId = ConstantValue.provinceId;
    protected String project = ConstantValue.project;
    protected String nodeCode = ConstantValue.nodeCode;
    protected long appVersionCode = ConstantCommon.appVersionCode;// App版本号
    protected String appVersionName = ConstantCommon.appVersionName;//App版本名称
    protected String item = ConstantCommon.projectItem;//项目编号
    protected String  channel = ConstantCommon.channel;//渠道

    /**
     * Empty because all setup is done by the field initializers, which run before this body.
     */
    public PageRecordBean() {
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public String getFragmentByName() {
        return fragmentByName;
    }

    public void setFragmentByName(String fragmentByName) {
        this.fragmentByName = fragmentByName;
    }

    public String getFragmentValue() {
        return fragmentValue;
    }

    public void setFragmentValue(String fragmentValue) {
        this.fragmentValue = fragmentValue;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageUUID() {
        return pageUUID;
    }

    public void setPageUUID(String pageUUID) {
        this.pageUUID = pageUUID;
    }

    public String getRecordVersionCode() {
        return recordVersionCode;
    }

    public void setRecordVersionCode(String recordVersionCode) {
        this.recordVersionCode = recordVersionCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
