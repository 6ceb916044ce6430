/*
 * Reports video playback history to the server and copies the current play position into the
 * SmallPlayerSave singleton, reading player, resource and play-list state from the
 * BasePlayFragment it wraps. addPlayRecord or addPlayRecordUnSaveLocal runs first for a resource.
 * Each clears the previous reply, posts a play-log-add request with resource type 1, and on
 * success keeps the returned history and log ids. updatePlayProgress and clearPlayProgress then
 * post progress updates carrying those ids, but only when the resource code passed in matches the
 * one stored by the last add. The source fields chosen when a record is added are reused by every
 * later request, and source is static, so all instances share it.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.text.TextUtils;
import android.util.Log;

import com.dr.iptv.msg.res.user.play.PlayLogAddResponse;
import com.dr.iptv.msg.res.user.play.PlayProcessUpdateResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.PlayLogAddRequestV2;
import com.brivetor.lib_common.bean.req.PlayProcessUpdateRequestV2;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;

import com.brivetor.lib_common.constant.SectType;

/**
 * 播放记录（历史记录）
 */
public class PlayLogManager {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Owning fragment; its playResVo, playerService and playListManager fields are read on each
     * call, so every method checks them for null again.
     */
    private final BasePlayFragment mBasePlayFragment;
    /**
     * Set by the add-record methods and compared by identity in their callbacks, so replies that
     * arrive after a newer record was started are dropped.
     */
    private PlayResVo mPlayResVo; // 当前播放的 PlayResVo
    /**
     * Server reply to the latest add request; null until one succeeds, and the progress methods
     * return early while it is null because they need its playhis and playlog ids.
     */
    private PlayLogAddResponse mPlayLogAddResponse;

    /**
     * Static, so a value set through one instance is sent by all of them; only addPlayRecord
     * writes it, and addPlayRecordUnSaveLocal sends whatever it last held.
     */
    public static String source;
    /**
     * sourceValue and sourceType change only when the list type is column-menu or album; for other
     * entry types the previous values are kept and sent again.
     */
    private String sourceValue;
    private int sourceType;

    public PlayLogManager(BasePlayFragment basePlayFragment) {
        this.mBasePlayFragment = basePlayFragment;
    }


    /**
     * Prefers the player's raw duration and falls back to the resource's stored allTime when the
     * player reports zero or less; both values are divided by 1000 by the callers, so both are
     * treated as the same unit.
     */
    private int getPlayAllTime(PlayerManager playerService, PlayResVo playResVo) {
        if (playResVo == null) {
            return 0;
        }

        if (playerService == null) {
            return 0;
        }

        int currentTime = (int) playerService.getDuration();
        if (currentTime <= 0) {
            currentTime = playResVo.getAllTime();
        }
        return currentTime;
    }


