/*
 * Plays a program list inside a small embedded window: it owns a SurfaceView, a PlayerManager and
 * a play-list manager, and updates caller-supplied title, seek bar and tag views. When the player
 * reports it is prepared, SmallPlayerStateListener asks the server for the last position, falls
 * back to the locally saved one, then seeks and starts playback and sends play logs. A shared
 * SmallVideoPlayerTimer calls update() while the fragment is resumed. Each tick refreshes the seek
 * bar, runs the trial and free-period checks that pause playback and show a VIP tip or dialog, and
 * counts toward a one-time full-screen tip. The fragment also handles voice-style control methods,
 * a collect toggle backed by a local list of album codes, and EventBus login and pay callbacks,
 * registered from onCreateView until onDestroyView.
 */
package com.brivetor.lib_common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dr.iptv.event.ActivityLifeEvent;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.req.user.store.StoreResListRequest;
import com.dr.iptv.msg.res.album.AlbumResListResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetor.bridge.IPlayControllerBridge;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.WeiLaiLogBean;
import com.brivetor.lib_common.bean.req.LastPlayProcessRequest;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.PlayProcessResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.bean.vo.SmallPlayStatus;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.delegate.WeiLaiDelegate;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.record.PageRecord;
import com.brivetor.lib_common.record.VideoOnclickRecord;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.TagListPlayActivity;
import com.brivetor.lib_common.ui.fragment.player.FreeVideoCountUtil;
import com.brivetor.lib_common.ui.fragment.player.PlayLogManager;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.SmallVideoPlayerTimer;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.dialog.BaseDialog;
import com.brivetor.lib_common.view.dialog.VideogoVipDialog;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.lib_view.indicators.LoadingView;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.library_player.player.PlayerMarker;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.player.PlayListFragmentManager;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.CustomBridgeManager;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 小窗视频播放页
 */
public class NewWatchingVideoFragment extends BasePlayFragment implements SmallVideoPlayerTimer.IMyTimer, View.OnClickListener, PlayerMarker {
    public static final String TAG = "NewWatchingVideoFragment";
    /**
     * Static, so every instance shares it. It stays 0 until checkAuth handles the first tick past
     * the free time, and is reset to 0 by onResume and by the member dialog's cancel and dismiss
     * handlers so the check can fire again.
     */
    public static int loginCount = 0;
    protected TextView mTvOpenVipTips;
    //是否因跳转登录或购买页面而离开
    public boolean isFormUserSkip;
    /**
     * Main-thread handler used by checkAuth. onDestroyView clears its pending callbacks so a
     * queued trial check cannot run after the view is gone.
     */
    private final Handler handler = new Handler();
    private VideogoVipDialog mBaseDialog;
    private boolean isVisibleToUser;
    private TextView mTvArtistName;
    private TextView mTvName;
    private TextView mTvCount;
    private TextView mTvCollect;
    private TextView mTvChargeTag;
    private ImageView mIvPlay;
    private SeekBar mSeekBar;
    private TextView mTvAllTime;
    /**
     * Static, so Builder.build() replaces it for every instance. This lets the static
     * SmallPlayListManager write the episode-count label without a fragment reference.
     */
    private static TextView mTvSort;
    public PlayLogManager mPlayLogManager = new PlayLogManager(this);
    /**
     * Static play id shared by all log uploads of the current playback. It is refreshed from the
     * clock in milliseconds on each prepare.
     */
    public static String mPlayId;
    private int checkAuthCount = 0;
    /**
     * Album codes of the user's collected items. It is filled by getCollectData and kept in step
     * by addCollect and delCollect, and it decides both the collect icon and whether a click adds
     * or deletes.
     */
    private final List<String> albumVoList = new ArrayList<>();
    // 是否已显示过全屏观看提示
    private boolean isReserTipShow = false;
    private int resetTipsTime = 0;
    /**
     * With the 30 * 60 value, the tip appears on the 1801st update() tick after the fragment is
     * created.
     */
    private int hour = 30 * 60;// 显示全屏观看提示前的累计计时次数
    /**
     * Current program, copied from playListManager.getCurrentResVo() each time setPlayInfo runs.
     * It stays null until the first prepare succeeds.
     */
    public ResVo resVo;

    /**
     * Lets goMember show its dialog. It is cleared while the dialog is up and set again on dismiss
     * or by checkAuth.
     */
    private boolean canGoMember = false;// 是否能跳转到会员界面，默认false

    @Override
    public void setMediaSourceData(String source, int seekWhenPrepared) {
        // Show the loading view and tip before the base class loads the source, so the window is
        // not blank while the player prepares.
        mLoadingView.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        super.setMediaSourceData(source, seekWhenPrepared);
    }

    public boolean isMenuFree() {
        // A flag of 1 means the current list is free. With no list manager the result is false, so
        // logs report chargeType "1".
        return playListManager != null && playListManager.getMenuFreeFlag() == 1;
    }

    private ResVo currentProgramRes() {
        // Prefers the program stored by setPlayInfo and falls back to the list manager's current
        // item until the first prepare has set resVo.
        if (resVo != null) return resVo;

        if (playListManager == null) {
            return null;
        }

        return playListManager.getCurrentResVo();
    }

    public PlayerManager getPlayerManager() {
        return playerService;
    }

    public ResVo getResVo() {
        return resVo;
    }


    /**
     * Returns the locally saved position only when the saved type, value and list position all
     * match the current list and the position is more than 5 s from both ends. For example, with a
     * total of 600000 ms, a saved 10000 is returned, while 3000 or 597000 gives 0.
     */
    public int getSeekToByLastProcess() {
        SmallPlayerSave playerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
        if (TextUtils.isEmpty(playerSave.getPlayType()) || TextUtils.isEmpty(playerSave.getPlayValue())) {
            return 0;
        }
        // With a list manager but no current item, the total time cannot be checked, so no resume
        // position is given.
        if (playListManager != null && playListManager.getCurrentResVo() == null) {
            return 0;
        }
        if (playListManager != null && playerSave.getPlayType().equals(playListManager.getType())
                && playerSave.getPlayValue().equals(playListManager.getValue())
                && playerSave.getPosition() == playListManager.getPosition()
                && playerSave.getProcess() > 5000 && playerSave.getProcess() < getPlayAllTime() - 5000) {
            return (int) playerSave.getProcess();
        }
        return 0;
    }

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    @Override
    protected boolean shouldReportDefaultPlayback() {
        // TagListPlayActivity reports playback itself from startMedia, so default reporting is
        // turned off there.
        return !(getActivity() instanceof TagListPlayActivity);
    }

