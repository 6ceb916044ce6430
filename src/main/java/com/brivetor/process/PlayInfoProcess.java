package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.play.PlayBgListRequest;
import com.dr.iptv.msg.req.play.PlayResRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 *
 * player播放时相关信息
 */
@Deprecated
public class PlayInfoProcess {

    private String TAG="PlayInfoProcess";
    private Context mContext;

    public PlayInfoProcess(Context mContext){
        this.mContext=mContext;
    }

    /**
     * playres
     *
     * @param  resCode	媒资ID
     * @param  resType	媒体类型	Int(2)
     * @param  userId	用户标识
     */
    public void getPlayRes(String resCode, int resType, String userId,  BeanResponseCallback callback, boolean showDialog) {
        PlayResRequest request=new PlayResRequest();
        // Node code comes from ConstantValue, but no project is set for this request.
        request.setNodeCode(ConstantValue.nodeCode);
        request.setResType(resType);
        request.setUserId(userId);
        request.setResCode(resCode);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().playres(""),"",request,callback,showDialog);
    }

    /**
     * 音乐播放时背景请求
     * @param  artistCode	歌手ID
     * @param  resCode	歌曲ID
     * */
    public void getPlayBgList(String artistCode, String resCode, BeanResponseCallback callback, boolean showDialog){
        // Only the two codes are set. As in getPlayRes, the caller's dialog flag is passed through.
        PlayBgListRequest request=new PlayBgListRequest();
        request.setArtistCode(artistCode);
        request.setResCode(resCode);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().bglist(""),"",request,callback,showDialog);
    }
}
