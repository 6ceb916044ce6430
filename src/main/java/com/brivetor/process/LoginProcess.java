/*
 * Sends one login-init request. The user, platform, resolution, box type, province, product and
 * region values all come from ConstantValue, and only the project list comes from the caller.
 */
package com.brivetor.process;

import com.dr.iptv.msg.req.user.init.LoginInitRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 *
 * 用户登陆操作
 */
@Deprecated
public class LoginProcess {

    private String TAG = "LoginProcess";

    /**
     * 登录初始化，用户及终端信息取自 ConstantValue
     * @param project 所属产品，未传时使用默认产品
     * */
    public void loginInit(BeanResponseCallback callback,String... project){
        // Calling loginInit(cb) gives an empty array, and passing an explicit null gives null.
        // Both become {ConstantValue.project}. loginInit(cb, "a", "b") is sent as {"a", "b"}.
        if (project==null || project.length==0){
            project=new String[1];
            project[0]= ConstantValue.project;
        }

        LoginInitRequest request=new LoginInitRequest();
        request.setUserId(ConstantValue.userId);
        request.setPlatform(ConstantValue.platform);
        request.setResolution(ConstantValue.resolution);
        request.setStbType(ConstantValue.stbType);
        request.setProvince(ConstantValue.provinceId);
        request.setProductCode(ConstantValue.productCode);
        request.setRegion(ConstantValue.region);
        request.setProject(project);
        NetEntity.sendPostJson(ConstantArg.getInstant().userLoginInit(""),request,callback);
    }
}