    @Override
    public void onClick(View view) {
        if (view == mTvCollect) {
            // Collecting needs a member id. Without one the login page opens and nothing is
            // stored.
            if (!TextUtils.isEmpty(UserConfig.getMemberId())) {
                addOrDelCollect();
            } else {
                MemberDelegate.open2LoginWeb(getActivity(), false);
            }
        }
    }

    /**
     * Player callbacks for this fragment. It replaces the prepare handling so that playback starts
     * only after the resume position has been fetched and worked out.
     */
    static class SmallPlayerStateListener extends BasePlayFragmentListener {

        NewWatchingVideoFragment mWatchingVideoFragment;

        public SmallPlayerStateListener(NewWatchingVideoFragment mWatchingVideoFragment) {
            super(mWatchingVideoFragment);
            this.mWatchingVideoFragment = mWatchingVideoFragment;
        }

        @Override
        public void onPlayError(int what, int extra, String msg) {
            super.onPlayError(what, extra, msg);
            ((BaseActivity) mWatchingVideoFragment.parentActivity).baseRecorder.recordPlayLog();
        }

        @Override
        public void onPlayPrepared() {

            mPlayId = System.currentTimeMillis() + "";
            getLastProcess();
            mWatchingVideoFragment.mPlayLogManager.addPlayRecordUnSaveLocal();
        }

