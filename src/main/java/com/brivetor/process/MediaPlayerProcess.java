/*
 * Wraps media list requests. Each method fills a request bean and posts it as JSON through
 * NetEntity.sendPostJson, using the stored Context and the caller's showDialog flag, and the
 * response arrives through the callback. The URLs come from static OkhttpsArg fields, except in
 * addRes, which takes its URL from ConstantArg. No state is kept between calls apart from the
 * Context.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.media.MediaAddResRequest;
import com.dr.iptv.msg.req.media.MediaAddRessRequest;
import com.dr.iptv.msg.req.media.MediaResListOptRequest;
import com.dr.iptv.msg.req.media.MediaResListRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.OkhttpsArg;

/**
 *
 * 关于媒体播放操作
 */
@Deprecated
public class MediaPlayerProcess {


    private String TAG="MediaPlayerProcess";
    /**
     * Set only by the constructor and passed to every request, so it must stay valid for as long
     * as requests are sent.
     */
    private Context mContext;

    public MediaPlayerProcess(Context mContext){
        this.mContext=mContext;
    }

    /**
     * @param  mediaType	媒体类型	int(2)	Int	M
     * @param  userId	用户ＩＤ	String(50)	Char	M
     * @param  cur	当前页	int	Int	M
     * @param  pageSize	页大小	int(4)	Int	M
     */
    public void getMediaResList(int mediaType, String userId, int cur, int pageSize,BeanResponseCallback callback, boolean showDialog){
        MediaResListRequest request=new MediaResListRequest();
        request.setCur(cur);
        // Project and node code come from ConstantValue, and paging, media type and user come from
        // the caller.
        request.setProject(ConstantValue.project);
        request.setNodeCode(ConstantValue.nodeCode);
        request.setMediaType(mediaType);
        request.setPageSize(pageSize);
        request.setUserId(userId);
        // The URL is the static OkhttpsArg.get_reslist field, not a ConstantArg lookup.
        NetEntity.sendPostJson(mContext, OkhttpsArg.get_reslist,"",request,callback,showDialog);

    }

    public  void optResList(String resCode,int mediaType,String optType,String userId,BeanResponseCallback callback, boolean showDialog){
        MediaResListOptRequest request=new MediaResListOptRequest();
        request.setResCode(resCode);
        request.setMediaType(mediaType);
        request.setOptType(optType);
        request.setUserId(userId);
        // The opt type string is forwarded as given. This request sets neither project nor node
        // code.
        NetEntity.sendPostJson(mContext, OkhttpsArg.opt_reslist,"",request,callback,showDialog);


    }

    public void  addRes(String resCode,int mediaType,String userId, BeanResponseCallback callback, boolean showDialog){
        MediaAddResRequest request=new MediaAddResRequest();
        request.setUserId(userId);
        request.setResCode(resCode);
        // addRes posts to ConstantArg's add_res URL, while addRess posts to the OkhttpsArg.add_res
        // field. The two methods also build different request types.
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().add_res(""),"",request,callback,showDialog);

    }

    public void  addRess(String code,String project,String nodeCode,int mediaType,int resType,String userId, BeanResponseCallback callback, boolean showDialog){
        MediaAddRessRequest request=new MediaAddRessRequest();
        request.setUserId(userId);
        // Unlike getMediaResList, project and node code here come from the caller rather than
        // ConstantValue.
        request.setProject(project);
        request.setCode(code);
        request.setNodeCode(nodeCode);
        NetEntity.sendPostJson(mContext, OkhttpsArg.add_res,"",request,callback,showDialog);

    }


    /**
     * 播放控制（未实现）
     * @param  mediaCode	媒体编码
     * @param  action	播控行为	String(20)	Char	M	play（播放）、pause（暂停）、stop（停止）和tvchange(切台)
     *
     */
    @Deprecated
    public void controlMedia(String mediaCode, String action, BeanResponseCallback callback){

    }




}
