package com.brivetor.process;

import com.dr.iptv.msg.req.recommend.localhot.LocalHotAlbumRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;

/**
 *
 * 推荐相关请求
 */
@Deprecated
public class RecommandProcess {

    private String  TAG="RecommandProcess";

    /**
     * 热门专辑推荐
     * @param userId 用户标识
     * @param project 所属产品
     * @param ip 用户ＩＰ
     * */
    public void localhot(String userId, String project, String ip, BeanResponseCallback callback){
        // All three values come from the caller, and nothing is read from ConstantValue. Uses the
        // overload that takes no Context and no dialog flag.
        LocalHotAlbumRequest request=new LocalHotAlbumRequest();
        request.setUserId(userId);
        request.setProject(project);
        request.setIp(ip);
        NetEntity.sendPostJson(ConstantArg.getInstant().recommand_local_album(""),request,callback);
    }
}
