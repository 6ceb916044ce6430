/*
 * Login body for a member. The project identity (item, project, stbType) and the user id are
 * filled automatically. The account, access, token, device, source and sales fields stay null
 * until the caller sets them. Every field has a getter and setter, so any default can be replaced
 * before sending.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

/**
 * <p>
 * 类描述：用户登录实体
 */

public class MemberLoginRequest {

    private String userId;
    private String accessId;
    /**
     * memberId is kept apart from userId and is not filled by the constructor.
     */
    private String memberId;

    private String userToken;
    private String device;
    private String freshToken;

    /**
     * item, project and stbType are copied from constants when the object is built, so later
     * changes to those constants do not reach an existing request.
     */
    private String item = ConstantCommon.projectItem;
    private String project = ConstantValue.project;

    private String source;//来源
    /**
     * Fixed default, sent unless it is replaced through setReturnUrl.
     */
    private String returnUrl = "lyh";

    private String stbType = ConstantValue.stbType;//机顶盒类型

    private String salesId;

    /**
     * The super() call reaches Object only; the real work is filling userId.
     */
    public MemberLoginRequest() {
        super();
        // Takes UserIdUtil.getUserId(), whereas the other requests here use getCurrentId;
        // setUserId can replace it.
        userId = UserIdUtil.getUserId();
    }

    public String getAccessId() {
        return accessId;
    }

    public String getDevice() {
        return device;
    }

    public String getFreshToken() {
        return freshToken;
    }

    public String getItem() {
        return item;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getProject() {
        return project;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSalesId() {
        return salesId;
    }

    public String getSource() {
        return source;
    }

    public String getStbType() {
        return stbType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFreshToken(String freshToken) {
        this.freshToken = freshToken;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStbType(String stbType) {
        this.stbType = stbType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