    /**
     * Maps the play-list type to a source code from 100 to 106, or 0 when the fragment, its list
     * manager or a matching type is missing. A null type matches nothing because equals is called
     * on the constant. Callers only invoke it for the column-menu and album types, so in practice
     * it yields 100 or 105.
     */
    private int getSourceType() {
        if (mBasePlayFragment == null) {
            return 0;
        }

        if (mBasePlayFragment.playListManager == null) {
            return 0;
        }

        //  不同的位置进入播放，其播放来源也不同
        String type = mBasePlayFragment.playListManager.getType();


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
        // Cleared before the guards, so a failed precondition leaves no stale reply behind and any
        // pending callback for the previous resource fails its identity check.
        mPlayLogAddResponse = null;
        mPlayResVo = null;

        if (mBasePlayFragment == null ) {
            return;
        }
        if ( mBasePlayFragment.playResVo == null) {
            return;
        }
        if (mBasePlayFragment.playerService == null) {
            return;
        }

        // 保存播放信息到本地
        savePlayPrams();


        int allTime = getPlayAllTime(mBasePlayFragment.playerService,mBasePlayFragment.playResVo);
        // Integer division to whole units, e.g. 125400 becomes 125.
        allTime /= 1000;

        mPlayResVo = mBasePlayFragment.playResVo;


        if (mBasePlayFragment.playListManager != null) {
            //  不同的位置进入播放，其播放来源也不同
            if (SectType.type_res_menu.equals(mBasePlayFragment.playListManager.getType()) ||
                SectType.type_album.equals(mBasePlayFragment.playListManager.getType())) {
                sourceValue = mBasePlayFragment.playListManager.getValue();
                source = mBasePlayFragment.playListManager.getValue();
                sourceType = getSourceType();
            }
        }


        String userId = UserIdUtil.getCurrentId();

        PlayLogAddRequestV2 req = new PlayLogAddRequestV2();
        req.setNodeCode(ConstantValue.nodeCode);
        req.setProject(ConstantValue.project);
        req.setResType(1);
        req.setEntryId(ConstantValue.entryId);
        req.setUserId(userId);
        req.setResCode(mPlayResVo.getCode());
        req.setAllTime(allTime);

        // A new record always starts at stop time 0; later positions are sent by
        // updatePlayProgress.
        req.setStopTime(0);
        // Captured so the asynchronous callback can tell whether this request is still the latest
        // one.
        final PlayResVo addResVo = mPlayResVo;

        req.setSource(source);
        req.sourceValue = sourceValue;
        req.sourceType = sourceType;


        req.setItem(ConstantCommon.projectItem);
        req.area = UserConfig.getUserInfo().userCityId ;
        req.proVersion = ConstantCommon.appVersionName;
        req.province = UserConfig.getUserInfo().userProvinceId;

        LogUtils.d("==>",ConstantArg.getInstant().play_add_res("")+new Gson().toJson(req));
        // The post is asynchronous; mPlayResVo may have been reset or replaced by the time
        // onSuccess runs.
        NetEntity.sendPostJson(ConstantArg.getInstant().play_add_res(""), req, new BeanResponseCallback<PlayLogAddResponse>(PlayLogAddResponse.class) {
            @Override
            public void onSuccess(PlayLogAddResponse playLogAddResponse) {
                // Drops the reply when a later add call has cleared or replaced the current
                // resource.
                if (mPlayResVo != addResVo) {
                    return;
                }
                if (playLogAddResponse.getCode() == ConstantCode.code_success) {
                    LogUtils.d(TAG, "添加播放记录成功：playLogAddResponse.getPlayhisId() = " + playLogAddResponse.getPlayhisId());
                    mPlayLogAddResponse = playLogAddResponse;
                    // Cached under play_log_add so the error branch below can reuse the ids from
                    // an earlier successful add.
                    SPHelper.save("play_log_add",new Gson().toJson(playLogAddResponse));
                } else if(playLogAddResponse.getCode() == ConstantCode.code_error_20000001){
                    String cacheResponseJson = SPHelper.getString("play_log_add","");
                    if (!TextUtils.isEmpty(cacheResponseJson)) {
                        PlayLogAddResponse cacheResponse = new Gson().fromJson(cacheResponseJson,PlayLogAddResponse.class);
                        if (cacheResponse != null) {
                            mPlayLogAddResponse = cacheResponse;
                            LogUtils.d(TAG, "重复添加 获取缓冲播放日志实体 ");
                        }
                    }
                }
            }
        });
    }



