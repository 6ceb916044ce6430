/*
 * Plays a scrolling list of short videos in one player surface and enforces free-viewing limits
 * while they play. setVisibleToUser builds a fresh PlayerManager, SmallPlayListManager and
 * SmallPlayerStateListener whenever the fragment becomes visible. When the player is prepared, the
 * listener fetches saved progress from the server, picks a seek position and calls startMedia.
 * PlayerTimer calls update on each tick, which passes to checkAuth; that method decides whether to
 * open login, a member dialog or an ad-gated no-VIP dialog. The static resVo and mPlayId are
 * written in onPlayPrepared and read by onPause, startMedia and the delayed start log, so they
 * describe the item most recently prepared.
 */
package com.brivetor.lib_common.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetor.bridge.IPlayControllerBridge;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.WeiLaiLogBean;
import com.brivetor.lib_common.bean.req.LastPlayProcessRequest;
import com.brivetor.lib_common.bean.response.PlayProcessResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.bean.vo.SmallPlayStatus;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.delegate.WeiLaiDelegate;
import com.brivetor.lib_common.helper.Devices;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.record.PageRecord;
import com.brivetor.lib_common.record.VideoOnclickRecord;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.fragment.player.FreeVideoCountUtil;
import com.brivetor.lib_common.ui.fragment.player.PlayLogManager;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.PoolUtil;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.dialog.BaseDialog;
import com.brivetor.lib_common.view.dialog.VideogoVipDialog;
import com.brivetor.lib_common.view.dialogutils.BaseFragmentDialog;
import com.brivetor.lib_common.view.dialogutils.CommonFragmentDialog;
import com.brivetor.lib_common.view.dialogutils.ViewConvertListener;
import com.brivetor.lib_common.view.dialogutils.ViewHolder;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.lib_view.indicators.LoadingView;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.library_player.player.PlayListFragmentManager;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.player.PlayerMarker;
import com.brivetor.library_player.timer.PlayerTimer;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.CustomBridgeManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.NetworkUtil;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;

import com.brivetor.lib_common.constant.SectType;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PlayerTimer.TimerListener so that update runs on each timer tick between onResume,
 * which starts the timer, and onPause, which stops it.
 */
