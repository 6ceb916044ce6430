/*
 * Builds and sends the favorites and play-history requests for a user. Each method fills a request
 * bean from its arguments plus global fields in ConstantValue (nodeCode, project, entryId). It
 * then posts the bean as JSON through NetEntity.sendPostJson to an address from the ConstantArg
 * singleton. Those globals are read at call time, so they have to be assigned before any call.
 * Every URL is requested with an empty host, so each one resolves against Okhttps_host.Host_rop.
 * Results come back only through the caller's BeanResponseCallback; the methods return nothing and
 * keep no state beyond the Context.
 */
package com.brivetor.process;

import android.content.Context;
import android.text.TextUtils;

import com.dr.iptv.msg.req.user.play.PlayHisDelRequest;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.req.user.play.PlayLogAddRequest;
import com.dr.iptv.msg.req.user.play.PlayProcessUpdateRequest;
import com.dr.iptv.msg.req.user.store.StoreAddRequest;
import com.dr.iptv.msg.req.user.store.StoreCodesRequest;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.req.user.store.StoreResListRequest;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 * 用户收藏 & 播放历史
 *
 *
 * (1) 添加收藏
 * (2) 获取收藏的唯一码
 * （3）获取收藏列表
 * （4）删除收藏
 *
 * （5）播放历史
 *
 */
@Deprecated
public class UserStoreProcess {

    private String TAG = "UserStoreProcess";

    /**
     * Context given at construction and handed to every sendPostJson call; the instance keeps it
     * for as long as the instance lives.
     */
    private Context mContext;

    public UserStoreProcess(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 用户播放记录添加
     */

    public void addUserPlayLog(String resCode, int resType, String userId, int paytime, int allTime, String program, String playType, BeanResponseCallback mCallback){
        // Unlike the other methods, project comes from the program argument rather than
        // ConstantValue.project. This is the only request here that sets entryId, and paytime is
        // stored as the stop time.
        PlayLogAddRequest beanRequest = new PlayLogAddRequest();
        beanRequest.setNodeCode(ConstantValue.nodeCode);
        beanRequest.setProject(program);
        beanRequest.setResType(resType);
        beanRequest.setEntryId(ConstantValue.entryId);
        beanRequest.setUserId(userId);
        beanRequest.setResCode(resCode);
        beanRequest.setAllTime(allTime);
        beanRequest.setStopTime(paytime);

        // 未指定时默认 "0"
        String type = playType;
        // TextUtils.isEmpty is true for both null and "", so either input gives source "0"; a
        // value such as "2" is sent as given.
        if(TextUtils.isEmpty(playType))
            type = "0";
        beanRequest.setSource(type);

        // The empty host makes ConstantArg fall back to Host_rop. The final false means this
        // request never shows a dialog, since the method has no showDialog parameter.
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().play_add_res(""), "", beanRequest, mCallback, false);
    }

