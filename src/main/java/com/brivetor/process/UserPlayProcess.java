package com.brivetor.process;

import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;
import com.dr.iptv.msg.req.user.play.PlayProcessUpdateRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;

/**
 *
 * 用户播放过程
 */
@Deprecated
public class UserPlayProcess {

    /**
     * Neither method takes a Context. Both use the sendPostJson overload that takes no Context and
     * no dialog flag.
     */
    private String TAG="UserPlayProcess";

    /**
     * 用户开始播放资源接口
     * @param  resCode 	媒资编号
     * @param  resType	媒资类型
     * @param  userId	用户标识
     * @param  stopTime	停止位置	单位：秒
     * @param  allTime	总时长	单位：秒
     * @param  project	所属产品
     * @param  source	媒资播放源
     * @param  nodeCode	渠道编码
     * @param  entryId	设备ID
     * @param  item	媒体标识
     */
    public void addUserPlayLog(String resCode, int resType, String userId, int stopTime, int allTime, String project, String source, String nodeCode, String entryId, String item, BeanResponseCallback callback){
        // Every field comes from the caller, and nothing is read from ConstantValue. The order of
        // the setters does not matter.
        PlayLogAddRequest request=new PlayLogAddRequest();
        request.setNodeCode(nodeCode);
        request.setProject(project);
        request.setResType(resType);
        request.setEntryId(entryId);
        request.setUserId(userId);
        request.setResCode(resCode);
        request.setAllTime(allTime);
        request.setStopTime(stopTime);
        request.setSource(source);
        request.setItem(item);
        NetEntity.sendPostJson(ConstantArg.getInstant().play_add_res(""),request,callback);
    }

    /**
     *
     * 用户更新播放过程
     * @param  playTime	播放位置	单位：秒
     * @param  allTime	总时长	单位：秒
     * @param  playhisId	记录唯一标识
     * @param  playlogId	消息唯一标识
     * @param  useTime	使用时长	单位：秒
     * @param  source	媒资播放的来源
     * */
    public void updatePlayProcess(int playTime, int allTime, String playhisId, String playlogId, int useTime, String source, BeanResponseCallback callback){
        // No user id is sent, so the record is identified only by playhisId and playlogId.
        PlayProcessUpdateRequest request=new PlayProcessUpdateRequest();
        request.setPlayTime(playTime);
        request.setAllTime(allTime);
        request.setPlayhisId(playhisId);
        request.setPlaylogId(playlogId);
        request.setUseTime(useTime);
        request.setSource(source);
        NetEntity.sendPostJson(ConstantArg.getInstant().processUpdate(""),request,callback);
    }
}
