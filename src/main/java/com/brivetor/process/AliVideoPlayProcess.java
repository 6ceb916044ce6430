/*
 * Builds request URLs through AliVcUtil.get from an action name and a video id, and for play info
 * and play auth sends them as GET requests with NetEntity.get and the stored Context. getVideoInfo
 * builds its URL but never sends it. Results and network errors reach the caller only through the
 * callback. Any InvalidKeyException or NoSuchAlgorithmException raised while the URL is built goes
 * straight to the caller, and the callback is not told.
 */
package com.brivetor.process;

import android.content.Context;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.utils.AliVcUtil;
import com.brivetor.process.vo.UpdateVideoInfoRequest;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 *
 * ali 视频处理相关
 */
@Deprecated
public class AliVideoPlayProcess {

    /**
     * Set once by the constructor and handed to every NetEntity.get call in this class.
     */
    private Context context;

    public AliVideoPlayProcess(Context context){
        this.context=context;
    }

    /**
     * 更新视频信息（未实现）
     * @param  title	视频标题
     * @param  userId	用户标识
     * */
    public void updateVideoInfo(UpdateVideoInfoRequest request, String title,String userId, BeanResponseCallback callback){


    }

    /**
     *
     * 删除视频（未实现）
     * @param  videoId	视频标识
     * @param  userId	用户标识
     * */
    public void deleteVideo(String videoId, String userId, BeanResponseCallback callback){

    }

    /**
     *
     * 获取视频信息，仅生成请求地址，不发送请求
     * @param  videoId	视频标识
     * @param  userId	用户标识
     * */
    public void getVideoInfo(String videoId, String userId, BeanResponseCallback callback) throws InvalidKeyException, NoSuchAlgorithmException {
        AliVcUtil util=new AliVcUtil();
        String url=util.get("GetVideoInfo",videoId);
    }

    /**
     *
     * 获取播放信息
     * @param  videoId	视频标识
     * */
    public void getPlayInfo(String videoId, BeanResponseCallback callback) throws InvalidKeyException, NoSuchAlgorithmException {
        AliVcUtil util=new AliVcUtil();
        // The action string picks the operation. Only it differs between the three URL-building
        // methods, and the same videoId is passed each time.
        String url=util.get("GetPlayInfo",videoId);
        // Sent as a GET with no body, so everything the request needs must already be in the URL
        // built above.
        NetEntity.get(context,url,callback);
    }


    /**
     *
     * 获取播放凭证
     * @param  videoId	视频标识
     * */
    public void getVideoPlayAuth(String videoId, BeanResponseCallback callback) throws InvalidKeyException, NoSuchAlgorithmException {
        AliVcUtil util=new AliVcUtil();
        String url=util.get("GetVideoPlayAuth",videoId);
        // Same path as getPlayInfo, with "GetVideoPlayAuth" as the action.
        NetEntity.get(context,url,callback);
    }


    /**
     * 获取视频列表（未实现）
     * @param  userId	用户标识
     * @param  code	专辑编号
     * */
    public void getVideoList(String userId,String code, BeanResponseCallback callback){

    }
}
