/*
 * Request body that captures the user id and project when constructed and takes a scene string
 * afterwards.
 */
package com.dr.iptv.msg.req.user.info;

import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

public class MpLoginRequest{

    private String userId;
    private String project;
    private String sceneStr;

    /**
     * sceneStr stays null until setSceneStr is called; userId and project have no accessors here.
     */
    public MpLoginRequest(){
        this.userId = UserIdUtil.getUserId();
        this.project = ConstantValue.project;
    }

    public String getSceneStr(){
        return sceneStr;
    }

    public void setSceneStr(String sceneStr){
        this.sceneStr = sceneStr;
    }
}
