package com.brivetor.process;

import com.dr.iptv.msg.req.apk.ApkVersionRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;

/**
 *
 * APK 版本处理过程
 */
@Deprecated
public class ApkVersionProcess {


    private String TAG="ApkVersionProcess";

    /**
     * APK 版本获取
     * @param projectName APP项目名称
     * @param nodeCode 物理渠道号
     * @param store 所属应用商店
     * @param versionCode 版本号
     * */
    public void apkversionGet(String projectName, String nodeCode, String store, int versionCode, BeanResponseCallback callback){
        // Only these four fields are set, and nothing is read from ConstantValue.
        ApkVersionRequest request=new ApkVersionRequest();
        request.setStore(store);
        request.setNodeCode(nodeCode);
        request.setProjectName(projectName);
        request.setVersionCode(versionCode);
        // Uses the overload that takes no Context and no dialog flag.
        NetEntity.sendPostJson(ConstantArg.getInstant().apkversionGet(""),request,callback);
    }
}