    /**
     *  添加用户收藏
     */
    public void addUserStore(String resCode, int resType, String userId, BeanResponseCallback mCallback, boolean showDialog){
        // Adds one resource to the user's favorites, identified by resCode and resType, using the
        // global nodeCode and project.
        StoreAddRequest beanRequest = new StoreAddRequest();
        beanRequest.setNodeCode(ConstantValue.nodeCode);
        beanRequest.setProject(ConstantValue.project);
        beanRequest.setResType(resType);
        beanRequest.setUserId(userId);
        beanRequest.setResCode(resCode);

        // showDialog is passed through unchanged; the target path is user/store/add/res on the
        // Host_rop base.
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().store_add_res(""), "",
                beanRequest, mCallback, showDialog);

    }

    /**
     *  获取用户收藏的列表（根据资源类型）
     */
    public void getUserStoreResList(int resType,  String userId, int cur, int pageSize, BeanResponseCallback mCallback, boolean showDialog){
        // Paged favorites query: cur and pageSize are forwarded with no range check, so the
        // server's paging rules decide what a zero or negative value returns.
        StoreResListRequest beanRequest = new StoreResListRequest();
        beanRequest.setNodeCode(ConstantValue.nodeCode);
        beanRequest.setProject(ConstantValue.project);
        beanRequest.setCur(cur);
        beanRequest.setPageSize(pageSize);
        beanRequest.setResType(resType);
        beanRequest.setUserId(userId);

        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().store_get_reslist(""), "", beanRequest, mCallback,showDialog);
    }

    /**
     *  删除用户收藏
     *  @param codes 唯一码
     */
    public void delUserStore(String[] codes,int resType, String userId, BeanResponseCallback mCallback, boolean showdialog){
        // This delete request sets no nodeCode, only project, the codes array as given, resType
        // and userId.
        StoreDelRequest beanRequest = new StoreDelRequest();
        beanRequest.setProject(ConstantValue.project);
        beanRequest.setCodes(codes);
        beanRequest.setResType(resType);
        beanRequest.setUserId(userId);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().store_del_res(""), "",
                beanRequest, mCallback, showdialog);
    }



    /**
     *  获取用户收藏的唯一id
     */
    public void getUserStoreCodes(int resType, String userId, BeanResponseCallback mCallback, boolean showDialog){
        // Asks for the codes of the user's favorites of one resource type; the reply arrives only
        // through mCallback.
        StoreCodesRequest beanRequest = new StoreCodesRequest();
        beanRequest.setNodeCode(ConstantValue.nodeCode);
        beanRequest.setProject(ConstantValue.project);
        beanRequest.setResType(resType);
        beanRequest.setUserId(userId);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().store_get_codes(""), "",
                beanRequest, mCallback, showDialog);
    }


    /**
     *  播放历史 更新播放进度
     */
    public void updatePlayProcess( String resCode, int resType, String userId, int progress, int allTime, BeanResponseCallback mCallback, boolean showDialog){
        // The progress argument is sent as playTime together with the total length, while
        // addUserPlayLog sends its position as stopTime.
        PlayProcessUpdateRequest beanRequest = new PlayProcessUpdateRequest();
        beanRequest.setProject(ConstantValue.project);
        beanRequest.setNodeCode(ConstantValue.nodeCode);

        beanRequest.setResCode(resCode);
        beanRequest.setResType(resType);
        beanRequest.setPlayTime(progress);
        beanRequest.setAllTime(allTime);
        beanRequest.setUserId(userId);

        // Posts to user/play/process/update on the Host_rop base.
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().processUpdate(""), "",
                beanRequest, mCallback, showDialog);
    }



    /**
     *  删除用户播放历史
     */
    public void delUserPlayHis(String[] codes,int resType, String userId,  BeanResponseCallback mCallback, boolean showDialog){

        // Like delUserStore, this sets no nodeCode; the codes array is passed through unchanged,
        // so null or empty arrays reach the request as they are.
        PlayHisDelRequest beanRequest = new PlayHisDelRequest();
        beanRequest.setProject(ConstantValue.project);
        beanRequest.setCodes(codes);
        beanRequest.setResType(resType);

        beanRequest.setUserId(userId);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().play_del_res(""), "",
                beanRequest, mCallback, showDialog);
    }



    /**
     *  获取用户播放历史
     */
    public void getUserPlayHisResList(int resType,  String userId, int cur, int pageSize, BeanResponseCallback mCallback, boolean showDialog){
        // Same paging fields as getUserStoreResList, but the URL comes from ConstantArg.reslist,
        // which resolves to user/play/get/reslist.
        PlayHisResListRequest beanRequest = new PlayHisResListRequest();
        beanRequest.setProject(ConstantValue.project);
        beanRequest.setNodeCode(ConstantValue.nodeCode);
        beanRequest.setPageSize(pageSize);
        beanRequest.setCur(cur);
        beanRequest.setResType(resType);
        beanRequest.setUserId(userId);

        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().reslist(""), "",
                beanRequest, mCallback, showDialog);
    }

}
