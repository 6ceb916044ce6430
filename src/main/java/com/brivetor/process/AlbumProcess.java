package com.brivetor.process;

import android.util.Log;

import com.dr.iptv.msg.req.album.AlbumResListRequest;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;

/**
 *
 * 专辑详情内容
 */
@Deprecated
public class AlbumProcess {

    private String TAG="AlbumProcess";

    /**
     * 专辑详情
     * @param albumCode 专辑编号
     * @param userId 用户标识
     * @param project 项目 project
     * @param cur 当前页
     * @param pageSize 页大小
     * */
    public void getAlbumResList(String albumCode,String userId,String project,int cur,int pageSize, BeanResponseCallback callback){
        // Unlike most callers, project is a parameter here rather than read from ConstantValue.
        AlbumResListRequest request=new AlbumResListRequest();
        request.setAlbumCode(albumCode);
        request.setCur(cur);
        request.setPageSize(pageSize);
        request.setUserId(userId);
        request.setProject(project);
        // The whole request is serialized to JSON on every call, just for this error-level log
        // line.
        Log.e(TAG, "AlbumResListRequest"+ new Gson().toJson(request));
        // Uses the overload that takes no Context and no dialog flag.
        NetEntity.sendPostJson(ConstantArg.getInstant().album_res_list(""),request,callback);
    }
}