        /**
         * Sends the current program code to the progress endpoint, then picks the seek position
         * and starts playback. With no current item, nothing is sent and startMedia is not called
         * from here.
         */
        public void getLastProcess() {
            if (mWatchingVideoFragment.playListManager != null && mWatchingVideoFragment.playListManager.getCurrentResVo() != null) {
                mWatchingVideoFragment.hideNullProgressBar();
                String programCode = mWatchingVideoFragment.playListManager.getCurrentResVo().getCode();
                LastPlayProcessRequest request = new LastPlayProcessRequest(programCode);
                NetEntity.sendPostJson(RequestUrl.GET_PLAY_PROCESS, request, new BeanResponseCallback<PlayProcessResponse>(PlayProcessResponse.class) {
                    @Override
                    public void onError(Exception e) {
                        // On a network error the media starts from whatever mSeekWhenPrepared
                        // already holds, skipping local restore and log upload.
                        super.onError(e);
                        if (mWatchingVideoFragment!=null) {
                            mWatchingVideoFragment.startMedia();
                        }
                    }

                    @Override
                    public void onSuccess(PlayProcessResponse response) {

                        // A null body also just starts playback, so the player does not stay
                        // prepared but idle.
                        if (response == null)  {
                            if (mWatchingVideoFragment!=null) {
                                mWatchingVideoFragment.startMedia();
                            }
                            return;
                        }


                        int process = response.getProcess();

                        Log.e(SmallPlayerStateListener.this.TAG, "小视频获取到此资源服务器播放进度" + process);
                        // The server value, in seconds, is used only when no seek position was
                        // already requested for this source.
                        if (mWatchingVideoFragment.mSeekWhenPrepared == 0) {
                            // 处理进度 - 这里默认秒
                            int resVoProcess;
                            // For VIP members, server values 0 to 5 restart from 0 and anything
                            // else is turned into milliseconds. For example, 120 gives 120000. A
                            // negative value stays negative and is later ignored by the
                            // greater-than-5000 check.
                            if (!TextUtils.isEmpty(UserConfig.getMemberId()) && UserConfig.isVipAndMember()) {//会员
                                if(process < 0 || process > 5){//值在0-5之间时从头开始播放
                                    resVoProcess = process * 1000; // 转毫秒
                                }else{
                                    resVoProcess = 0;
                                }
                            } else {//普通用户或者vip非会员
                                // Charged content for non-members is capped at the free trial
                                // length. A server value of 30, when below ConstantValue.timeFree,
                                // resumes at 30000 ms. A value at or above timeFree, or a negative
                                // one, resumes at timeFree * 1000.
                                if (mWatchingVideoFragment.playListManager.getMenuFreeFlag() == 0) {//收费资源
                                    if(process < 0 || process > 5){//值在0-5之间时从头开始播放
                                        if (process >= 5 && process < ConstantValue.timeFree) {
                                            resVoProcess = process * 1000;
                                        } else {
                                            resVoProcess = ConstantValue.timeFree * 1000; // 超出试看时长时从试看时长处开始
                                        }
                                    }else{
                                        resVoProcess = 0;
                                    }
                                } else {
                                    if(process < 0 || process > 5){//值在0-5之间时从头开始播放
                                        resVoProcess = process * 1000; // 转毫秒
                                    }else{
                                        resVoProcess = 0;
                                    }
                                }
                            }
                            LogUtils.i(SmallPlayerStateListener.this.TAG, "resVoProcess" + resVoProcess);
                            mWatchingVideoFragment.mSeekWhenPrepared = resVoProcess;
                        }
                        // Fallback: when the server gave nothing usable, restore the locally saved
                        // position if the saved play value equals this program's album code.
                        if (mWatchingVideoFragment.mSeekWhenPrepared == 0) {
                            SmallPlayerSave playerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
                            if (mWatchingVideoFragment.playListManager!=null && mWatchingVideoFragment.playListManager.getCurrentResVo() != null &&
                                    (mWatchingVideoFragment.playListManager.getCurrentResVo().getAlbumCode().equals(playerSave.getPlayValue()))) {
                                mWatchingVideoFragment.mSeekWhenPrepared = (int) playerSave.getProcess();

                                LogUtils.i(SmallPlayerStateListener.this.TAG, " localProcess " + (int) playerSave.getProcess());
                            }
                        }
                        mWatchingVideoFragment.setPlayInfo(); // 页面显示剧集资源名称

                        // 清空本地保存的播放参数
                        SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
                        SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();
                        if (mWatchingVideoFragment.playListManager.getCurrentResVo() != null) {
                            // Tells subscribers which album is now playing in the small window.
                            EventBus.getDefault().post((new SmallPlayStatus(mWatchingVideoFragment.playListManager.getCurrentResVo().getAlbumCode())));
                        }
                        Loger.i(SmallPlayerStateListener.this.TAG, "onPlayPrepared: 已准备好资源文件，开始播放");
                        Loger.i(SmallPlayerStateListener.this.TAG, "mWatchingVideoFragment.mSeekWhenPrepared" + mWatchingVideoFragment.mSeekWhenPrepared);
                        // Seeks only past 5000 ms so short offsets play from the start. The value
                        // is then cleared so the next prepare does not repeat the seek.
                        if (mWatchingVideoFragment.mSeekWhenPrepared > 5000) {
                            mWatchingVideoFragment.seekToMedia(mWatchingVideoFragment.mSeekWhenPrepared);
                            mWatchingVideoFragment.mSeekWhenPrepared = 0;
                        }
                        mWatchingVideoFragment.startMedia();

                        // After 800 ms it uploads a start log (subtype 0) and, if the position is
                        // already past 5 s, a second log (subtype 7) with the play position.
                        // Exceptions, such as from a null resVo, are caught and only logged.
                        new Handler().postDelayed(() -> {
                            if (mWatchingVideoFragment == null || mWatchingVideoFragment.playerService == null) {
                                return;
                            }
                            try {
                                WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                                        .subtype("0")
                                        .seriesId(mWatchingVideoFragment.resVo.getAlbumCode())
                                        .programId(mWatchingVideoFragment.resVo.getCode())
                                        .chargeType(mWatchingVideoFragment.isMenuFree() ? "0" : "1")
                                        .playId(mPlayId)
                                        .movieLength(mWatchingVideoFragment.getPlayAllTime() + "")
                                        .build());
                                Loger.e(SmallPlayerStateListener.this.TAG,"getCurrentPlayTime "+ mWatchingVideoFragment.playerService.getCurrentPosition());
                                if (mWatchingVideoFragment.playerService.getCurrentPosition() > 5000) {//播放超过5秒后上报
                                    WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                                            .subtype("7")
                                            .seriesId(mWatchingVideoFragment.resVo.getAlbumCode())
                                            .programId(mWatchingVideoFragment.resVo.getCode())
                                            .chargeType(mWatchingVideoFragment.isMenuFree() ? "0" : "1")
                                            .playId(mPlayId)
                                            .movieLength(mWatchingVideoFragment.getPlayAllTime() + "")
                                            .bufferTime("")
                                            .location(""+mWatchingVideoFragment.playerService.getPlayPosition())
                                            .build());
                                }
                            } catch (Exception e) {
                                LogUtils.e(SmallPlayerStateListener.this.TAG, "异常");
                                e.printStackTrace();
                            }
                        }, 800);
                    }
                });
            }
        }

        /**
         * Clears the stored progress of the finished program before the base completion handling
         * moves on.
         */
        @Override
        public void onPlayCompletion() {

            if (null!=mWatchingVideoFragment && null!=mWatchingVideoFragment.playResVo){
                mWatchingVideoFragment.mPlayLogManager.clearPlayProgress(mWatchingVideoFragment.playResVo.getCode());
            }
            super.onPlayCompletion();

        }

        @Override
        public void onPlayInfo(int what, int extra, boolean showState) {
            // Only when showState is set: info 701 with extra 0 shows the loading view, and any
            // other info hides it.
            if (showState) {
                if (what == 701 && extra == 0) {
                    mWatchingVideoFragment.showProgressBar();
                } else {
                    mWatchingVideoFragment.hideNullProgressBar();
                }
            }
            // This extra value reopens the current URL through rePlay(), whatever showState is.
            if (extra == 48484848) {
                mWatchingVideoFragment.rePlay();
            }

        }
    }

    /**
     * Play-list manager that also writes the episode-count label into the shared static mTvSort
     * after each album page loads.
     */
    static class SmallPlayListManager extends PlayListFragmentManager {
        final NewWatchingVideoFragment mNewWatchingVideoFragment;

        SmallPlayListManager(Context context, Handler handler, NewWatchingVideoFragment mNewWatchingVideoFragment, String userId, int reqPageSize) {
            super(context, handler, mNewWatchingVideoFragment, userId, reqPageSize);
            this.mNewWatchingVideoFragment = mNewWatchingVideoFragment;
        }

        @Override
        protected void onSuccessAlbumListResponse(boolean isRefresh, AlbumResListResponse response, int pageNum) {
            super.onSuccessAlbumListResponse(isRefresh, response, pageNum);
            if (mTvSort != null) {
                // With a total of 12 items the label reads "共12集 查看选集". One item or none gives
                // "查看详情".
                if (response.getPb().getTotalCount() > 1) {
                    mTvSort.setText("共" + response.getPb().getTotalCount() + "集 查看选集");
                } else {
                    mTvSort.setText("查看详情");
                }
            }

        }

        @Override
        public void getDataFailAfter(boolean isRefresh, PageBean<ResVo> response, int pageNum) {

        }
    }

    @Override
    public void initPlayerManager() {
        playerService = new PlayerManager(context);
        playerService.playerModel = SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "");
        playListManager = new SmallPlayListManager(context, new Handler(), this, ConstantValue.userId, reqPageSize);
        iPlayerStateListener = new SmallPlayerStateListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Stops any running timer task before adding this fragment as a listener and restarting,
        // so update() ticks resume with the fragment.
        SmallVideoPlayerTimer.getInstance().stopTask();
        SmallVideoPlayerTimer.getInstance().addIMyTimer(this);
        SmallVideoPlayerTimer.getInstance().startTask();
        // Re-arms the trial check in checkAuth and clears the left-for-login-or-buy flag on every
        // return.
        loginCount = 0;
        isFormUserSkip = false;
        Log.e(TAG, "onResume");
        if (playControllerBridge != null) {
            playControllerBridge.init(this);
        }
        if (ChannelDetector.getInstance().isTmallcc()){
            // On that channel it registers a handler that pauses when asrStatus is 1 and resumes
            // when it is 0. It acts only when the player is in the opposite state, and ignores
            // payloads without that key.
            EventBus.getDefault().post(new AopMethodEvent<Object>("OUT_PAGE_LISTENER", json -> {
                if (  playerService == null ){
                    return  null;
                }
                JsonObject object = new Gson().fromJson(json, JsonObject.class);
                if (object != null && object.has("asrStatus")) {
                    int asrStatus = object.get("asrStatus").getAsInt();
                    if (asrStatus == 1) {
                        if (playerService.getPlayerState() == PlayerManager.player_state_started) {
                            pauseMedia();
                        }
                    } else if (asrStatus == 0) {
                        if (playerService.getPlayerState() == PlayerManager.player_state_paused) {
                            startMedia();
                        }
                    }
                }
                return null;
            }));
        }
    }


    /**
     * Collects externally owned views before the fragment is created. Any of them may be left
     * null; every use in the fragment checks for null, which lets the same class run with or
     * without a title, seek bar or tip overlay.
     */
    public static final class Builder {
        private TextView mTvArtistName;
        private TextView mTvName;
        private TextView mTvCount;
        private TextView mTvCollect;
        private SeekBar mSeekBar;
        private TextView mTvAllTime;
        private TextView mTvSort;
        private TextView mTvChargeTag;
        private TextView mTvOpenVipTips;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder seMTvChargeTag(TextView mTvChargeTag) {
            this.mTvChargeTag = mTvChargeTag;
            return this;
        }

        public Builder setMTvArtistName(TextView mTvArtistName) {
            this.mTvArtistName = mTvArtistName;
            return this;
        }

        public Builder setMTvName(TextView mTvName) {
            this.mTvName = mTvName;
            return this;
        }

        public Builder setMTvCount(TextView mTvCount) {
            this.mTvCount = mTvCount;
            return this;
        }

        public Builder setMTvCollect(TextView mTvCollect) {
            this.mTvCollect = mTvCollect;
            return this;
        }

        public Builder setMSeekBar(SeekBar mSeekBar) {
            this.mSeekBar = mSeekBar;
            return this;
        }

        public Builder setMTvAllTime(TextView mTvAllTime) {
            this.mTvAllTime = mTvAllTime;
            return this;
        }

        public Builder setMTvSort(TextView mTvSort) {
            this.mTvSort = mTvSort;
            return this;
        }

        public Builder setMTvOpenVipTips(TextView mTvOpenVipTips) {
            this.mTvOpenVipTips = mTvOpenVipTips;
            return this;
        }

        /**
         * Copies the views into a new fragment. mTvSort is written to the static field, so
         * building another fragment replaces the label for the earlier one too.
         */
        public NewWatchingVideoFragment build() {
            NewWatchingVideoFragment mNewWatchingVideoFragment = new NewWatchingVideoFragment();
            mNewWatchingVideoFragment.mTvArtistName = this.mTvArtistName;
            mNewWatchingVideoFragment.mTvName = this.mTvName;
            mNewWatchingVideoFragment.mTvCount = this.mTvCount;
            mNewWatchingVideoFragment.mTvCollect = this.mTvCollect;
            mNewWatchingVideoFragment.mSeekBar = this.mSeekBar;
            mNewWatchingVideoFragment.mTvAllTime = this.mTvAllTime;
            NewWatchingVideoFragment.mTvSort = this.mTvSort;
            mNewWatchingVideoFragment.mTvChargeTag = this.mTvChargeTag;
            mNewWatchingVideoFragment.mTvOpenVipTips = this.mTvOpenVipTips;
            return mNewWatchingVideoFragment;
        }
    }

    /**
     * Read by checkAuth as a guard before the free-period dialog.
     */
    private boolean showed;//本次是否已经弹出过

    /**
     * Bridge initialised with this fragment in onResume and removed in onPause. It may be null,
     * and both calls check for that.
     */
    private IPlayControllerBridge playControllerBridge = CustomBridgeManager.getPlayControllerBridge();

    public void setVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    private LoadingView mLoadingView;
    private TextView tvTip;

    public SurfaceView surfaceView;

    /**
     * 进行适配开始播放操作
     */
    @Override
    public void startMedia() {
        super.startMedia();
        if (null == playerService) return;
        if (isStartMedia()) {
            mLoadingView.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        }

        // Sends the program and its 1-based list position, so list index 0 is sent as 1.
        if (resVo != null && playListManager != null){
            //向小爱SDK发送本次播放剧集信息
            EventBus.getDefault().post(new AopMethodEvent<Object>("CALL_XIAOAI_SDK", input -> {
                HashMap<String,Object> map = new HashMap<>();
                map.put("resVo", resVo);
                map.put("postion", playListManager.getPosition() + 1);
                return map;
            }));
        }

        // TagListPlayActivity receives each start itself, which matches
        // shouldReportDefaultPlayback returning false there.
        if (getActivity() instanceof TagListPlayActivity) {
            ((TagListPlayActivity) getActivity()).reportProgramPlayback(this, currentProgramRes());
        }
    }

    /**
     * 显示缓冲标志
     */
    public void showProgressBar() {
        // For resType 2 the loading view is left as it is, both here and in hideNullProgressBar.
        if (2 == resType) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏缓冲标志
     */
    public void hideNullProgressBar() {
        if (2 == resType) {
            return;
        }
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (tvTip.getVisibility() == View.VISIBLE) {
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the loading views, wires the collect click, and inserts a new full-size SurfaceView at
     * child index 0 of the content layout, so the other children stay drawn above the video.
     */
    private void initView(View rootView) {
        mLoadingView = rootView.findViewById(R.id.loading_view);
        tvTip = rootView.findViewById(R.id.tv_tip);
        if (mTvCollect != null) {
            mTvCollect.setOnClickListener(this);
        }
        RelativeLayout contentRl = rootView.findViewById(R.id.content_rl);
        surfaceView = new SurfaceView(parentActivity);
        contentRl.addView(surfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setSurfaceView(surfaceView);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {}

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {}
        });
        // Starts the free-period dialog countdown used by checkAuth from the shared limit value.
        perShowDialogTime = MainActivity.limitNoVipShowDialogTime;
    }

    private void intit() {
        getCollectData();

    }

    /**
     * Fetches the first page of up to 100 collected items of resType 5 and rebuilds albumVoList
     * from their codes. On error the old list is kept.
     */
    private void getCollectData() {
        StoreResListRequest storeResListRequest = new StoreResListRequest();
        storeResListRequest.setCur(1);
        storeResListRequest.setUserId(UserIdUtil.getCurrentId());
        storeResListRequest.setPageSize(100);
        storeResListRequest.setResType(5);
        storeResListRequest.setProject(ConstantValue.project);
        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(storeResListRequest));
        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), storeResListRequest, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(ResListResponse response) {
                // The list is cleared even when the body is empty, so a successful empty reply
                // means nothing is collected.
                albumVoList.clear();
                if (response != null && response.getAlbpb() != null && response.getAlbpb().getDataList() != null && response.getAlbpb().getDataList().size() > 0) {
                    for (int i = 0; i < response.getAlbpb().getDataList().size(); i++) {
                        albumVoList.add(((AlbumVo) response.getAlbpb().getDataList().get(i)).getCode());
                    }
                }
            }
        });
    }

    /**
     * Adds the given album code to the collection. With an empty code, it also sends source type
     * 107 with the current program code. The server limit of 100 is sent with the request.
     */
    private void addCollect(String id) {
        StoreAddRequest storeAddRequest = new StoreAddRequest();
        if (TextUtils.isEmpty(id)) {
            storeAddRequest.setSourceType(107);
            storeAddRequest.setSourceValue(resVo.getCode());
        }
        storeAddRequest.setResCode(id);
        storeAddRequest.setResType(5);
        storeAddRequest.setUserId(UserIdUtil.getCurrentId());
        storeAddRequest.setProject(ConstantValue.project);
        storeAddRequest.setItem(ConstantCommon.projectItem);
        storeAddRequest.setLimitNum(100);

        NetEntity.sendPostJson(ConstantArg.getInstant().store_add_res(""), storeAddRequest, new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(StoreAddResponse response) {
                // On success the flag and local list are updated first, so setPlayInfo draws the
                // collected icon. Response code 20000006 shows the 100-item limit toast.
                if (response.getCode() == ConstantCode.code_success) {
                    resVo.setFlag(1);
                    albumVoList.add(id);
                    setPlayInfo();
                    ToastUtils.showToastShort(getContext(), "收藏成功");
                } else if (response.getCode() == 20000006) {
                    ToastUtils.showToastCenter(context, "最多可收藏100戏曲，\n请整理收藏夹后再来", Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToastShort(getContext(), "收藏失败");
                }
            }
        });
    }

    /**
     * Chooses delete or add from the local list alone. If getCollectData failed and the list is
     * empty, a click always tries to add.
     */
    public void addOrDelCollect() {
        if (null != resVo) {
            if (albumVoList.contains(resVo.getAlbumCode())) {//取消收藏
                delCollect(new String[]{resVo.getAlbumCode()});
            } else {//添加收藏
                addCollect(resVo.getAlbumCode());
            }
        }
    }

    /**
     * Deletes the given codes on the server. On success only ids[0] is removed from the local
     * list, which matches addOrDelCollect sending one code.
     */
    private void delCollect(String[] ids) {
        StoreDelRequest storeDelRequest = new StoreDelRequest();
        storeDelRequest.setUserId(UserIdUtil.getCurrentId());
        storeDelRequest.setResType(5);
        storeDelRequest.setProject(ConstantValue.project);
        storeDelRequest.setCodes(ids);

        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), storeDelRequest, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(StoreDelResponse response) {
                if (response.getCode() == ConstantCode.code_success) {
                    resVo.setFlag(0);
                    albumVoList.remove(ids[0]);
                    setPlayInfo();
                    ToastUtils.showToastShort(getContext(), "删除收藏成功");
                } else {
                    ToastUtils.showToastShort(getContext(), "删除收藏失败");
                }
            }
        });
    }


    /**
     * Pauses and shows the member dialog for free content once the free period ends. It returns
     * early while a dialog is showing, and needs a BaseActivity host in the resumed state.
     */
    private void goNoVipDialog() {
        if (mBaseDialog != null && mBaseDialog.isShowing()) {
            return;
        }
        pauseMedia();
        if (parentActivity instanceof BaseActivity && isFragmentOnResume) {
            ResVo currentResVo = playListManager.getCurrentResVo();
            mBaseDialog = new VideogoVipDialog(parentActivity, "noVip");
            mBaseDialog.setListener(new BaseDialog.OnClickListener() {
                @Override
                public void onOK() {
                    mBaseDialog.dismiss();
                    PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonGuideFrame.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonGuideFrame.name);
                    ((BaseActivity) parentActivity).baseRecorder.clickLog(pageOnclickRecordBean);
                    isFormUserSkip = true;
                    // Marks the pay log as an order before opening the buy page for the current
                    // program, or with an empty code if none is known.
                    PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                    ((BaseActivity) parentActivity).baseCommon.openBuy(1, currentResVo != null ? currentResVo.getCode() : "");
                }

                @Override
                public void onCancel() {
                    mBaseDialog.dismiss();
                }
            });
            mBaseDialog.setOnListener(new VideogoVipDialog.OnClickListener() {
                @Override
                public void onClick(ElementVo elementVo) {
                    mBaseDialog.dismiss();
                    // An element of type Android with value order opens the buy page like the OK
                    // button. Any other element is passed to the host's generic skip handler.
                    if ("Android".equalsIgnoreCase(elementVo.getEleType()) && "order".equalsIgnoreCase(elementVo.getEleValue())) {
                        isFormUserSkip = true;
                        PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                        ((BaseActivity) parentActivity).baseCommon.openBuy(1, currentResVo != null ? currentResVo.getCode() : "");
                    } else {
                        ((BaseActivity) parentActivity).baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
                    }
                }
            });
            // Closing the dialog resumes playback, unlike goMember's dialog, which leaves the
            // video paused.
            mBaseDialog.setOnDismissListener(dialog -> {
                startMedia();
            });
            //会员引导弹窗曝光
            ((BaseActivity)parentActivity).baseRecorder.recordLog(PageRecord.dialog.page, VideoOnclickRecord.buttonGuideFrame.name, VideoOnclickRecord.buttonGuideFrame.byName);
            if (!mBaseDialog.isShowing()) {
                mBaseDialog.show();
            }
        }
    }


    /**
     * Saves progress and pauses, then either shows the trial-ended text on the tip overlay when
     * one was supplied, or shows the member dialog. The tip is only shown if the player actually
     * reached the paused state.
     */
    private void goMember() {
        if (null != playResVo) {
            mPlayLogManager.updatePlayProgress(playResVo.getCode());
        }
        hideNullProgressBar();
        pauseMedia();
        if (mTvOpenVipTips != null) {
            if (PlayerManager.player_state_paused == playerService.getPlayerState()) {
                mTvOpenVipTips.setText("试看结束\n开通VIP后可观看全部内容");
                mTvOpenVipTips.bringToFront();
                mTvOpenVipTips.setVisibility(View.VISIBLE);
                mTvName.setVisibility(View.GONE);
                // Restarts the full-screen tip countdown so the two overlay messages do not follow
                // each other at once.
                resetTipsTime = 0;
            }
            return;
        }
        // The dialog needs canGoMember, so repeated calls while it is up do nothing. Cancel here
        // opens login rather than just closing.
        if (parentActivity instanceof BaseActivity && isFragmentOnResume && canGoMember) {
            canGoMember = false;
            ResVo currentResVo = playListManager.getCurrentResVo();

            mBaseDialog = new VideogoVipDialog(parentActivity, "video");
            mBaseDialog.setListener(new BaseDialog.OnClickListener() {
                @Override
                public void onOK() {
                    mBaseDialog.dismiss();
                    PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonGuideFrame.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonGuideFrame.name);
                    ((BaseActivity) parentActivity).baseRecorder.clickLog(pageOnclickRecordBean);
                    isFormUserSkip = true;
                    PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                    ((BaseActivity) parentActivity).baseCommon.openBuy(1, currentResVo != null ? currentResVo.getCode() : "", false);
                }

                @Override
                public void onCancel() {
                    loginCount = 0;
                    mBaseDialog.dismiss();
                    isFormUserSkip = true;
                    MemberDelegate.open2LoginWeb(getActivity(), false);
                }
            });
            mBaseDialog.setOnListener(new VideogoVipDialog.OnClickListener() {
                @Override
                public void onClick(ElementVo elementVo) {
                    mBaseDialog.dismiss();
                    if ("Android".equalsIgnoreCase(elementVo.getEleType()) && "order".equalsIgnoreCase(elementVo.getEleValue())) {
                        isFormUserSkip = true;
                        PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                        ((BaseActivity) parentActivity).baseCommon.openBuy(1, currentResVo != null ? currentResVo.getCode() : "", false);
                    } else {
                        ((BaseActivity) parentActivity).baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
                    }
                }
            });
            mBaseDialog.setOnDismissListener(dialog -> {
                // Dismissing re-arms both loginCount and canGoMember, so the next tick past the
                // free time can show the dialog again.
                loginCount = 0;
                canGoMember = true;// 弹框消失后，允许再次跳转
            });
            //会员引导弹窗曝光
            ((BaseActivity) parentActivity).baseRecorder.recordLog(PageRecord.dialog.page, VideoOnclickRecord.buttonGuideFrame.name , VideoOnclickRecord.buttonGuideFrame.byName);
            if (!mBaseDialog.isShowing()) {
                mBaseDialog.show();
            }
        }
    }

    private long perShowDialogTime;

    /**
     * 检测是否要进行拦截,鉴权
     */
    private void checkAuth() {
        // Runs on each timer tick while the player is playing. It takes at most one of three
        // paths: the trial limit for non-members, the free-period countdown for free content, or
        // the charged-content count check.
        if (null == playerService) {
            return;
        }
        if (!playerService.isPlaying()) {//未开始播放
            return;
        }


        // Fires once when a non-member plays past FreeVideoCountUtil.free_time. loginCount++ below
        // blocks it on later ticks until something resets the count.
        if (!UserConfig.isMember() && playerService.getCurrentPosition() > FreeVideoCountUtil.free_time && loginCount == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Charged content goes to goMember. Free content for a non-member pauses and
                    // either opens login, when there is no tip overlay, or shows the charge tip on
                    // the overlay.
                    if (playListManager.getMenuFreeFlag() == 0) {//如果是收费资源
                        goMember();
                    } else {
                        if (!UserConfig.isMember()) {//不是会员用户
                            hideNullProgressBar();
                            pauseMedia();
                            isFormUserSkip = true;
                            if (mTvOpenVipTips == null) {
                                MemberDelegate.open2LoginWeb(context, false);
                            } else {
                                if (PlayerManager.player_state_paused == playerService.getPlayerState()) {
                                    mTvOpenVipTips.setText(getResources().getString(R.string.play_charge_tip1));
                                    mTvOpenVipTips.bringToFront();
                                    mTvOpenVipTips.setVisibility(View.VISIBLE);
                                    mTvName.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
            loginCount++;
            return;
        }

        // For free content, non-VIP users first use up MainActivity.limitNoVipTime, one tick at a
        // time, and then a per-dialog countdown.
        if (playListManager.getMenuFreeFlag() == 1) {//如果是免费资源
            Log.e("播放update-老人模式小视频", "免费资源来了");
            if (!UserConfig.getUserInfo().isVIP()) {
                if (MainActivity.limitNoVipTime > 0) {
                    MainActivity.firstFlag = true;
                    MainActivity.limitNoVipTime--;
                } else if (perShowDialogTime > 0) {
                    MainActivity.firstFlag = false;
                    perShowDialogTime--;
                }
                Log.e("播放update-老人模式小视频", "限免时长：" + MainActivity.limitNoVipTime
                        + "---弹窗时长：" + perShowDialogTime
                        + "--本次是否弹过showed：" + showed
                        + "---checkAuthCount:" + checkAuthCount
                        + "---vip：" + UserConfig.getUserInfo().isVIP());
                // Example: with limitNoVipTime 2 and a dialog interval of 3, tick 2 takes the
                // limit to 0 with firstFlag true and shows the dialog. After that,
                // perShowDialogTime counts 2, 1, 0, so a dialog request follows on every third
                // tick.
                if (!showed && MainActivity.limitNoVipTime == 0 && (MainActivity.firstFlag || perShowDialogTime == 0)) {
                    Log.e("播放update-老人模式小视频", "来了");
                    perShowDialogTime = MainActivity.limitNoVipShowDialogTime;
                    // The dialog opens only if ad position 21 returns at least one popup. A
                    // failure shows nothing.
                    CommonADEngine.getInstance().HaveAdPosition(21, new CommonADEngine.IAdResultListener() {
                        @Override
                        public void onSuccess(PopupListResponse popupListResponse) {
                            if (null != popupListResponse && popupListResponse.getPopups() != null && !popupListResponse.getPopups().isEmpty()) {
                                goNoVipDialog();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }
            }

            return;
        }

        if (UserConfig.isVipAndMember()) {//已经是VIP会员
            return;
        }
        // Remaining free video views let charged content continue without a prompt.
        if (FreeVideoCountUtil.free_video_count > 0) {
            return;
        }

        canGoMember = true;

        // Before the free time, only goMember is re-armed. From the free time on, the app's auth
        // handling runs for VideoActivity.
        if (playerService.getCurrentPosition() < FreeVideoCountUtil.free_time) {
            canGoMember = true;
        } else {
            AppCommon.getInstance().initAuthAfterPageExit("VideoActivity");
        }
    }

    /**
     * 复播
     **/
    public void replay() {
        // Seeks to the start without restarting a stopped player. Compare rePlay, which reopens
        // the URL.
        playerService.seekTo(0);
    }

    /**
     * 其余播放
     **/
    public void play() {
        startMedia();
    }

    //暂停
    public void pause() {
        pauseMedia();
    }

    /**
     * 播放第几集
     *
     * @param ep
     */
    public void playEpisode(int ep) {
        LogUtils.i(TAG, "语音控制：播放第" + ep + "集");
        // Episode numbers are 1-based. For example, ep 3 plays index 2, and 0 or a negative number
        // plays index 0 of the current list.
        int epTmp = ep - 1;
        if (epTmp < 0) epTmp = 0;
        if (null == playListManager) {
            return;
        }
        playMediaEntrance(playListManager.getType(), playListManager.getValue(), epTmp);
    }

    /**
     * 快进
     *
     * @param time
     */
    public void forward(int time) {
        // time is in the same unit as getCurrentPosition and is capped at the total time.
        // Math.toIntExact throws ArithmeticException if the result leaves the int range.
        long forward = playerService.getCurrentPosition() + time;
        // Example: at 10000 with time 15000 the target is 25000, reduced to the program's total
        // time if that is smaller.
        if (forward > playResVo.getAllTime()) {
            forward = playResVo.getAllTime();
        }
        seekToMedia(Math.toIntExact(forward));
    }


    /**
     * 回退
     *
     * @param time
     */
    public void backward(int time) {
        // Example: at 3000 moving back 10000 gives -7000, which is raised to 0.
        long backward = playerService.getCurrentPosition() - time;
        if (backward < 0) {
            backward = 0;
        }
        seekToMedia(Math.toIntExact(backward));
    }

    /**
     * 定位进度
     *
     * @param time
     */
    public void seek(int time) {
        // Only the upper bound is clamped. A negative time goes to seekToMedia unchanged.
        if (time > playResVo.getAllTime()) {
            time = playResVo.getAllTime();
        }

        seekToMedia(time);
    }

    /**
     * Starts the small player. With no type or value, a returning user resumes the saved list and
     * position, with circulation 3 instead of 1. A new user with no saved type plays nothing.
     */
    public void playLittleVideo(String type, String value, int position) {
        LogUtils.i(TAG, "playLittleVideo: 开始播放小视频");
        if (null == playListManager) {
            return;
        }
        playListManager.setCirculation(1);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            SmallPlayerSave playerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
            if (playerSave.isOldUser()) {
                String oldType = playerSave.getPlayType();
                String oldValue = playerSave.getPlayValue();
                if (!TextUtils.isEmpty(oldType)) {
                    playListManager.setCirculation(3);
                    playMediaEntrance(oldType, oldValue, playerSave.getPosition());
                }
            }
        } else {
            playMediaEntrance(type, value, position);
        }
    }

    /**
     * Delivered on the main thread. After a pay or login attempt, a user who is still not a VIP
     * member gets the trial-ended handling again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCallBack(LoginPayStatues loginPayStatues) {
        if (null == loginPayStatues) {
            return;
        }
        String action = loginPayStatues.mAction;
        // Log.e throws if the tag or message is null, so the action is expected to be set.
        Log.e("action", action);
        if ("playPay".equals(action) || "loginInit".equals(action)) {
            if (!UserConfig.isVipAndMember()) {
                goMember();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered before the view exists so login and pay results can arrive at once. This is
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        rootView = inflater.inflate(R.layout.fragment_watching_video, container, false);
        initView(rootView);
        // Loads the collected album codes so the collect icon is right on the first setPlayInfo.
        intit();

        //小度设备注册生命周期回调
        if (ChannelDetector.getInstance().isXiaodu()){
            ActivityLifeEvent event = new ActivityLifeEvent(ActivityLifeEvent.FRAGMENT_CREATE, NewWatchingVideoFragment.class.getSimpleName());
            event.methodCallback = this;
            EventBus.getDefault().post(event);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops any queued checkAuth runnable, since it would touch views and the player after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer stops first so no update() tick runs checkAuth or the seek bar update while
        // the fragment is pausing.
        SmallVideoPlayerTimer.getInstance().stopTask();
        pauseMedia();
        hideNullProgressBar();
        Log.e(TAG, "onPause");

        if (playerService!=null && resVo!=null) {
            // Uploads an end log (subtype 3, endType 1) with the current position and the same
            // play id as the start log.
            WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                    .subtype("3")
                    .seriesId(resVo.getAlbumCode())
                    .programId(resVo.getCode())
                    .chargeType(isMenuFree() ? "0" : "1")
                    .playId(mPlayId)
                    .movieLength(getPlayAllTime() + "")
                    .location(playerService.getCurrentPosition() + "")
                    .endType("1")
                    .build());
        }

        if (null != playResVo) {
            // Saves progress so goMember, onPlayCompletion and the next prepare can work from it.
            mPlayLogManager.updatePlayProgress(playResVo.getCode());
        }
        if (null != mTvOpenVipTips) {
            mTvOpenVipTips.setVisibility(View.GONE);
        }
        if (null != playControllerBridge) {
            playControllerBridge.remove();
        }
    }

    /**
     * 计时器回调：刷新进度条并检测鉴权
     */
    @Override
    public void update() {
        // The full-screen tip countdown is skipped inside TagListPlayActivity. Everywhere else it
        // advances on every tick, whatever the player state.
        if (!(getActivity() instanceof TagListPlayActivity)) {
            updateRestTipsTime();
        }

        if (null == playerService) {
            return;
        }
        // The seek bar and auth checks run only in the started or paused state, so ticks during
        // preparation or after release are ignored.
        if (playerService.getPlayerState() == PlayerManager.player_state_started || playerService.getPlayerState() == PlayerManager.player_state_paused) {
            updateSeeBar();
            checkAuth();
        }
    }

    /**
     * 累计计时超过阈值后暂停播放并提示全屏观看
     */
    private void updateRestTipsTime() {
        resetTipsTime++;
        // Shows once per fragment instance: isReserTipShow is set even if the player did not reach
        // the paused state. On limited-free channels the text is set but the overlay stays hidden.
        if (resetTipsTime > hour && !isReserTipShow && null != mTvOpenVipTips) {
            pauseMedia();
            if (PlayerManager.player_state_paused == playerService.getPlayerState()) {
                mTvOpenVipTips.setText(R.string.click_full_screen);
                mTvOpenVipTips.bringToFront();
                if (UserConfig.getUserInfo().isChannelLimitFree()) {//如果是限免局,就不显示提示信息
                    mTvOpenVipTips.setVisibility(View.GONE);
                } else {
                    mTvOpenVipTips.setVisibility(View.VISIBLE);
                }
                resetTipsTime = 0;
            }
            isReserTipShow = true;
        }
    }

    // 获取播放的资源的名称
    private void setPlayInfo() {
        // Re-reads the current program so resVo follows the list after a prepare or a collect
        // change. isAdded guards the getResources calls below.
        resVo = playListManager.getCurrentResVo();
        if (null == resVo) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        if (mTvName != null) {
            String tag = "";
            // An optional String tag on the title view is used as a prefix for the program name.
            if (mTvName.getTag() != null && mTvName.getTag() instanceof String) {
                tag = (String) mTvName.getTag();
            }
            // VIP members see no title overlay. Others see the tag plus the name.
            if (UserConfig.isVipAndMember()) {
                mTvName.setVisibility(View.GONE);
            } else {
                mTvName.setVisibility(View.VISIBLE);
            }
            mTvName.setText(tag + resVo.getName());
        }
        if (mTvArtistName != null) {
            mTvArtistName.setText(resVo.getArtistName());
        }
        if (mTvCount != null) {
            mTvCount.setText("共" + resVo.getSort() + "集");
        }
        if (mTvAllTime != null && mSeekBar != null) {
            mTvAllTime.setText(StaticUtils.getShowTime(getPlayAllTime()));
            mTvAllTime.bringToFront();

        }
        if (mTvCollect != null) {
            // The collected icon is used only when the album code is in the local list. An empty
            // list shows the uncollected icon.
            if (!albumVoList.isEmpty()) {
                if (albumVoList.contains(resVo.getAlbumCode())) {
                    mTvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.video_icon_collected), null, null, null);
                } else {
                    mTvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.video_icon_collect), null, null, null);
                }
            } else {
                mTvCollect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.video_icon_collect), null, null, null);
            }
        }
        // A new program clears any trial or full-screen tip left on the overlay, then the charge
        // tag is redrawn.
        if(mTvOpenVipTips != null) mTvOpenVipTips.setVisibility(View.GONE);

        setTip();
    }

    public void updateSeeBar() {
        if (null == playerService) {
            return;
        }

        if (null == mSeekBar) {
            return;
        }
        if (null == playResVo) {
            return;
        }
        // The max is set again whenever it differs from the total time, which covers a new program
        // with a different length.
        if (mSeekBar.getMax() <= 1 || mSeekBar.getMax() != getPlayAllTime()) {
            mSeekBar.setMax(getPlayAllTime());
        }
        //更新当前进度条
        if (playerService.isPlaying()) {
            // Progress moves only while playing, so a paused seek bar keeps its last value.
            int position = (int) playerService.getCurrentPosition();
            mSeekBar.setProgress(position);
        }
        //更新缓存进度条
        if (playerService.getBufferedTotal() >= 3 * 1000) {//如果缓冲进度大于3s以后更新进度条
            mSeekBar.setSecondaryProgress((int) playerService.getBufferedTotal());
        }
    }


    /**
     * Non-VIP members see a tag: charged lists show play_charge_tip2, and free lists show
     * play_charge_tip1 only when no member id is set. Everyone else has it hidden.
     */
    private void setTip() {
        if (null == mTvChargeTag) return;
        setTipVisibility(!UserConfig.isVipAndMember());
        if (playListManager.getMenuFreeFlag() == 0) {//收费资源
            mTvChargeTag.setText(R.string.play_charge_tip2);
            return;
        }
        if (TextUtils.isEmpty(UserConfig.getMemberId())) {
            mTvChargeTag.setText(R.string.play_charge_tip1);
        } else {
            setTipVisibility(false);
        }
    }

    private void setTipVisibility(boolean isShow) {
        if (null == mTvChargeTag) return;
        // The tag is set to GONE before the check, so a true argument always makes it visible
        // again and false leaves it hidden. It is also brought above the video.
        mTvChargeTag.setVisibility(View.GONE);
        mTvChargeTag.bringToFront();
        if (isShow) {
            if (mTvChargeTag.getVisibility() == View.VISIBLE) {
                return;
            }
            mTvChargeTag.setVisibility(View.VISIBLE);
        } else {
            if (View.GONE == mTvChargeTag.getVisibility()) {
                return;
            }
            mTvChargeTag.setVisibility(View.GONE);
        }
    }

    public void releaseVideo() {
        // Releases the player with true as the argument. After this, callers such as replay and
        // update depend on the state of playerService.
        playerService.release(true);
    }

    @Override
    public void resetPlayerAbout() {
        // Shows the loading view while the base resets the player for a new source.
        mLoadingView.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
    }

    public void rePlay() {
        // Reopens the current URL with the loading view shown, then sets the base play state value
        // to 10.
        showProgressBar();
        openVideo(mPlayUrl);
        user_play_state = 10;
    }

    // 切换为IJK播放器后重新打开视频
    private void playerWithIJKPlayer(boolean ignored) {
        // Records the switch event before changing the player model, then reopens the current URL
        // with player model "2".
        AppCommon.getInstance().getBaseRecorder().recordLog("VideoPlayError", "change2IJK", "IJKPlayer");
        playerService.playerModel = "2";
        openVideo(mPlayUrl);
    }


}