    /**
     * Sends the same request as addPlayRecord, but it does not call savePlayPrams, does not write
     * the static source, and never touches the play_log_add cache. Any reply code other than
     * success is ignored.
     */
    public void addPlayRecordUnSaveLocal() {
        mPlayLogAddResponse = null;
        mPlayResVo = null;

        if (mBasePlayFragment == null ) {
            return;
        }
        if ( mBasePlayFragment.playResVo == null) {
            return;
        }
        if (mBasePlayFragment.playerService == null) {
            return;
        }

        int allTime = getPlayAllTime(mBasePlayFragment.playerService,mBasePlayFragment.playResVo);
        allTime /= 1000;

        mPlayResVo = mBasePlayFragment.playResVo;


        if (mBasePlayFragment.playListManager != null) {
            //  不同的位置进入播放，其播放来源也不同
            if (SectType.type_res_menu.equals(mBasePlayFragment.playListManager.getType()) ||
                    SectType.type_album.equals(mBasePlayFragment.playListManager.getType())) {
                sourceValue = mBasePlayFragment.playListManager.getValue();
                sourceType = getSourceType();
            }
        }


        String userId = UserIdUtil.getCurrentId();

        PlayLogAddRequestV2 req = new PlayLogAddRequestV2();
        req.setNodeCode(ConstantValue.nodeCode);
        req.setProject(ConstantValue.project);
        req.setResType(1);
        req.setEntryId(ConstantValue.entryId);
        req.setUserId(userId);
        req.setResCode(mPlayResVo.getCode());
        req.setAllTime(allTime);

        req.setStopTime(0);
        final PlayResVo addResVo = mPlayResVo;

        req.setSource(source);
        req.sourceValue = sourceValue;
        req.sourceType = sourceType;


        req.setItem(ConstantCommon.projectItem);
        req.area = UserConfig.getUserInfo().userCityId ;
        req.proVersion = ConstantCommon.appVersionName;
        req.province = UserConfig.getUserInfo().userProvinceId;

        LogUtils.d("==>",ConstantArg.getInstant().play_add_res("")+new Gson().toJson(req));
        NetEntity.sendPostJson(ConstantArg.getInstant().play_add_res(""), req, new BeanResponseCallback<PlayLogAddResponse>(PlayLogAddResponse.class) {
            @Override
            public void onSuccess(PlayLogAddResponse playLogAddResponse) {
                // The identity check runs only after a success code is confirmed; stale replies
                // are still discarded.
                if (playLogAddResponse.getCode() == ConstantCode.code_success) {
                    LogUtils.d(TAG, "添加播放记录成功：playLogAddResponse.getPlayhisId() = " + playLogAddResponse.getPlayhisId());
                    if (mPlayResVo == addResVo) {
                        mPlayLogAddResponse = playLogAddResponse;
                    }
                }
            }
        });
    }



    /**
     * Writes the current list type and value to SmallPlayerSave with position and progress set to
     * 0, so a later restore starts at the first item from the beginning. Does nothing when the
     * fragment or its list manager is null.
     */
    public void clearPlayPrams() {
        if (mBasePlayFragment == null) {
            return;
        }

        if (mBasePlayFragment.playListManager == null) {
            return;
        }

        SmallPlayerSave save = SmallPlayerSave.getInstance(AppCommon.getInstance());
        save.setNull();
        save.setOldUser(true);
        save.setPlayType(mBasePlayFragment.playListManager.getType());
        save.setPlayValue(mBasePlayFragment.playListManager.getValue());
        save.setPosition(0);
        save.setProcess(0L);
        save.saveParams();
        Loger.i("清除本地历史记录 " + save.getProcess());
    }



    /**
     * 清除播放进度
     */
    public void clearPlayProgress(String resCode) {
        // The local reset runs before every guard, so it happens even when no server record exists
        // or the code does not match.
        clearPlayPrams();

        if (mPlayLogAddResponse == null) {
            return;
        }

        if (mPlayResVo == null) {
            return;
        }

        if (TextUtils.isEmpty(resCode)) {
            return;
        }

        // Only the resource registered by the last add call may be reset; any other code would
        // pair these log ids with the wrong item.
        if (!mPlayResVo.getCode().equals(resCode)) {
            return;
        }

        if (mBasePlayFragment == null) {
            return;
        }

        PlayerManager service = mBasePlayFragment.playerService;
        if (service == null) {
            return;
        }


        int allTime = getPlayAllTime(service,mPlayResVo) / 1000;

        PlayProcessUpdateRequestV2 req = new PlayProcessUpdateRequestV2();
        req.setUserId(UserIdUtil.getCurrentId());
        // A play time of 1 is sent as the cleared position, matching the stopTime = 1 in the
        // success log.
        req.setPlayTime(1);
        req.setAllTime(allTime);
        req.setPlayhisId(mPlayLogAddResponse.getPlayhisId());
        req.setPlaylogId(mPlayLogAddResponse.getPlaylogId());
        req.setUseTime(1);//清除进度时，观看时长为 1

        req.setSource(source);
        req.sourceType = sourceType;
        req.sourceValue = sourceValue;

        NetEntity.sendPostJson(ConstantArg.getInstant().processUpdate(""), req, new BeanResponseCallback<PlayProcessUpdateResponse>(PlayProcessUpdateResponse.class) {
            @Override
            public void onSuccess(PlayProcessUpdateResponse playProcessUpdateResponse) {
                //清除记录成功 stopTime = 1
                Loger.i("onSuccess: 清除记录成功 stopTime = 1, "
                        + " allTime = " + allTime
                );
            }
        });
    }


