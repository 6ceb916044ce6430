package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.res.ArtistInfoRequest;
import com.dr.iptv.msg.req.res.ArtistResListRequest;
import com.dr.iptv.msg.req.res.ResInfoRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 *
 * 资源操作相关
 */
@Deprecated
public class ResProcess {

    private String TAG="ResProcess";
    private Context mContext;

    /**
     * Used by every method except the six-argument getResInfo.
     */
    public ResProcess(Context mContext){
        this.mContext=mContext;
    }

    /**
     * 资源信息获取
     * @param  project	产品编码
     * @param  nodeCode	节点编码
     * @param  resCode 	媒资编码
     * @param  resType	媒资类型
     * @param  userId	用户编码
     * @param  albumCode	专辑编码
     */
    public void getResInfo(String project, String nodeCode, String resCode, int resType, String userId, String albumCode, BeanResponseCallback callback) {
        // The caller supplies project and node code. This overload also sets albumCode and uses
        // the sendPostJson variant that takes no Context and no dialog flag.
        ResInfoRequest request=new ResInfoRequest();
        request.setProject(project);
        request.setNodeCode(nodeCode);
        request.setResType(resType);
        request.setUserId(userId);
        request.setResCode(resCode);
        request.setAlbumCode(albumCode);
        NetEntity.sendPostJson(ConstantArg.getInstant().get_info(""),request,callback);
    }


    /**
     * 资源信息获取
     * @param resCode 媒资Code
     * @param resType 媒资类型
     * @param userId 用户标识
     * */
    public void getResInfo(String resCode, int resType, String userId, BeanResponseCallback callback) {
        // Same endpoint as the overload above, but project and node code come from ConstantValue,
        // no album code is set, and the dialog argument is false.
        ResInfoRequest request=new ResInfoRequest();
        request.setProject(ConstantValue.project);
        request.setNodeCode(ConstantValue.nodeCode);
        request.setResType(resType);
        request.setUserId(userId);
        request.setResCode(resCode);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().get_info(""),"",request,callback,false);
    }


    /**
     *
     * 根据歌手编号获取歌手信息
     * @param  artistCode	歌手ID	String(30)	Char	M
     */
    public void getArtistInfo(String artistCode, BeanResponseCallback callback) {
        // Only the artist code is sent.
        ArtistInfoRequest request=new ArtistInfoRequest();
        request.setArtistCode(artistCode);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().artist_info(""),"",request,callback,false);
    }

    /**
     * 歌手媒资列表
     * @param  artistCode	歌手ID
     * @param  resType	媒资类型	int	Int	M
     * @param  userId	用户标识 用户的ID或令牌
     * @param  cur	查询页	Int
     * @param  pageSize	页大小	Int
     */
    public void getArtistResList(String artistCode, int resType, String userId, int cur, int pageSize, BeanResponseCallback callback) {
        ArtistResListRequest request=new ArtistResListRequest();
        // Node code and project come from ConstantValue. cur and pageSize go out unchecked,
        // exactly as the caller gives them.
        request.setNodeCode(ConstantValue.nodeCode);
        request.setProject(ConstantValue.project);
        request.setResType(resType);
        request.setPageSize(pageSize);
        request.setCur(cur);
        request.setArtistCode(artistCode);
        request.setUserId(userId);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().artist_reslist(""),"",request,callback,false);
    }




}
