/*
 * Posts audio play records with resource type 2 for the resource held by a RadioBasePlayFragment,
 * and stores radio list state in SharedPreferences through an Activity. addPlayRecord clears the
 * last reply, posts the request, and keeps the new reply only if no newer add call has started.
 * saveTypeAndValue collects the list type, value, positions, album list and current album section
 * from the fragment. It writes each one through the paired save and get helpers under a fixed key.
 * cleanSP overwrites those same keys with -1 or null.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.app.Activity;
import android.text.TextUtils;

import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.req.PlayLogAddRequestV2;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.ui.fragment.radio.RadioBasePlayFragment;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;

import com.brivetor.lib_common.constant.SectType;

import java.lang.reflect.Type;
import java.util.List;

public class PlayRadioLogManager {

    private final String TAG = this.getClass().getSimpleName();

    private final RadioBasePlayFragment mBasePlayFragment;
    private PlayResVo mPlayResVo; // 当前播放的 PlayResVo
    private PlayLogAddResponse mPlayLogAddResponse;
    public static String source;
    private String sourceValue;
    /**
     * Updated only on column-menu or album entry; other entry types reuse the previous value.
     */
    private int sourceType;

    public PlayRadioLogManager(RadioBasePlayFragment basePlayFragment) {
        this.mBasePlayFragment = basePlayFragment;
    }



    /**
     * Same mapping as PlayLogManager: 100 for column-menu through 106 for tag, and 0 for anything
     * else or a missing list manager.
     */
    private int getSourceType() {
        if (mBasePlayFragment == null) {
            return 0;
        }

        if (mBasePlayFragment.mPlayListManager == null) {
            return 0;
        }

        String type = mBasePlayFragment.mPlayListManager.getType();

        if (SectType.type_res_menu.equals(type)) { // 从栏目进入
            return 100;
        } else if (SectType.type_collect.equals(type)) { // 从收藏进入
            return 101;
        } else if (SectType.type_history.equals(type)) { // 从历史进入
            return 102;
        } else if (SectType.type_art.equals(type)) { // 从文化进入
            return 103;
        } else if (SectType.type_recommend.equals(type)) { // 从推荐进入
            return 104;
        } else if (SectType.type_album.equals(type)) { // 从合辑进入
            return 105;
        } else if (SectType.type_tag.equals(type)) { // 从标签进入
            return 106;
        } else {
            return 0;
        }
    }







    /**
     * 添加播放记录
     */
    public void addPlayRecord() {
        // Reset before the guards, so a failed precondition leaves no stale reply and a pending
        // callback for an earlier resource fails its identity check.
        mPlayLogAddResponse = null;
        mPlayResVo = null;

        if (mBasePlayFragment == null ) {
            return;
        }
        if ( mBasePlayFragment.playResVo == null) {
            return;
        }
        if (mBasePlayFragment.mPlayerService == null) {
            return;
        }



        mPlayResVo = mBasePlayFragment.playResVo;

        if (mBasePlayFragment.mPlayListManager != null) {
            //  不同的位置进入播放，其播放来源也不同
            if (SectType.type_res_menu.equals(mBasePlayFragment.mPlayListManager.getType()) ||
                    SectType.type_album.equals(mBasePlayFragment.mPlayListManager.getType())) {
                    sourceType = getSourceType();
            }
        }


        String userId = UserIdUtil.getCurrentId();

        PlayLogAddRequestV2 req = new PlayLogAddRequestV2();
        req.setResCode(mPlayResVo.getCode());
        req.setEntryId(ConstantValue.entryId);
        req.setUserId(userId);
        req.setProject(ConstantValue.project);
        // Type 2 marks this as the audio record, while PlayLogManager sends 1.
        req.setResType(2);
        req.sourceType = sourceType;
        // sourceValue is the album code of the list's current item, not the list value; it stays
        // unset when there is no current item.
        if (mBasePlayFragment.mPlayListManager.getCurrentResVo() != null) {
            req.sourceValue = mBasePlayFragment.mPlayListManager.getCurrentResVo().getAlbumCode();
        }

        final PlayResVo addResVo = mPlayResVo;
        NetEntity.sendPostJson(ConstantArg.getInstant().play_add_res(""), req, new BeanResponseCallback<PlayLogAddResponse>(PlayLogAddResponse.class) {
            @Override
            public void onSuccess(PlayLogAddResponse playLogAddResponse) {
                // Both conditions must hold; a reply for a replaced resource, or any non-success
                // code, is dropped.
                if (playLogAddResponse.getCode() == ConstantCode.code_success && mPlayResVo == addResVo) {
                    LogUtils.d(TAG, "添加音频播放记录成功：playLogAddResponse.getPlayhisId() = " + playLogAddResponse.getPlayhisId());
                    mPlayLogAddResponse = playLogAddResponse;
                }
            }
        });
    }


    /**
     * 保存sp的value
     */

    public void saveSPValue(Activity activity,String value){
        SharedPreferencesUtils.saveString(activity,"value",value);
    }
    /**
     * 获取sp的value
     */
    public String getSPValue(Activity activity){
        return SharedPreferencesUtils.getString(activity,"value",null);
    }
    /**
     * 保存sp的type
     */
    public void saveSPType(Activity activity,String type){
        SharedPreferencesUtils.saveString(activity,"type",type);
    }
    /**
     * 获取sp的type
     */
    public String getSPType(Activity activity){
        return SharedPreferencesUtils.getString(activity,"type",null);
    }
    /**
     * 保存该专辑列表的进度position
     */
    public void saveSPPosition(Activity activity,int position){
        SharedPreferencesUtils.saveInt(activity,"position",position);
    }
    /**
     * 获取该专辑列表的进度position
     */
    public int getSPPosition(Activity activity){
        // -1 when nothing is stored, the same value cleanSP writes.
        return SharedPreferencesUtils.getInt(activity,"position",-1);
    }
    /**
     * 保存该专辑列表的上一次播放的position
     */
    public void saveSPPlayPosition(Activity activity,int position){
        SharedPreferencesUtils.saveInt(activity,"playProgressPosition",position);
    }
    /**
     * 获取该专辑列表的上一次播放的position
     */
    public int getSPPlayPosition(Activity activity){
        // Defaults to 0 when absent, but reads -1 after cleanSP.
        return SharedPreferencesUtils.getInt(activity,"playProgressPosition",0);
    }

    /**
     * 保存专辑列表的position
     */
    public void saveAlbumPosition(Activity activity,int position){
        SharedPreferencesUtils.saveInt(activity,"albumPosition",position);
    }
    /**
     * 获取保存专辑列表的position
     */
    public int getAlbumPosition(Activity activity){
        return SharedPreferencesUtils.getInt(activity,"albumPosition",0);
    }
    /**
     * 保存专辑列表
     */
    public void saveAlbumList(Activity activity,List<AlbumResVo> list){
        // Gson serializes a null list as the text null, which getAlbumList reads back as null.
        SharedPreferencesUtils.saveString(activity,"albumList",new Gson().toJson(list));
    }
    /**
     * 获取保存专辑列表
     */
    public List<AlbumResVo> getAlbumList(Activity activity){
        String albumListStr = SharedPreferencesUtils.getString(activity,"albumList",null);
        if(!TextUtils.isEmpty(albumListStr)){
            Gson gson = new Gson();
            Type type = new TypeToken<List<AlbumResVo>>(){}.getType();
            // Returns null when nothing is stored; a stored empty list comes back as an empty
            // list.
            return gson.fromJson(albumListStr, type);
        }
        return null;
    }

    /**
     * 保存音频的section
     */
    public void saveSect(Activity activity,String sect){
        SharedPreferencesUtils.saveString(activity,"current_sect",sect);
    }


    /**
     * 获取保存音频的section
     */
    public String getSect(Activity activity){
        return SharedPreferencesUtils.getString(activity,"current_sect",null);
    }

    /**
     * 保存播放类型、值、位置及专辑列表
     */
    public void saveTypeAndValue(){
        if(mBasePlayFragment == null){
            return;
        }
        if(mBasePlayFragment.mPlayListManager == null){
            return;
        }
        if(mBasePlayFragment.mPlayerService == null){
            return;
        }

        // The Activity in front at this moment, taken from ActivityListManager, supplies the
        // context for every write below.
        Activity currentActivity = ActivityListManager.getInstance().currentActivity();
        String mValue = mBasePlayFragment.mPlayListManager.getValue();
        String mType = mBasePlayFragment.mPlayListManager.getType();
        int position = mBasePlayFragment.mPlayListManager.getPosition();
        saveSPValue(currentActivity,mValue);
        saveSPType(currentActivity,mType);
        saveSPPosition(currentActivity,position);
        // The player position is narrowed to int before it is saved.
        saveSPPlayPosition(currentActivity, (int) mBasePlayFragment.mPlayerService.getPlayPosition());
        saveAlbumPosition(currentActivity,mBasePlayFragment.getAlbumPosition());
        saveAlbumList(currentActivity,mBasePlayFragment.getAlbumList());

        // getAlbumPosition must be a valid index into the non-empty list; the section is skipped
        // only when the list is null or empty.
        if(mBasePlayFragment.getAlbumList() != null && mBasePlayFragment.getAlbumList().size() > 0){
            String current_sect = mBasePlayFragment.getAlbumList().get(mBasePlayFragment.getAlbumPosition()).getSect();
            saveSect(currentActivity,current_sect);
        }
    }






    /**
     * Writes reset values instead of removing keys: -1 for the three positions, and null for
     * value, type, album list and section.
     */
    public void cleanSP(Activity activity) {
        saveSPPlayPosition(activity, -1);
        saveSPPosition(activity, -1);
        saveSPValue(activity, null);
        saveSPType(activity, null);
        saveAlbumPosition(activity,-1);
        saveAlbumList(activity,null);
        saveSect(activity,null);
    }



}