    /**
     * 保存播放参数
     */
    public void savePlayPrams() {
        // Does nothing unless the fragment, its player, its list manager and the list's current
        // resource are all present.
        if (mBasePlayFragment == null) {
            return;
        }

        if (mBasePlayFragment.playerService == null) {
            return;
        }

        if (mBasePlayFragment.playListManager == null) {
            return;
        }

        if (mBasePlayFragment.playListManager.getCurrentResVo() == null) {
            return;
        }

        if (mBasePlayFragment.playListManager.getCurrentResVo() == null) {
            return;
        }


        // 仅在播放中或播放器状态为 4、2 时保存
        if (!mBasePlayFragment.playerService.isPlaying() &&
                mBasePlayFragment.playerService.getPlayerState() != PlayerManager.player_state_paused &&
                mBasePlayFragment.playerService.getPlayerState() != PlayerManager.player_state_prepared) {
            // Any other player state returns here and leaves the values saved earlier untouched.
            return;
        }


        SmallPlayerSave save = SmallPlayerSave.getInstance(AppCommon.getInstance());
        save.setNull();
        save.setOldUser(true);
        save.setPlayType(mBasePlayFragment.playListManager.getType());
        save.setPlayValue(mBasePlayFragment.playListManager.getValue());
        save.setPosition(mBasePlayFragment.playListManager.getPosition());
        // Stores the raw current position, the same value updatePlayProgress divides by 1000 for
        // the server.
        save.setProcess(mBasePlayFragment.playerService.getCurrentPosition());
        save.saveParams();
        Log.i(TAG, "savePlayPrams: save.getProcess() = " + save.getProcess());


    }



    /**
     * 更新观看进度
     */
    public void updatePlayProgress(String resCode) {

        // The local save runs first and does not depend on the server checks below, so it happens
        // even when no record was added.
        savePlayPrams();

        if (mPlayLogAddResponse == null) {
            return;
        }

        if (mPlayResVo == null) {
            return;
        }

        if (TextUtils.isEmpty(resCode)) {
            return;
        }

        if (!mPlayResVo.getCode().equals(resCode)) {
            return;
        }

        if (mBasePlayFragment == null) {
            return;
        }

        PlayerManager service = mBasePlayFragment.playerService;
        if (service == null) {
            return;
        }


        // The cast to int applies before the division, so a position of 95800 gives a stop time of
        // 95.
        int stopTime = (int) service.getCurrentPosition() / 1000;

        int allTime = getPlayAllTime(mBasePlayFragment.playerService,mPlayResVo) / 1000;

        PlayProcessUpdateRequestV2 req = new PlayProcessUpdateRequestV2();
        req.setUserId(UserIdUtil.getCurrentId());
        req.setPlayTime(stopTime);
        req.setAllTime(allTime);
        req.setPlayhisId(mPlayLogAddResponse.getPlayhisId());
        req.setPlaylogId(mPlayLogAddResponse.getPlaylogId());
        // The same value is sent as both play time and use time.
        req.setUseTime(stopTime);

        req.setSource(source);
        // Only this request sets resType, using the resource's media type rather than a fixed
        // number.
        req.setResType(mPlayResVo.getMediaType());
        req.sourceType = sourceType;
        req.sourceValue = sourceValue;

        NetEntity.sendPostJson(ConstantArg.getInstant().processUpdate(""), req, new BeanResponseCallback<PlayProcessUpdateResponse>(PlayProcessUpdateResponse.class) {
            @Override
            public void onSuccess(PlayProcessUpdateResponse playProcessUpdateResponse) {
                Log.i(TAG, "onSuccess: 更新进度成功 stopTime = " + stopTime +
                        ",  allTime = " + allTime
                );
            }
        });


    }










}
