/*
 * Popup list query whose node, item, project, user type and user id are all read when the object
 * is created; position says where the popup appears.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

public class PopupListRequest {
    public String nodeCode;


    public int position;//位置标识
    public String item;
    public String project;

    public int userType;//用户类型
    /**
     * userId has no accessor and is reached only through the public field.
     */
    public String userId;

    /**
     * Reads shared constants, UserConfig and UserIdUtil once per instance, so a request keeps the
     * values from its creation time even if they change later.
     */
    public PopupListRequest() {
        nodeCode = ConstantValue.nodeCode;
        item = ConstantCommon.projectItem;
        project = ConstantValue.project;
        userType = UserConfig.getUserType();
        userId = UserIdUtil.getCurrentId();

    }

    public String getItem() {
        return item;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public int getPosition() {
        return position;
    }

    public String getProject() {
        return project;
    }

    public int getUserType() {
        return userType;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }


    /**
     * Runs the no-arg constructor first so every default is filled, then sets position. new
     * PopupListRequest(2) matches new PopupListRequest() except that its position is 2.
     */
    public PopupListRequest(int position) {

        this();
        this.position = position;
    }

}