public class WatchingVideoFragment extends BasePlayFragment implements PlayerTimer.TimerListener , PlayerMarker {
    private LoadingView mLoadingView;
    /**
     * Saves, records and clears play progress keyed by resource code; onPause, checkAuth and
     * onPlayCompletion all go through it.
     */
    public PlayLogManager mPlayLogManager = new PlayLogManager(this);
    /**
     * Incremented on every checkAuth call, so the odd/even test in checkAuth lets only every
     * second call through.
     */
    private int checkAuthCount = 0;
    private VideogoVipDialog mBaseDialog;
    /**
     * Written only by setVisibleToUser; it gates isStartMedia, update and the player release in
     * onPlayPrepared and getLastProcess.
     */
    private boolean isVisibleToUser;
    private boolean isReserTipShow = false;
    private int resetTipsTime = 0;
    private final int hour = 60 * 60;
    /**
     * Set to true just before leaving for login or purchase; onResume then reopens the stream once
     * and clears the flag.
     */
    public boolean isFormUserSkip;
    /**
     * Static, so it is shared by every instance; while it is non-zero checkAuth skips the login
     * prompt. onResume and the member dialog's cancel and dismiss reset it to 0.
     */
    public static int loginCount = 0;
    /**
     * goMember shows its dialog only while this is true. checkAuth sets it for a non-VIP with no
     * free views left who is still before free_time; the dialog clears it while open and sets it
     * again when dismissed.
     */
    private boolean canGoMember = false;
    /**
     * Counts checkAuth passes between no-VIP dialogs on free-theater items. It is seeded and
     * reseeded from MainActivity.limitNoVipShowDialogTime.
     */
    private long perShowDialogTime;
    private boolean showed;
    /**
     * Both statics are assigned in onPlayPrepared; mPlayId is the current time in milliseconds as
     * a string, so it tags the log lines of one prepared item.
     */
    public static ResVo resVo;
    public static String mPlayId;
    /**
     * May be null, which is why each use checks it; it is initialised with this fragment on resume
     * and removed on pause.
     */
    private final IPlayControllerBridge playControllerBridge = CustomBridgeManager.getPlayControllerBridge();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registration lets onMemberCallBack receive LoginPayStatues on the main thread;
        // onDestroyView unregisters it to match.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_watching_video1, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops the login runnable that checkAuth may have posted, so it cannot pause the player
        // or open the login page once the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(View view) {
        mLoadingView = view.findViewById(R.id.loading_view);
        FrameLayout content_rl = view.findViewById(R.id.content_rl);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // On F32C devices a TextureView is used, and initPlayerManager also forces player model
        // "2"; every other device gets a SurfaceView.
        if (Devices.IS_F32C) {
            TextureView textureView = new TextureView(parentActivity);
            // Index 0 places the render view beneath any child already in content_rl.
            content_rl.addView(textureView, 0, layoutParams);
            setTextureView(textureView);
        } else {
            final SurfaceView surfaceView = new SurfaceView(parentActivity);
            content_rl.addView(surfaceView, 0, layoutParams);
            setSurfaceView(surfaceView);
            // This callback only shows the loading view. The setSurfaceView override adds a second
            // callback on the same holder, which stores the holder and starts playback.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    showProgressBar();
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                }
            });
        }
        // Starts the no-VIP dialog countdown at the global seed value.
        perShowDialogTime = MainActivity.limitNoVipShowDialogTime;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMedia();
        Log.e(TAG, "onPause");
        // Progress is saved before anything else so that leaving the page keeps the current
        // position for the resource code.
        if (null != playResVo) {
            mPlayLogManager.updatePlayProgress(playResVo.getCode());
        }
        // Uploads a play-end log only when both a player and a prepared static resVo exist;
        // chargeType is "0" for free-theater items and "1" otherwise.
        if (playerService != null && resVo != null) {
            WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                    .subtype("3").seriesId(resVo.getAlbumCode()).programId(resVo.getCode())
                    .chargeType(isMenuFree() ? "0" : "1").playId(mPlayId).movieLength(getPlayAllTime() + "")
                    .location(playerService.getCurrentPosition() + "")
                    .endType("1").build());
        }
        // With the timer stopped, update and therefore checkAuth do not run while the fragment is
        // paused.
        PlayerTimer.getInstance().stop();
        if (playControllerBridge != null) {
            playControllerBridge.remove();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerTimer.getInstance().addListener(this);
        PlayerTimer.getInstance().start();
        // Coming back from the login or purchase page reopens mPlayUrl from the start of the load,
        // instead of resuming the paused player.
        if (isFormUserSkip) {
            rePlay();
        }
        loginCount = 0;
        isFormUserSkip = false;

        if (null != playControllerBridge) {
            playControllerBridge.init(this);
        }
        // Only on the isTmallcc channel, registers handleAsrStatus as the callback of an
        // "OUT_PAGE_LISTENER" AopMethodEvent.
        if (ChannelDetector.getInstance().isTmallcc()) {
            EventBus.getDefault().post(new AopMethodEvent<>("OUT_PAGE_LISTENER", this::handleAsrStatus));
        }
    }

    /**
     * Parses msg as a JSON object. asrStatus 1 pauses a started player and asrStatus 0 resumes a
     * paused one; any other value or player state leaves playback as it is. For example,
     * {"asrStatus":1} during playback calls pauseMedia. It always returns null.
     */
    private Object handleAsrStatus(String msg) {
        if (playerService == null) {
            return null;
        }
        JsonObject jsonObject = new Gson().fromJson(msg, JsonObject.class);
        if (jsonObject != null && jsonObject.has("asrStatus")) {
            int asrStatus = jsonObject.get("asrStatus").getAsInt();
            // player state 3: playing, 4: paused
            if (asrStatus == 1 && playerService.getPlayerState() == PlayerManager.player_state_started) {
                pauseMedia();
            } else if (asrStatus == 0 && playerService.getPlayerState() == PlayerManager.player_state_paused) {
                startMedia();
            }
        }
        return null;
    }

    /**
     * Each change resets resetTipsTime. Becoming visible builds new player objects and attaches
     * the surface that already exists: the SurfaceView holder if one is held, otherwise the base
     * class's mSurface. Becoming hidden ends the playback report.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
        resetTipsTime = 0;
        if (isVisibleToUser) {
            initPlayerManager();
            if (null != surfaceHolder && null != playerService) {
                playerService.setSurfaceHolder(surfaceHolder);
            } else {
                if (null != mSurface && null != playerService) {
                    playerService.setSurface(mSurface);
                }
            }
        }
        if (!isVisibleToUser) {
            ReportManager.getInstance().endPlayback(this);
        }
    }

    /**
     * 初始化播放工具
     */
    @Override
    public void initPlayerManager() {
        // A new PlayerManager is created on every call, so any earlier player is no longer
        // referenced here.
        playerService = new PlayerManager(context);
        // The player model comes from the "player_model" preference, defaulting to an empty
        // string, and is then overridden to "2" on F32C.
        playerService.playerModel = SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "");
        if (Devices.IS_F32C) {
            playerService.playerModel = "2";
        }
        // The Handler binds to the looper of the calling thread, and the list manager gets the
        // user id and page size from the base fields.
        playListManager = new SmallPlayListManager(context, new Handler(), this, ConstantValue.userId, reqPageSize);
        iPlayerStateListener = new SmallPlayerStateListener(this);
    }

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    /**
     * Seeks to the locally saved progress and returns it, but only when the saved type, value and
     * position match the current list and the progress lies strictly between 5000 and the duration
     * minus 5000. Example with a duration of 60000: a saved value of 30000 seeks and returns
     * 30000, while 3000 or 57000 returns 0 without seeking. It also returns 0 when nothing is
     * saved or no current item exists.
     */
    public int getSeekToByLastProcess() {

        SmallPlayerSave smallPlayerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
        if (TextUtils.isEmpty(smallPlayerSave.getPlayType()) || TextUtils.isEmpty(smallPlayerSave.getPlayValue())) {
            return 0;
        }

        if (playListManager != null && playListManager.getCurrentResVo() == null) {
            return 0;
        }

        if (playListManager != null && smallPlayerSave.getPlayType().equals(playListManager.getType())
                && smallPlayerSave.getPlayValue().equals(playListManager.getValue())
                && smallPlayerSave.getPosition() == playListManager.getPosition()
                && smallPlayerSave.getProcess() > 5000
                && smallPlayerSave.getProcess() < (getPlayAllTime() - 5000)) {
            seekToMedia((int) smallPlayerSave.getProcess());
            return (int) smallPlayerSave.getProcess();
        } else {
            return 0;
        }
    }

    private void updateRestTipsTime() {
        resetTipsTime++;
        if (resetTipsTime > hour && !isReserTipShow && isVisibleToUser) {
            pauseMedia();
            CommonFragmentDialog.newInstance()
                    .setLayoutId(R.layout.dialog_video_rest_tips)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(final ViewHolder holder, final BaseFragmentDialog dialog) {
                            holder.getView(R.id.iv_go_on_see).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startMedia();
                                    resetTipsTime = 0;
                                    isReserTipShow = false;
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .setDimAmount(0.6f)
                    .setSize(-1, -1)
                    .show(getFragmentManager());
            isReserTipShow = true;
        }
    }

    private void playerWithIJKPlayer(boolean ignored) {
        AppCommon.getInstance().getBaseRecorder().recordLog("VideoPlayError", "change2IJK", "IJKPlayer");
        playerService.playerModel = "2";
        openVideo(mPlayUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCallBack(LoginPayStatues mLoginPayStatues) {
        if (mLoginPayStatues == null) {
            return;
        }
        // Reacts only to the "playPay" action from a user who is not a VIP member; goMember still
        // needs canGoMember to be true before it shows anything.
        if (("playPay").equals(mLoginPayStatues.mAction)) {
            if (!UserConfig.isVipAndMember()) {
                goMember();
            }
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, or "" when none is. For example,
     * ("", null, "A1") gives "A1".
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Returns {pageId, pageTitle} for playback reporting. When the host is MainActivity, the tab
     * index comes from the parent fragment's "navigation_postion" argument (-1 if it is absent).
     * The tab's navigation id replaces the default page id when that id is non-empty, and a fixed
     * title is used when the tab supplies none.
     */
    private String[] watchingPage() {
        String pageId = "lyhxb_xsp_ty";
        String pageTitle = "";
        if (getParentFragment() != null && getParentFragment().getArguments() != null) {
            if (getActivity() instanceof MainActivity) {
                int pagePosition = getParentFragment().getArguments().getInt("navigation_postion", -1);
                SectVo sectVo = ((MainActivity) getActivity()).getTabSectVo(pagePosition);
                if (sectVo != null) {
                    pageId = TextUtils.isEmpty(sectVo.getNavigationId()) ? pageId : sectVo.getNavigationId();
                    pageTitle = sectVo.getName();
                }
            }
        }
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = "免费剧场";
        }
        return new String[]{pageId, pageTitle};
    }

    private void startWatchingPlayback() {
        // Uses the list manager's current item, or the static resVo when there is no list manager;
        // with neither, nothing is reported.
        ResVo current = playListManager != null ? playListManager.getCurrentResVo() : resVo;
        if (current == null) {
            return;
        }
        // The content id falls back from the item code to the list value and then to the album
        // code, and the title falls back to that id.
        String contentId = firstNonEmpty(current.getCode(), playListManager != null ? playListManager.getValue() : null, current.getAlbumCode());
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        String contentTitle = TextUtils.isEmpty(current.getName()) ? contentId : current.getName();
        String[] pageInfo = watchingPage();
        CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(contentId)
                .setContentTitle(contentTitle)
                .setAlbumId(current.getAlbumCode() != null ? current.getAlbumCode() : "")
                .setAlbumName(contentTitle)
                .setCategoryName("")
                .setAuthorId(current.getArtistCode())
                .setAuthorName(current.getArtistName())
                .setAuthorType("")
                .build();
        // Called from startMedia each time playback actually starts, with the Shortslist constant
        // and "album" as the content kind.
        ReportManager.getInstance().startPlayback(this, ReportConstant.Shortslist, customBusinessInfo,
                "album", pageInfo[0], pageInfo[1], "", "");
    }

    /**
     * Runs on every second call and only while the player is playing. Paused ticks still pass
     * update, so they advance the counter but return here.
     */
    private void checkAuth() {
        if ((++checkAuthCount) % 2 != 0) {
            return;
        }
        if (playerService == null) {
            return;
        }
        if (!playerService.isPlaying()) {
            return;
        }
        // A non-member past free_time gets one login prompt. loginCount is incremented right after
        // posting, so later ticks cannot post the prompt again before it is reset.
        if (!UserConfig.isMember() && playerService.getCurrentPosition() > FreeVideoCountUtil.free_time
                && loginCount == 0 ) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Membership is checked again inside the runnable because it can change
                    // between posting and running. The runnable saves progress, pauses and marks
                    // isFormUserSkip before opening the login page.
                    if (!UserConfig.isMember()) {
                        if (playResVo != null) {
                            mPlayLogManager.updatePlayProgress(playResVo.getCode());
                        }
                        pauseMedia();
                        isFormUserSkip = true;
                        MemberDelegate.open2LoginWeb(context, false);
                    }
                }
            });
            loginCount++;
        } else {
            // For free-theater items and a non-VIP user, the limited-free time is used up first
            // (firstFlag true) and then perShowDialogTime counts down (firstFlag false). Example
            // with limit 1 and countdown 3: the first pass drops the limit to 0 and requests the
            // dialog at once. Later passes count 3 to 2, 2 to 1 and 1 to 0, and request the dialog
            // again at 0. Each request reseeds the countdown.
            if (playListManager.getMenuFreeFlag() == 1) {

                Log.e("播放update-小视频", "免费资源来了");
                if (!UserConfig.getUserInfo().isVIP()) {
                    if (MainActivity.limitNoVipTime > 0) {//限免的情况
                        MainActivity.firstFlag = true;
                        MainActivity.limitNoVipTime--;
                    } else if (perShowDialogTime > 0) {//弹窗
                        MainActivity.firstFlag = false;
                        perShowDialogTime--;
                    }
                    Log.e("播放update-小视频", "限免时长：" + MainActivity.limitNoVipTime + "---弹窗时长：" + perShowDialogTime + "--本次是否弹过showed："
                            + showed + "---checkAuthCount:" + checkAuthCount + "---vip：" + UserConfig.getUserInfo().isVIP());
                    if (!showed) {//本次播放前没有弹过
                        if (MainActivity.limitNoVipTime == 0) {//没有限时时长
                            if ((MainActivity.firstFlag || perShowDialogTime == 0)) {
                                Log.e("播放update-小视频", "来了");
                                perShowDialogTime = MainActivity.limitNoVipShowDialogTime;
                                // The dialog opens only if the ad engine reports at least one
                                // popup for position 21; a failure or an empty list shows nothing.
                                CommonADEngine.getInstance().HaveAdPosition(21, new CommonADEngine.IAdResultListener() {
                                    @Override
                                    public void onSuccess(PopupListResponse response) {
                                        if (response != null && response.getPopups() != null && response.getPopups().size() > 0) {

                                            goNoVipDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String msg) {

                                    }
                                });

                            }

                        }
                    }
                }
            } else {
                // For items that are not free theater, VIP members and users with free views left
                // are not limited here. This is a different check from the isMember test used for
                // the login prompt above.
                if (UserConfig.isVipAndMember()) {
                    //vip权益
                    return;
                }

                //非vip，看看次数剩余
                if (FreeVideoCountUtil.free_video_count > 0) {
                    //还有免费次数 ，什么也不用干
                    return;
                } else {//不是vip没有次数
                    // With no free views left, goMember is allowed before free_time is reached;
                    // past that point the app-level auth step is started instead.
                    if (playerService.getCurrentPosition() < FreeVideoCountUtil.free_time) {
                        canGoMember = true;
                    } else {
                        AppCommon.getInstance().initAuthAfterPageExit("VideoActivity");
                    }
                }
            }
        }
    }

    /**
     * Returns at once if its dialog is already showing. Otherwise it pauses, then builds the
     * dialog only when the host is a BaseActivity and the fragment is resumed.
     */
    private void goNoVipDialog() {
        if (mBaseDialog != null && mBaseDialog.isShowing()) {
            return;
        }

        pauseMedia();
        if (parentActivity instanceof BaseActivity && isFragmentOnResume) {
            // This local copy shadows the static resVo, so a purchase uses the code of the item
            // that was current when the dialog opened.
            final ResVo resVo = playListManager.getCurrentResVo();
            mBaseDialog = new VideogoVipDialog(parentActivity, "noVip");
            mBaseDialog.setListener(new BaseDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    mBaseDialog.dismiss();
                }

                @Override
                public void onOK() {
                    mBaseDialog.dismiss();
                    PageOnclickRecordBean Record = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
                    Record.setButtonByName(VideoOnclickRecord.buttonGuideFrame.byName);
                    Record.setButtonName(VideoOnclickRecord.buttonGuideFrame.name);
                    ((BaseActivity) parentActivity).baseRecorder.clickLog(Record);
                    isFormUserSkip = true;
                    // Marks the order in the pay log record before openBuy; isFormUserSkip makes
                    // onResume reopen the stream after the purchase page.
                    PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                    ((BaseActivity) parentActivity).baseCommon.openBuy(1, resVo != null ? resVo.getCode() : "");
                }
            });

            mBaseDialog.setOnListener(new VideogoVipDialog.OnClickListener() {
                @Override
                public void onClick(ElementVo skip) {
                    mBaseDialog.dismiss();
                    // An element of type "Android" with value "order", compared without case,
                    // takes the same purchase path as OK; any other element is passed to setSkip
                    // for navigation.
                    if (("Android").equalsIgnoreCase(skip.getEleType())
                            && ("order").equalsIgnoreCase(skip.getEleValue())) {
                        isFormUserSkip = true;
                        PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                        ((BaseActivity) parentActivity).baseCommon.openBuy(1, resVo != null ? resVo.getCode() : "");
                    } else {
                        ((BaseActivity) parentActivity).baseCommon.setSkip(skip.getEleType(), skip.getEleValue(), skip.getResType());
                    }
                }
            });

            // Every dismissal resumes playback, including after OK or an element click, because
            // both of those dismiss first.
            mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startMedia();
                }
            });
            ((BaseActivity) parentActivity).baseRecorder.recordLog(PageRecord.dialog.page,
                    VideoOnclickRecord.buttonGuideFrame.name, VideoOnclickRecord.buttonGuideFrame.byName);
            if (!mBaseDialog.isShowing()) {
                mBaseDialog.show();
            }
        }
    }

    /**
     * Created when the fragment is constructed, on that thread's looper; checkAuth posts the login
     * prompt through it.
     */
    private final Handler handler = new Handler();


    /**
     * Pauses before any check. The dialog opens only when the host is a BaseActivity, the fragment
     * is resumed and canGoMember is true, and the flag is cleared so that a second trigger cannot
     * open another dialog.
     */
    private void goMember() {
        pauseMedia();
        if (parentActivity instanceof BaseActivity && isFragmentOnResume) {
            if (!canGoMember) return;
            canGoMember = false;
            final ResVo resVo = playListManager.getCurrentResVo();
            mBaseDialog = new VideogoVipDialog(parentActivity, "video");
            mBaseDialog.setListener(new BaseDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    loginCount = 0;
                    mBaseDialog.dismiss();
                }

                @Override
                public void onOK() {
                    mBaseDialog.dismiss();
                    PageOnclickRecordBean Record = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
                    Record.setButtonByName(VideoOnclickRecord.buttonGuideFrame.byName);
                    Record.setButtonName(VideoOnclickRecord.buttonGuideFrame.name);
                    ((BaseActivity) parentActivity).baseRecorder.clickLog(Record);
                    isFormUserSkip = true;
                    PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                    ((BaseActivity) parentActivity).baseCommon.openBuy(1, resVo != null ? resVo.getCode() : "");
                }
            });

            mBaseDialog.setOnListener(new VideogoVipDialog.OnClickListener() {
                @Override
                public void onClick(ElementVo skip) {
                    mBaseDialog.dismiss();
                    if (("Android").equalsIgnoreCase(skip.getEleType())
                            && ("order").equalsIgnoreCase(skip.getEleValue())) {
                        isFormUserSkip = true;
                        PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                        ((BaseActivity) parentActivity).baseCommon.openBuy(1, resVo != null ? resVo.getCode() : "");
                    } else {
                        ((BaseActivity) parentActivity).baseCommon.setSkip(skip.getEleType(), skip.getEleValue(), skip.getResType());
                    }
                }
            });

            // Unlike goNoVipDialog, dismissing this dialog does not restart playback; it only
            // allows the login prompt and this dialog to appear again.
            mBaseDialog.setOnDismissListener(dialog -> {
                loginCount = 0;
                canGoMember = true;
            });
            ((BaseActivity) parentActivity).baseRecorder.recordLog(PageRecord.dialog.page,
                    VideoOnclickRecord.buttonGuideFrame.name, VideoOnclickRecord.buttonGuideFrame.byName);
            if (!mBaseDialog.isShowing()) {
                mBaseDialog.show();
            }
        }
    }

    /**
     * A menu-free flag of 1 marks a free-theater item; the logs map this to chargeType "0".
     */
    public boolean isMenuFree() {
        return playListManager != null && playListManager.getMenuFreeFlag() == 1;
    }


    /**
     * 展示null加载页面
     */
    public void showProgressBar() {
        // No loading view is shown for resType 2.
        if (resType == 2) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 消失null加载页面
     */
    public void hideNullProgressBar() {
        if (resType == 2) {
            return;
        }

        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes timestamps to the player log record. The callback keeps surfaceHolder in step with
     * the real surface, and hasCreateSurfaceHolder tracks whether the surface exists.
     */
    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        Loger.i(TAG, "setSurfaceView: 初始化surfaceView");
        PlayerLogManager.getInstance().getRecord().setSurfaceViewTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Loger.i(TAG, "surfaceCreated: 创建SurfaceHolder");
                hasCreateSurfaceHolder = true;
                WatchingVideoFragment.this.surfaceHolder = surfaceHolder;
                if (null != playerService) {
                    playerService.setSurfaceHolder(surfaceHolder);
                }
                // Playback starts on surface creation only while the fragment is visible; a hidden
                // fragment only attaches the holder.
                if (isVisibleToUser) {
                    playOnSurfaceCreate();
                }
                PlayerLogManager.getInstance().getRecord().surfaceCreatedTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Loger.i(TAG, "surfaceChanged: width = " + width + ", height = " + height + ", SurfaceHolder format = " + format);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Loger.i(TAG, "surfaceDestroyed: 销毁SurfaceHolder");
                hasCreateSurfaceHolder = false;
                WatchingVideoFragment.this.surfaceHolder = null;
                // 如果没有被seek过
                if (mSeekWhenPrepared <= 0) {
                    if (null != playerService) {
                        mSeekWhenPrepared = (int) playerService.getPlayPosition();
                    }
                }
                if (null != playerService) {
                    playerService.releaseInBackground();
                }
                if (null != playerService) {
                    playerService.releasePlayer();
                }
                PlayerLogManager.getInstance().getRecord().surfaceDestroyedTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            }
        });
    }

    /**
     * 播放小视频
     */
    public void playLittleVideo(String type, String albumCode, int position) {
        LogUtils.i(TAG, "playLittleVideo: 开始播放小视频");
        if (SectType.TYPE_LIVE_STREAGMING_AD.equals(type)) {
            if (TextUtils.isEmpty(albumCode)) {
                ToastUtils.showToastCenter(context, "播放链接为空", Toast.LENGTH_SHORT);
            } else {
                playListManager.setType(type);
                playListManager.setValue(albumCode);
                playListManager.setResType(1);

                mLoadingView.setVisibility(View.VISIBLE);
                mPlayUrl = albumCode;
                setMediaSourceData(albumCode);
                playerService.startPlayback();
            }
        } else {
            if (playListManager == null) {
                return;
            }
            // Circulation 1 is used for an explicit request; the restore path below switches to 3.
            playListManager.setCirculation(1);

            if (!NetworkUtil.isNetworkAvailable(ActivityListManager.getInstance().currentActivity())) {
                return;
            }
            // The online query runs on a pool thread. Its result goes to the UI thread of
            // whichever activity is current when the query finishes, and it is dropped if there is
            // none.
            PoolUtil.getPool().execute(() -> {
                boolean isProgramSetOnline = WeiLaiDelegate.getDefault().query(albumCode, "programset");
                Log.i(TAG, "isProgramSetOnline: " + isProgramSetOnline + " albumCode: " + albumCode);
                Activity activity = ActivityListManager.getInstance().currentActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (!isProgramSetOnline) {
                            ToastUtils.showToastCenter(activity, activity.getString(R.string.tips_video_offline), Toast.LENGTH_LONG);
                        } else {
                            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(albumCode)) {
                                playMediaEntrance(type, albumCode, position);
                            } else {
                                // When type or album is empty, returning users resume the saved
                                // list entry. This needs a non-empty saved type, and new users get
                                // nothing.
                                SmallPlayerSave smallPlayerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());

                                if (smallPlayerSave.isOldUser()) {
                                    String saveType = smallPlayerSave.getPlayType();
                                    String saveAlbumCode = smallPlayerSave.getPlayValue();
                                    if (!TextUtils.isEmpty(saveType)) {
                                        playListManager.setCirculation(3);
                                        playMediaEntrance(saveType, saveAlbumCode, smallPlayerSave.getPosition());
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 开始播放资源媒体文件
     */
    @Override
    public void startMedia() {
        if (null == playerService) {
            return;
        }
        if (isStartMedia()) {
            playerService.startPlayback();
            mLoadingView.setVisibility(View.GONE);
            if (context instanceof Activity) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            startWatchingPlayback();
        }

        // This event is posted even when playback did not start. Its callback builds a map of the
        // static resVo and the one-based position, so list position 0 is sent as 1; the key is
        // spelled "postion" as it stands.
        if (resVo != null && playListManager != null) {
            EventBus.getDefault().post(new AopMethodEvent<>("CALL_XIAOAI_SDK", s -> {
                HashMap<String, Object> sdkMap = new HashMap<>();
                sdkMap.put("resVo", resVo);
                sdkMap.put("postion", playListManager.getPosition() + 1);
                return sdkMap;
            }));

        }
    }

    /**
     * 重新播放
     */
    public void rePlay() {
        showProgressBar();
        openVideo(mPlayUrl);
        user_play_state = 10;
    }

    public void replay() {
        playerService.seekTo(0);
    }

    /**
     * 跳转资源媒体文件播放播放位置
     *
     * @param time 目标播放位置
     */
    public void seek(int time) {
        seekToMedia(time > playResVo.getAllTime() ? playResVo.getAllTime() : time);
    }

    /**
     * 当前播放的资源
     */
    public ResVo getResVo() {
        return resVo;
    }

    /**
     * 跳转资源媒体文件播放播放位置
     */
    public void backward(int time) {
        // Clamps at 0: a position of 3000 minus 10000 seeks to 0. Math.toIntExact throws
        // ArithmeticException if the value does not fit in an int.
        long currentPosition = playerService.getCurrentPosition();
        currentPosition = Math.max(currentPosition - time, 0L);
        seekToMedia(Math.toIntExact(currentPosition));
    }

    /**
     * 跳转资源媒体文件播放播放位置
     */
    public void forward(int time) {
        // Clamps at the item's total time: 55000 plus 10000 with a total of 60000 seeks to 60000.
        long currentPosition = playerService.getCurrentPosition();
        currentPosition = Math.min(currentPosition + time, playResVo.getAllTime());
        seekToMedia(Math.toIntExact(currentPosition));
    }

    /*
     * 暂停播放
     */
    public void pause() {
        pauseMedia();
    }

    /*
     * 开始播放
     */
    public void play() {
        startMedia();
    }

    /**
     * 获取播放控制器
     */
    public PlayerManager getPlayerManager() {
        return playerService;
    }

    /**
     * 播放第几集
     */
    public void playEpisode(int index) {
        LogUtils.i(TAG, "语音控制：播放第" + index + "集");
        if (playListManager == null) {
            return;
        }
        // Converts the one-based episode number to a list position, treating anything below 1 as
        // the first: 3 becomes 2 and 0 becomes 0. The current type and value are kept.
        int position = index - 1;
        if (position < 0) {
            position = 0;
        }

        playMediaEntrance(playListManager.getType(), playListManager.getValue(), position);
    }

    @Override
    public void setMediaSourceData(String mediaSource, int type) {
        // The loading view is shown before the base class loads the new source.
        mLoadingView.setVisibility(View.VISIBLE);
        super.setMediaSourceData(mediaSource, type);
    }

    @Override
    public void update() {
        // The timer callback returns early with no player or when hidden, and acts only in the
        // started or paused states. Live-stream ads skip checkAuth completely.
        if (playerService == null || !isVisibleToUser) {
            return;
        }
        // player state 3: playing, 4: paused
        if (playerService.getPlayerState() == PlayerManager.player_state_started ||
                playerService.getPlayerState() == PlayerManager.player_state_paused) {
            if (playListManager != null) {
                if (SectType.TYPE_LIVE_STREAGMING_AD.equals(playListManager.getType())) {
                    return;
                }
                checkAuth();
            }
        }
    }

    @Override
    public boolean isStartMedia() {
        // Adds visibility to the base condition, so a hidden fragment cannot start playback
        // through startMedia.
        return super.isStartMedia() && isVisibleToUser;
    }

    @Override
    public void resetPlayerAbout() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides the data-failure hook with an empty body, so a failed list load has no effect
     * here.
     */
    static class SmallPlayListManager extends PlayListFragmentManager {
        final WatchingVideoFragment mWatchingVideoFragment;

        SmallPlayListManager(Context context, Handler handler, WatchingVideoFragment watchingVideoFragment, String userId, int requestPageSize) {
            super(context, handler, watchingVideoFragment, userId, requestPageSize);
            mWatchingVideoFragment = watchingVideoFragment;
        }

        @Override
        public void getDataFailAfter(boolean isCache, PageBean<ResVo> userCenterResVoPageBean, int playType) {

        }
    }

    /**
     * Holds the fragment so the player callbacks can reach its package-private state, such as
     * mSeekWhenPrepared and playListManager.
     */
    static class SmallPlayerStateListener extends BasePlayFragmentListener {
        WatchingVideoFragment mWatchingVideoFragment;

        public SmallPlayerStateListener(WatchingVideoFragment mWatchingVideoFragment) {
            super(mWatchingVideoFragment);
            this.mWatchingVideoFragment = mWatchingVideoFragment;
        }


        /**
         * Called from onPlayPrepared for non-ad items. It posts the current resource code to
         * GET_PLAY_PROCESS; the success callback sets the seek position and calls startMedia, and
         * without a current item nothing is requested.
         */
        public void getLastProcess() {

            if (mWatchingVideoFragment.playListManager != null && mWatchingVideoFragment.playListManager.getCurrentResVo() != null) {
                mWatchingVideoFragment.hideNullProgressBar();
                String resCode = mWatchingVideoFragment.playListManager.getCurrentResVo().getCode();
                NetEntity.sendPostJson(RequestUrl.GET_PLAY_PROCESS, new LastPlayProcessRequest(resCode),
                        new BeanResponseCallback<PlayProcessResponse>(PlayProcessResponse.class) {
                            @Override
                            public void onSuccess(PlayProcessResponse playProcessResponse) {
                                if (playProcessResponse == null) {
                                    return;
                                }
                                // If the fragment was hidden while the request was in flight, the
                                // prepared player is released instead of started.
                                if (!mWatchingVideoFragment.isVisibleToUser) {
                                    if (mWatchingVideoFragment.playerService != null) {
                                        mWatchingVideoFragment.playerService.releasePlayer();
                                    }
                                    return;
                                }
                                // The server value is in seconds and mSeekWhenPrepared is in
                                // milliseconds. It is computed only when no seek is pending, for
                                // example one saved in surfaceDestroyed.
                                int second = playProcessResponse.getProcess();
                                Log.e(SmallPlayerStateListener.this.TAG, "小视频获取到此资源服务器播放进度" + second);
                                // 获取服务器进度
                                if (mWatchingVideoFragment.mSeekWhenPrepared == 0) {
                                    int process = 0;
                                    // For VIP members, 0 to 5 seconds restarts from 0 and anything
                                    // else resumes one second earlier: 30 becomes 29000.
                                    if (!TextUtils.isEmpty(UserConfig.getMemberId()) && UserConfig.isVipAndMember()) {//vip
                                        if (second >= 0 && second <= 5) {
                                            process = 0;
                                        } else {
                                            process = second - 1;
                                            process = process * 1000;
                                        }
                                    } else {
                                        // For items that are not free theater, a value at or above
                                        // timeFree is capped to timeFree*1000. The second < 5 test
                                        // can only catch negative values here, since 0 to 5 is
                                        // handled first.
                                        if (mWatchingVideoFragment.playListManager.getMenuFreeFlag() == 0) {// 非免费剧场资源
                                            if (second >= 0 && second <= 5) {
                                                process = 0;
                                            } else if (second < 5 || second >= ConstantValue.timeFree) {
                                                process = ConstantValue.timeFree;
                                                process = process * 1000;
                                            } else {
                                                process = second;
                                                process = process * 1000;
                                            }
                                        } else {// 免费剧场
                                            // Free-theater items resume exactly where they were,
                                            // so 30 becomes 30000, except that 0 to 5 seconds
                                            // restarts from 0.
                                            if (second >= 0 && second <= 5) {
                                                process = 0;
                                            } else {
                                                process = second;
                                                process = process * 1000;
                                            }
                                        }
                                    }
                                    LogUtils.i(SmallPlayerStateListener.this.TAG, "resVoProcess" + process);
                                    mWatchingVideoFragment.mSeekWhenPrepared = process;
                                }

                                // When the server gives no position, the local save is used if its
                                // value matches the current album code.
                                if (mWatchingVideoFragment.mSeekWhenPrepared == 0) {
                                    SmallPlayerSave smallPlayerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
                                    if (mWatchingVideoFragment.playListManager != null && mWatchingVideoFragment.playListManager.getCurrentResVo() != null) {
                                        String code = mWatchingVideoFragment.playListManager.getCurrentResVo().getAlbumCode();
                                        if (!TextUtils.isEmpty(code) && code.equals(smallPlayerSave.getPlayValue())) {
                                            mWatchingVideoFragment.mSeekWhenPrepared = (int) smallPlayerSave.getProcess();
                                            LogUtils.i(SmallPlayerStateListener.this.TAG, " localProcess " + (int) smallPlayerSave.getProcess());
                                        }
                                    }
                                }
                                // The local save is cleared and persisted after this lookup, so
                                // one saved position is applied at most once.
                                SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
                                SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();

                                if (mWatchingVideoFragment.playListManager.getCurrentResVo() != null) {
                                    EventBus.getDefault().post(new SmallPlayStatus(mWatchingVideoFragment.playListManager.getCurrentResVo().getAlbumCode()));
                                }

                                Loger.i(SmallPlayerStateListener.this.TAG, "onPlayPrepared: 已准备好资源文件，开始播放");
                                Loger.i(SmallPlayerStateListener.this.TAG, "mWatchingVideoFragment.mSeekWhenPrepared" + mWatchingVideoFragment.mSeekWhenPrepared);
                                // Seeks only above 5000 ms, and resets the pending value after
                                // seeking so that later prepares are not affected.
                                if (mWatchingVideoFragment.mSeekWhenPrepared > 5000) {
                                    mWatchingVideoFragment.seekToMedia(mWatchingVideoFragment.mSeekWhenPrepared);
                                    mWatchingVideoFragment.mSeekWhenPrepared = 0;
                                }
                                mWatchingVideoFragment.startMedia();
                                // Reads the player 800 ms after starting. It uploads a start log,
                                // and a second log with the play position only when more than 5000
                                // ms has already played.
                                new Handler().postDelayed(() -> {
                                    if (mWatchingVideoFragment != null && mWatchingVideoFragment.playerService != null && WatchingVideoFragment.resVo != null) {
                                        ResVo resVo = WatchingVideoFragment.resVo;
                                        String mPlayId = WatchingVideoFragment.mPlayId;

                                        WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                                                .subtype("0").seriesId(resVo.getAlbumCode()).programId(resVo.getCode())
                                                .chargeType(mWatchingVideoFragment.isMenuFree() ? "0" : "1").playId(mPlayId).movieLength(mWatchingVideoFragment.getPlayAllTime() + "").build());
                                        Loger.e(SmallPlayerStateListener.this.TAG, "getCurrentPlayTime " + mWatchingVideoFragment.playerService.getCurrentPosition());
                                        if (mWatchingVideoFragment.playerService.getCurrentPosition() > 5000) {
                                            WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                                                    .subtype("7").seriesId(resVo.getAlbumCode()).programId(resVo.getCode())
                                                    .chargeType(mWatchingVideoFragment.isMenuFree() ? "0" : "1").playId(mPlayId).movieLength(mWatchingVideoFragment.getPlayAllTime() + "")
                                                    .bufferTime("")
                                                    .location(mWatchingVideoFragment.playerService.getPlayPosition() + "").build());
                                        }
                                    }
                                }, 800);
                            }
                        });
            }
        }

        @Override
        public void onPlayCompletion() {
            // Ends the playback report and clears the stored progress of the finished item before
            // the base completion handling runs.
            ReportManager.getInstance().endPlayback(mWatchingVideoFragment);
            if (mWatchingVideoFragment != null && mWatchingVideoFragment.playResVo != null) {
                mWatchingVideoFragment.mPlayLogManager.clearPlayProgress(mWatchingVideoFragment.playResVo.getCode());
            }
            super.onPlayCompletion();
        }


        @Override
        public void onPlayError(int what, int extra, String extraString) {
            super.onPlayError(what, extra, extraString);
        }

        @Override
        public void onPlayInfo(int what, int extra, boolean isBufferInfo) {
            // Buffer start with extra 0 shows the loading view; any other buffer info hides it.
            if (isBufferInfo) {
                // 701: buffering started
                if (what == 701 && extra == 0) {
                    mWatchingVideoFragment.showProgressBar();
                } else {
                    mWatchingVideoFragment.hideNullProgressBar();
                }
            }

            // player requests a replay
            if (extra == 48484848) {
                mWatchingVideoFragment.rePlay();
            }
        }

        @Override
        public void onPlayPrepared() {
            // The statics are updated before the visibility check, so even a prepare that is
            // released at once changes resVo and mPlayId.
            WatchingVideoFragment.resVo = mWatchingVideoFragment.playListManager.getCurrentResVo();
            WatchingVideoFragment.mPlayId = System.currentTimeMillis() + "";
            if (!mWatchingVideoFragment.isVisibleToUser) {
                mWatchingVideoFragment.hideNullProgressBar();
                if (mWatchingVideoFragment.playerService != null) {
                    mWatchingVideoFragment.playerService.releasePlayer();
                }
                return;
            }

            // Live-stream ads start at once without a progress lookup. Other items wait for
            // getLastProcess to start them and get a play record.
            if (SectType.TYPE_LIVE_STREAGMING_AD.equals(mWatchingVideoFragment.playListManager.getType())) {
                mWatchingVideoFragment.hideNullProgressBar();
                mWatchingVideoFragment.startMedia();
            } else {//存入播放记录
                getLastProcess();
                mWatchingVideoFragment.mPlayLogManager.addPlayRecord();
            }

            // Only a WatchingFragment parent is told which list value is now playing.
            if (mWatchingVideoFragment.getParentFragment() instanceof WatchingFragment) {
                ((WatchingFragment) mWatchingVideoFragment.getParentFragment()).showCurrentPlayInfo(mWatchingVideoFragment.playListManager.getValue());
            }
        }
    }
}
