/*
 * Runs full-screen video playback for a TV app, covering remote-control operation, resume
 * positions, free-trial paywalls and episode or album switching. init() finds the views and adds
 * the SurfaceView, loads the favourites list, builds the episode list, reads the launch arguments
 * and starts the first play request. When the surface is created, playback begins. A PlayerTimer
 * tick then calls update() to refresh the seek bar, the time label and the paywall tips, and to
 * run checkAuth, which pauses playback and opens login or purchase once the trial time is used.
 * Key events go through fragmentDispatchKeyEvent and onFragmentKeyDown/Up, which show or hide the
 * overlay and drive long-press seeking with runnables posted on playHandler. Static fields such as
 * intentProgress, intentValueStart, recommendPlayPosition, videoToVideo and loginCount keep their
 * values from one fragment instance to the next.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayerGlobalSettings;
import com.prisazo.core.view.OnFocusClickListener;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.event.ActivityLifeEvent;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.req.album.AlbumResListRequest;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.req.user.store.StoreResListRequest;
import com.dr.iptv.msg.res.album.AlbumResListResponse;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetor.bridge.IPlayControllerBridge;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.broadcast_receiver.util.ReceiverUtils;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.ActCoinTaskBean;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.WeiLaiLogBean;
import com.brivetor.lib_common.bean.req.ActCoinTaskGetdetailRequest;
import com.brivetor.lib_common.bean.req.LastPlayProcessRequest;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.ActCoinTaskGetdetailResponse;
import com.brivetor.lib_common.bean.response.PlayProcessResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.HashMapResPlayUrl;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.TestCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.delegate.WeiLaiDelegate;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.listener.MyAnimationListener;
import com.brivetor.lib_common.listener.NetWorkStateListener;
import com.brivetor.lib_common.listener.PageDataListener;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.record.PageRecord;
import com.brivetor.lib_common.record.VideoOnclickRecord;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.collect.contract.CollectContract;
import com.brivetor.lib_common.ui.fragment.OldPlayListFragment;
import com.brivetor.lib_common.ui.fragment.player.view.PlayLongWarnManager;
import com.brivetor.lib_common.ui.fragment.player.view.SplashView;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.ui.fragment.ui_control.MyRelativeLayout;
import com.brivetor.lib_common.ui.fragment.ui_control.VideoGestureDetectorController;
import com.brivetor.lib_common.ui.member.CoinMissionActivity;
import com.brivetor.library_base_project.util.AnimUtil;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.utils.NetIpUtil;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.utils.helper.DefaultKeyCodeHelper;
import com.brivetor.lib_common.view.PlayerExitDialog;
import com.brivetor.lib_common.view.dialog.BaseDialog;
import com.brivetor.lib_common.view.dialog.VideogoVipDialog;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.TaggedRunnable;
import com.brivetor.library_player.player.PlayerMarker;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.timer.PlayerTimer;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.CustomBridgeManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.lib_common.constant.SectType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class VideoPlayFragment extends BasePlayFragment implements PlayerTimer.TimerListener, IFragmentKeyEventHandler, OnVideoLoadMoreListener, View.OnClickListener, View.OnFocusChangeListener, NetWorkStateListener, PlayerMarker {
    /**
     * Trial length in milliseconds given to videos longer than ten minutes;
     * updateFreeTimeByVideoDuration writes it into the shared FreeVideoCountUtil.free_time.
     */
    private static final int FREE_TRIAL_FIVE_MINUTES_MS = 300000;
    /**
     * Trial length in milliseconds given to videos of ten minutes or less, for example a 480000 ms
     * clip gets 60000 ms of free playback.
     */
    private static final int FREE_TRIAL_ONE_MINUTE_MS = 60000;
    /**
     * Message codes handled by BasePlayHandler; they are only compared with msg.what on
     * playHandler, so each code just has to be distinct from the others sent to that handler.
     */
    private static final int HIDE_CONTROL = 27;
    public static final int MSG_PLAYER_SWAP = 17;
    public static final int MSG_FINISH = 18;
    public static final int MSG_PLAY_NEXT = 19;
    private static final int MSG_PLAYER_SEEK_TO = 38;
    public static final int MSG_REFRESH_LIST = 39;
    public static final int MSG_RESET_AND_UPDATE_UI_AND_PLAY = 34;
    private static final int HIDE_LOADINGBG = 41;
    public static final int MSG_PLAY_LIST = 42;
    public final long delayedFinishTime = 2000;
    /**
     * Stores play progress per resource code; updatePlayProgress is called before every switch to
     * another resource, on pause and in resetPlayerAbout, so the outgoing item's position is saved
     * first.
     */
    public final PlayLogManager mPlayLogManager = new PlayLogManager(this);
    private final String TAG = VideoPlayFragment.class.getSimpleName();
    /**
     * Page size given to VideoFragmentPlayList; the episode list click handler uses the same
     * number 100 as the page stride when it turns (page, item) into a flat index.
     */
    private final int showPageSize = 100;
    /**
     * warn() is called on every timer tick while the player reports state 3, so the long-viewing
     * warning is driven purely by update().
     */
    private final PlayLongWarnManager playLongWarnManager = new PlayLongWarnManager(this);

    /**
     * Created in findView; on every key down the dispatcher first tries hideSplashView and
     * swallows the key if that succeeded.
     */
    public SplashView splashView;
    /**
     * Compared with the simple name of CoinMissionActivity in checkJumper to choose the coin-task
     * path instead of the paywall.
     */
    public String from;

    private RelativeLayout rl_rcv;
    private RecyclerView rcv_play_list;

    private TextView tv_opera_name;
    private TextView tv_opera_name2;
    private SeekBar sb_seekBar;
    private TextView tv_show_time;
    private RelativeLayout rl_bg_hint;
    private RelativeLayout rl_loading_view;
    private TextView tv_net_speed;
    private ImageView iv_popup_img;
    private TextView tv_pop_text;
    private ImageView iv_play_icon;
    private MyRelativeLayout rl_play_ui;
    private TextView tvChargeTag;
    private FrameLayout mFlPlayList;
    private ImageView ivIconPlayList;
    private LinearLayout mLlTips;
    private TextView mTvOpenVip;
    private RelativeLayout rl_play_ui_top;
    private TextView tv_skip_intro;
    private TextView text_view_play_hint_name;
    private LinearLayout mLlBtn;
    private Button btn_collect;
    private Button btn_selected_work;
    private Button btn_recommend;
    private Button btn_switch_player;
    private TextView tv_seek_time;
    private LinearLayout cl_ui_bottom;
    private RoundedFrameLayout mRflPlayUiBottom;
    private View loading_bg;
    /**
     * Set to true whenever this screen sends the user to login or purchase; onResume sets it back
     * to false.
     */
    public boolean isFormUserSkip;
    private FrameLayout mFlAd;
    private LinearLayout mLlListTips;
    private LinearLayout mLlListTips2;
    private boolean showed;
    /**
     * Outcome of the exit popup: 0 while it is open, 1 after the positive button, 2 after the
     * negative button (which finishes), 3 after clicking the popup image; dismissing restarts
     * playback only for 0 or 1.
     */
    private int playStatus;
    /**
     * Ensures the purchase banner page-view report in setTip is sent at most once per fragment
     * instance.
     */
    private boolean buyBannerExposed;
    /**
     * Result of checkLimitFree; when true, checkAuth treats an expired trial as needing login
     * rather than purchase even for paid resources.
     */
    private boolean limitFree;
    private String intentSect;
    /**
     * Becomes true after the first automatic player switch in switchPlayMode, so a later switch
     * adds an extra toast.
     */
    boolean hadChang;
    /**
     * Last playback token passed to setMediaSourceData.
     */
    private int mToken;
    private NetIpUtil mNetIpUtil;

    /**
     * Single purchase-guide dialog instance; goNoVipDialog returns early while it is showing, so
     * repeated checks cannot stack dialogs.
     */
    private VideogoVipDialog mBaseDialog;

    /**
     * Minimum change in milliseconds before updateSeeBar moves the bar: with lastProgress 10000, a
     * position of 10400 is ignored and 10500 is applied.
     */
    private static final int PROGRESS_THRESHOLD = 500;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, updateSeeBar leaves
     * the bar alone so a drag is not overwritten by the playing position.
     */
    private boolean isUserTouch;

    // 每两次update才检查一次播放权限
    private int checkAuthCount = 0;
    /**
     * Album or resource value from the launch arguments; the episode tab focus handler replaces it
     * with the play list's current value when it fetches a new episode page.
     */
    private String intentValue = "";
    private String intentType = "";
    /**
     * Index into mIntentAlbumList; moving forward past the last album wraps to 0, moving back is
     * clamped at 0.
     */
    public int mAlbumPosition;
    /**
     * Target episode sort for album launches; isStartByAlbum steps backward until the current
     * item's sort is not above it, then resets it to 0.
     */
    private int intentPosition;
    /**
     * Loop count passed to the play list manager; a value of 0 from the arguments is turned into
     * 1.
     */
    private int intentCirculation;
    /**
     * Resume position in milliseconds, computed asynchronously by initHistoryPosition and consumed
     * (reset to 0) by seekToProcess.
     */
    private int resVoProcess;
    /**
     * 外部传入的播放进度（毫秒）
     */
    private static int intentProgress;

    /**
     * Created only once in initGestureDetectorManager and bound to rootView and rl_play_ui.
     */
    private VideoGestureDetectorController gestureDetectorController;

    /**
     * Static start position of the current play session; set from the progress argument, or at the
     * first startMedia when it is still 0 or less; the pause callback in init subtracts it from
     * the current position.
     */
    private static long startPLayTime;
    private static long lastPlayTime;

    /**
     * All delayed UI work of this fragment is posted here; removeMSG in onDestroyView clears every
     * pending callback and message at once.
     */
    public BasePlayHandler playHandler = new BasePlayHandler(this);

    TextView tv_type;
    TextView tv_value;
    TextView tv_position;
    TextView tv_process;
    LinearLayout ll_play_info;
    TextView tv_error;

    /**
     * Rebuilt at runtime: rePlay removes it from rootView and addSurfaceView creates a fresh one,
     * which triggers a new surfaceCreated.
     */
    public SurfaceView sv_video;

    public TextureView tv_video;

    /**
     * Both listeners are created in initPlayerManager; the video listener is also handed to the
     * base class as iPlayerStateListener.
     */
    private VideoPlayerStateListener videoStateListener;
    private PlayerManager.PlayerCallback titleStateListener;

    /**
     * Holds the fragment only weakly, so a message still queued after the fragment has been
     * collected is dropped instead of touching a dead view tree.
     */
    public static class BasePlayHandler extends Handler {
        private final WeakReference<VideoPlayFragment> videoPlayFragmentWeakReference;

        public BasePlayHandler(VideoPlayFragment videoPlayFragment) {
            videoPlayFragmentWeakReference = new WeakReference<>(videoPlayFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            VideoPlayFragment videoPlayFragment = videoPlayFragmentWeakReference.get();
            // The fragment may already be gone when a delayed message arrives; everything below
            // assumes a live fragment.
            if (videoPlayFragment == null) {
                return;
            }
            Log.e("BasePlayHandler", "what" + what);
            switch (what) {
                case MSG_RESET_AND_UPDATE_UI_AND_PLAY:
                    // isStartByAlbum can itself request the previous episode and return true; in
                    // that case this message stops here because another item is already being
                    // started.
                    if (videoPlayFragment.isStartByAlbum()) {
                        return;
                    }
                    // The channel report reads resVo, so "end" must be sent before resVo is
                    // replaced and "start" only after, or both events would carry the same
                    // resource.
                    videoPlayFragment.tmjlReport("end");
                    videoPlayFragment.resVo = videoPlayFragment.playListManager.getCurrentResVo();
                    videoPlayFragment.tmjlReport("start");
                    Log.e("BasePlayHandler", "resVo" + new Gson().toJson(videoPlayFragment.resVo));
                    // With no current item there is nothing to show or play, so the UI updates
                    // below are skipped as well.
                    if (videoPlayFragment.resVo == null) {
                        return;
                    }
                    // Starts the asynchronous resume-position request; the result lands in
                    // resVoProcess and is applied later through seekToProcess, not by playMedia
                    // directly.
                    videoPlayFragment.initHistoryPosition();
                    // arg2 selects the page of the episode list to display and arg1 is the
                    // playback token forwarded to playMedia.
                    videoPlayFragment.refreshShowDataList(msg.arg2);
                    videoPlayFragment.setPlayName();
                    videoPlayFragment.setCollectUI();
                    // Created lazily; the same instance is reused by updateNetSpeed while the
                    // loading spinner is visible.
                    if (videoPlayFragment.mNetIpUtil == null) {
                        videoPlayFragment.mNetIpUtil = new NetIpUtil();
                    }
                    PlayerLogManager.getInstance().getRecord().netSpeed = videoPlayFragment.mNetIpUtil.getNetSpeed(
                            AppCommon.getInstance().getApplicationInfo().uid);
                    videoPlayFragment.playMedia(videoPlayFragment.resVo, msg.arg1, false);
                    break;

                case HIDE_CONTROL:
                    videoPlayFragment.hideControl();
                    break;

                case MSG_PLAYER_SWAP:
                    // Sent 3 seconds after a manual player switch, clearing the flag that blocks a
                    // second switch.
                    videoPlayFragment.isPlayerSwap = false;
                    break;

                case MSG_FINISH:
                    videoPlayFragment.finishFragment();
                    break;

                case MSG_PLAY_NEXT:
                    ((BaseActivity) videoPlayFragment.parentActivity).baseRecorder.recordPlayLog();
                    if (videoPlayFragment.resVo != null) {
                        ReportManager.getInstance().endPlayback(videoPlayFragment);
                    }
                    videoPlayFragment.playLastAndNextMedia(2);
                    break;

                case MSG_REFRESH_LIST:
                    videoPlayFragment.refreshShowDataList(msg.arg2);
                    break;

                case HIDE_LOADINGBG:
                    videoPlayFragment.hideLoadingBg();
                    break;

                case MSG_PLAY_LIST:
                    // Sent HIDE_PLAY_DELAYED_TIME after the old-style play list is shown, so it
                    // slides away on its own unless the timer is reset.
                    videoPlayFragment.setPlayListVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Only created for members in onCreateView, so every use is guarded by a null check.
     */
    private VideoRewardManager videoRewardManager;
    /**
     * Album value the viewing chain started from; getActivityBundle only overwrites it when
     * videoToVideo is false, so jumping to a recommended video keeps the original album for
     * recommendation requests.
     */
    private static String intentValueStart = "";
    /**
     * Recommendation albums kept after the first request so later next/previous moves at list
     * boundaries reuse them instead of asking again.
     */
    private List<AlbumVo> cacheData;
    public boolean isPlayPrepared = false;// 主要用于播放器连接成功后再调用showControl

    /**
     * recommendNum above 0 means the recommendation page was fetched once and recomondcurPb can be
     * shown again without a request.
     */
    private int selectNum = 0, recommendNum = 0;
    /**
     * Static guard for the trial-expired branch of checkAuth: it runs once while this is 0, and
     * onResume resets it to 0.
     */
    public static int loginCount;
    /**
     * Counts isStartByAlbum steps; after 10 calls it stops stepping backward so a bad sort value
     * cannot loop forever.
     */
    private int count_a = 0;


    /**
     * Static index into the recommendation list used by playNext and playPrevious; reset to 0 when
     * the user leaves with the back key.
     */
    private static int recommendPlayPosition;
    /**
     * isGoSeekTo freezes updateSeeBar and updateTvTime while a seek is pending;
     * isShowBottomControl keeps hideControlRun from hiding the overlay.
     */
    public boolean isGoSeekTo = false, isShowBottomControl = false;

    /**
     * Mirrors whether the top bar or the bottom seek area has focus; long-press seeking and the
     * floating seek label only work while it is true.
     */
    private boolean isShowSeeBar = false;
    /**
     * Keeps the black background fade in showSvBg and hideSvBg from running twice in the same
     * direction.
     */
    private boolean isShowBlackBg = false;
    private boolean isShowPlaySetting = false;
    private boolean isShowRcv = false;
    private boolean isShowTop = false;
    private boolean isShowOldPlayList = false;

    public List<AlbumVo> mIntentAlbumList;
    /**
     * Set to true when a recommended item opens another video screen and set to false when the
     * user exits; while true, the new instance keeps intentValueStart and onMemberCallBack does
     * not pause playback.
     */
    public static boolean videoToVideo; // 是否是视频到视频

    /**
     * May be null; when present it is bound in onResume and released in onPause.
     */
    private IPlayControllerBridge playControllerBridge = CustomBridgeManager.getPlayControllerBridge();

    /**
     * When an animation ends while the controls are flagged hidden but a bar is still visible,
     * this clears both bars' animations and sets them GONE so they cannot linger on screen.
     */
    private final MyAnimationListener myAnimationListener = new MyAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isShowControl && (rl_play_ui_top.getVisibility() == View.VISIBLE
                    || cl_ui_bottom.getVisibility() == View.VISIBLE)) {
                rl_play_ui_top.clearAnimation();
                rl_play_ui_top.setVisibility(View.GONE);
                cl_ui_bottom.clearAnimation();
                cl_ui_bottom.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Playback can only start once a surface exists, so surfaceCreated passes the holder to the
     * player and then calls playOnSurfaceCreate.
     */
    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Loger.i(TAG, "surfaceCreated: 创建SurfaceHolder");
            hasCreateSurfaceHolder = true;
            surfaceHolder = holder;
            if (playerService != null) {
                playerService.setSurfaceHolder(holder);
            }
            playOnSurfaceCreate();
            PlayerLogManager.getInstance().getRecord().surfaceCreatedTime = DateUtils.dateSimpleFormat(
                    Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Loger.i(TAG, "surfaceChanged: width = " + width + ", height = " + height + ", SurfaceHolder format = " + format);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Loger.i(TAG, "surfaceDestroyed: 销毁SurfaceHolder");
            hasCreateSurfaceHolder = false;
            surfaceHolder = null;
            // Saves the current position when the surface goes away, unless a seek target is
            // already pending, so the next surface resumes from where the picture stopped.
            if (mSeekWhenPrepared <= 0 && playerService != null) {
                mSeekWhenPrepared = (int) playerService.getPlayPosition();
            }
            PlayerLogManager.getInstance().getRecord().surfaceDestroyedTime = DateUtils.dateSimpleFormat(
                    Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        }
    };

    /**
     * Does nothing if the label is already gone; otherwise it makes it visible and plays the
     * slide-out animation toward the right.
     */
    private void hideSeeToText() {
        if (tv_skip_intro.getVisibility() == View.GONE) {
            return;
        }
        tv_skip_intro.setVisibility(View.VISIBLE);
        tv_skip_intro.clearAnimation();
        AnimUtil.translAnim(tv_skip_intro, "right", "end", null);
    }

    private final Runnable hideTextIntroRunnable = new Runnable() {
        @Override
        public void run() {
            hideSeeToText();
        }
    };

    /**
     * Each call removes the pending hide before posting a new one, so repeated calls keep the
     * label up until 5 seconds after the last call.
     */
    private void showSeeToText(String text) {
        tv_skip_intro.setVisibility(View.VISIBLE);
        tv_skip_intro.setText(text);
        tv_skip_intro.clearAnimation();
        AnimUtil.translAnim(tv_skip_intro, "left", "start", null);
        tv_skip_intro.removeCallbacks(hideTextIntroRunnable);
        tv_skip_intro.postDelayed(hideTextIntroRunnable, 5000);
    }

    /**
     * Hides the label at once and cancels the pending auto-hide, used when a new source resets the
     * screen.
     */
    private void hideTextIntroNoAnim() {
        tv_skip_intro.removeCallbacks(hideTextIntroRunnable);
        tv_skip_intro.clearAnimation();
        tv_skip_intro.setVisibility(View.GONE);
    }

    /**
     * Sets resVoProcess, the position the next play should resume from, using either a one-time
     * external progress or the server's saved progress trimmed by trial rules.
     */
    private void initHistoryPosition() {
        Log.e(TAG, "initHistoryPosition: ");
        if (playListManager == null || resVo == null) {
            return;
        }
        // Video type "10" always starts from 0 and sends no request; the same type also bypasses
        // the list, tips and auth checks elsewhere.
        if ("10".equals(resVo.getVideoType())) {
            resVoProcess = 0;
            return;
        }
        // The request is keyed by the play list's current resource code rather than resVo's own
        // code.
        String resVoCode = playListManager.getCurrentResVo().getCode();
        // allTime is in seconds here, so a 480-second item passes 480000 ms and gets the
        // one-minute trial.
        if (resVo.getAllTime() > 0) {
            updateFreeTimeByVideoDuration(resVo.getAllTime() * 1000);
        }
        NetEntity.sendPostJson(RequestUrl.GET_PLAY_PROCESS, new LastPlayProcessRequest(resVoCode), new BeanResponseCallback<PlayProcessResponse>(PlayProcessResponse.class) {
            @Override
            public void onSuccess(PlayProcessResponse response) {
                if (response == null) return;
                Log.e(TAG, "PlayProcessResponse" + new Gson().toJson(response));
                // An externally supplied progress wins over the server value and is used exactly
                // once, because it is zeroed immediately.
                if (intentProgress > 0) {
                    Log.e(TAG, "intentProgress" + intentProgress);
                    resVoProcess = intentProgress;
                    intentProgress = 0;
                    return;
                }
                int process = response.getProcess();
                Log.e(TAG, "进度get server procss" + process);
                // Server progress is in seconds and the result in milliseconds, stepped back one
                // second. Example for a non-member on a paid item with free_time 60000 (timeFree
                // 60): process 3 gives 0, process 30 gives 29000, process 90 gives 59000, so the
                // resume point stays inside the trial.
                if (TextUtils.isEmpty(UserConfig.getMemberId()) || !UserConfig.isVipAndMember()) {
                    // A menu free flag of 0 marks a paid resource; only then is the resume point
                    // capped by the trial length.
                    if (playListManager.getMenuFreeFlag() == 0) { // 为付费资源
                        int timeFree = FreeVideoCountUtil.free_time / 1000;
                        // Falls back to the project default when no trial length has been computed
                        // yet.
                        if (timeFree <= 0) timeFree = ConstantValue.timeFree;
                        if (process >= 0 && process <= 5) {
                            resVoProcess = 0;
                        } else {
                            // A process of exactly 5 is already caught by the branch above and
                            // becomes 0.
                            if (process >= 5 && process < timeFree) {
                                resVoProcess = (process - 1) * 1000;
                            } else {
                                resVoProcess = (timeFree - 1) * 1000;
                            }
                        }
                    } else {
                        // Free resources for non-members: up to 5 seconds starts from the top,
                        // otherwise for example 30 becomes 29000.
                        if (process >= 0 && process <= 5) {
                            resVoProcess = 0;
                        } else {
                            resVoProcess = (process - 1) * 1000;
                        }
                    }
                } else {
                    // Members with VIP resume anywhere: process 120 becomes 119000, while 0 to 5
                    // seconds restart from 0.
                    if (process >= 0 && process <= 5) {
                        resVoProcess = 0;
                    } else {
                        resVoProcess = (process - 1) * 1000;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Only a timeout message triggers a retry; rePlay calls this method again, so
                // repeated timeouts keep retrying.
                if ("timeout".equals(e.getMessage())) {
                    //重试
                    rePlay();
                }
            }
        });

    }

    /*
     * 根据视频时长动态更新FREE_TIME_MS
     */
    private void updateFreeTimeByVideoDuration() {
        int allTime = getCurrentVideoAllTime();
        updateFreeTimeByVideoDuration(allTime);
    }

    /**
     * Prefers the player's duration when the loaded play info belongs to the current item, then
     * the item's own allTime in seconds times 1000, and finally the player's duration even if it
     * is 0.
     */
    private int getCurrentVideoAllTime() {
        if (playResVo != null && resVo != null && resVo.getCode() != null && TextUtils.equals(playResVo.getCode(), resVo.getCode())) {
            int playAllTime = getPlayAllTime();
            if (playAllTime > 0) {
                return playAllTime;
            }
        }
        if (resVo != null && resVo.getAllTime() > 0) {
            return resVo.getAllTime() * 1000;
        }
        return getPlayAllTime();
    }

    /*
     * 根据视频时长动态更新FREE_TIME_MS
     */
    private void updateFreeTimeByVideoDuration(int duration) {
        if (duration <= 0) {
            return;
        }
        // Durations of 600000 ms or less get the one-minute trial and longer ones five minutes; a
        // duration of 0 or less returns above and leaves the shared value unchanged.
        FreeVideoCountUtil.free_time = duration <= 10 * 60 * 1000 ? FREE_TRIAL_ONE_MINUTE_MS : FREE_TRIAL_FIVE_MINUTES_MS;
    }

    /**
     * Always shows the exit_play text whatever the id; the id is stored as a tag so OnMyKeyBack
     * can recognise that the exit hint is on screen.
     */
    private void toastPopupText(String id) {
        tv_pop_text.setText(getString(R.string.exit_play));
        tv_pop_text.setTag(R.id.tag_pop_text_first, id);
        tv_pop_text.setVisibility(View.VISIBLE);
        int time = 2000;
        // The exit hint stays 2 seconds and the seek hint 5 seconds; any other id keeps the
        // 2-second default.
        if (getString(R.string.dialog_tag_play_exit).equals(id)) {
            time = 2000;
        } else if (getString(R.string.dialog_tag_seek).equals(id)) {
            time = 5000;
        }
        // The hide runnable is cached on the view, so reposting replaces the earlier timer instead
        // of adding a second one.
        Runnable runnable = (Runnable) tv_pop_text.getTag(R.id.tag_pop_text_second);
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    tv_pop_text.setVisibility(View.GONE);
                }
            };
            tv_pop_text.setTag(R.id.tag_pop_text_second, runnable);
        }
        playHandler.removeCallbacks(runnable);
        playHandler.postDelayed(runnable, time);
    }

    /**
     * Loads a drawable scaled by px1280/1280, shows it, and hides it after a delay tied to the tag
     * id.
     */
    public void toastPopupImg(@DrawableRes int imgId, String id) {
        // The scale ties the image to the layout's dimension system: if px1280 resolves to 1920
        // pixels, a 400x200 image becomes 600x300.
        float size = getResources().getDimension(R.dimen.px1280);
        float scale = size / 1280f;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, so the target dimensions are known before the full
        // bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imgId, options);
        int newHeight = (int) (options.outHeight * scale);
        int newWidth = (int) (options.outWidth * scale);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeResource(getResources(), imgId, options);
        Bitmap dest = Bitmap.createScaledBitmap(src, newWidth, newHeight, false);
        // createScaledBitmap may return the source itself when no scaling is needed; recycling is
        // only done when a separate bitmap was made.
        if (dest != src) {
            src.recycle();
        }
        iv_popup_img.setImageBitmap(dest);
        iv_popup_img.setTag(R.id.tag_pop_img_first, id);
        iv_popup_img.setVisibility(View.VISIBLE);
        int time = 2000;
        // The exit popup image stays 2 seconds; any other id stays 1.2 seconds.
        if (getString(R.string.dialog_tag_play_exit).equals(id)) {
            time = 2000;
        } else {
            time = 1200;
        }
        Runnable runnable = (Runnable) iv_popup_img.getTag(R.id.tag_pop_img_second);
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    iv_popup_img.setVisibility(View.GONE);
                }
            };
            iv_popup_img.setTag(R.id.tag_pop_img_second, runnable);
        }
        playHandler.removeCallbacks(runnable);
        playHandler.postDelayed(runnable, time);
    }

    /**
     * Handles the first back press with no controls shown. A reward exit text, if any, is shown
     * for 2 seconds; otherwise ad position 3 is asked for a popup, and when none is available the
     * exit hint text is shown instead.
     */
    private void requestPopUpDialog() {
        if (videoRewardManager != null) {
            String exitRewardTipText = videoRewardManager.getExitRewardTipText();
            if (exitRewardTipText != null) {
                tv_pop_text.setText(exitRewardTipText);
                tv_pop_text.setVisibility(View.VISIBLE);
                // The tag marks the reward text so OnMyKeyBack treats a second back press while it
                // is visible as a confirmed exit.
                tv_pop_text.setTag(VideoRewardManager.class.toString());
                new Handler().postDelayed(() -> tv_pop_text.setVisibility(View.GONE), 2000);
                return;
            }
        }
        CommonADEngine.getInstance().HaveAdPosition(3, new CommonADEngine.IAdResultListener() {
            @Override
            public void onSuccess(PopupListResponse popupListResponse) {
                List<PopupVo> popups = popupListResponse.popups;
                if (popups != null && popups.size() > 0) {
                    // Picks the popup with the highest layer; ties keep the earliest entry, and if
                    // no layer is above 0 the first popup is used.
                    int index = 0;
                    int maxLayer = 0;
                    for (int i = 0; i < popupListResponse.popups.size(); i++) {
                        if (popupListResponse.popups.get(i).layer > maxLayer) {
                            maxLayer = popupListResponse.popups.get(i).layer;
                            index = i;
                        }
                    }
                    PopupVo popupVo = (PopupVo) popupListResponse.getPopups().get(index);
                    // Rule 1 means once per day: the key is today's date plus the element id, so
                    // the second request on the same day falls back to the exit hint.
                    if (popupVo.rule == 1) {
                        // 每天只弹一次
                        if (!SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), false)) {
                            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), true);
                            showPopUpDialog(popupVo);
                        } else {
                            toastPopupText(getString(R.string.dialog_tag_play_exit));
                        }
                    } else {
                        showPopUpDialog(popupVo);
                    }
                } else {
                    toastPopupText(getString(R.string.dialog_tag_play_exit));
                }
            }

            @Override
            public void onFailed(String message) {
                toastPopupText(getString(R.string.dialog_tag_play_exit));
            }
        });
    }

    /**
     * Pauses playback and shows the exit popup; the cancel callback restarts playback only if the
     * user chose to stay or did nothing.
     */
    private void showPopUpDialog(final PopupVo popupVo) {
        if (popupVo == null) {
            return;
        }
        // Reset before showing so playCancel resumes playback unless a button changes the status
        // first.
        playStatus = 0;
        pauseMedia();
        new PlayerExitDialog.Builder(context)
                .setPositiveDefaultImage(popupVo.image)
                .setPositiveFocusedImage(popupVo.imgFocus)
                .setPlayCancelInterfer(new PlayerExitDialog.PlayCancelInterfer() {
                    @Override
                    public void playCancel() {
                        if (playStatus <= 1) {
                            startMedia();
                        }
                    }
                })
                .setPopupVoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 3 keeps playback paused when the dialog closes after its image
                        // was clicked.
                        playStatus = 3;
                        ((BaseActivity) parentActivity).baseCommon.clickPopup(popupVo);
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button ends the screen through finishFragment.
                        playStatus = 2;
                        dialog.dismiss();
                        finishFragment();
                    }
                })
                .setPositionButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playStatus = 1;
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Pauses playback and shows the purchase-guide dialog, then resumes through the dismiss
     * listener however the dialog closes.
     */
    private void goNoVipDialog() {
        Dialog dialog = mBaseDialog;
        // Guards against stacking a second dialog while one is already visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        pauseMedia();
        // Shown only when hosted by a BaseActivity and the fragment is resumed; otherwise playback
        // is simply left paused.
        if (parentActivity instanceof BaseActivity && isFragmentOnResume) {
            // Captured at creation so the purchase page gets the code of the item playing when the
            // dialog appeared, even if the episode changes meanwhile.
            final ResVo currentResVo = playListManager.getCurrentResVo();
            mBaseDialog = new VideogoVipDialog(parentActivity, "noVip");
            mBaseDialog.setListener(new BaseDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    mBaseDialog.dismiss();
                }

                @Override
                public void onOK() {
                    mBaseDialog.dismiss();
                    PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonGuideFrame.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonGuideFrame.name);
                    ((BaseActivity) parentActivity).baseRecorder.clickLog(pageOnclickRecordBean);
                    isFormUserSkip = true;
                    PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                    prepareCheckoutFromPlayer();
                    BaseCommon baseCommon = ((BaseActivity) parentActivity).baseCommon;
                    baseCommon.openBuy(1, currentResVo != null ? currentResVo.getCode() : "");
                }
            });
            mBaseDialog.setOnListener(new VideogoVipDialog.OnClickListener() {
                @Override
                public void onClick(ElementVo elementVo) {
                    mBaseDialog.dismiss();
                    if ("Android".equalsIgnoreCase(elementVo.getEleType()) && "order".equalsIgnoreCase(elementVo.getEleValue())) {
                        isFormUserSkip = true;
                        PayLogManager.getInstance().getPayLogRecord().doOrder = 1;
                        prepareCheckoutFromPlayer();
                        BaseCommon baseCommon = ((BaseActivity) parentActivity).baseCommon;
                        baseCommon.openBuy(1, currentResVo != null ? currentResVo.getCode() : "");
                    } else {
                        ((BaseActivity) parentActivity).baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
                    }
                }
            });
            // Any dismissal, including the OK path that opens purchase, restarts playback.
            mBaseDialog.setOnDismissListener(dialogInterface -> startMedia());
            BaseRecorder baseRecorder = ((BaseActivity) parentActivity).baseRecorder;
            baseRecorder.recordLog(PageRecord.dialog.page, VideoOnclickRecord.buttonGuideFrame.name, VideoOnclickRecord.buttonGuideFrame.byName);
            if (!mBaseDialog.isShowing()) {
                mBaseDialog.show();
            }
        }
    }

    /**
     * Called on each timer tick but only acts on every second call. It sends non-members past the
     * trial to login or purchase, shows a periodic purchase dialog to non-VIP users on free items,
     * and sends non-VIP users past the trial of paid items to checkJumper.
     */
    private void checkAuth() {
        // Pre-increment plus modulo: calls 1, 3, 5 return here and calls 2, 4, 6 continue.
        if ((++checkAuthCount) % 2 != 0) {
            return;
        }
        if (playerService == null) {
            return;
        }
        if (!playerService.isPlaying()) {
            return;
        }
        // Non-members past the trial are handled here at most once, because loginCount becomes 1
        // below and stays so until onResume.
        if (!UserConfig.isMember() && (playerService.getCurrentPosition() > FreeVideoCountUtil.free_time && loginCount == 0)) { // 未登录
            // Posted to playHandler so the navigation runs in a separate message rather than
            // inside the timer tick.
            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Paid items that are not under the free-limit rule go to the paywall;
                    // otherwise a non-member is paused and sent to login.
                    if (playListManager.getMenuFreeFlag() == 0 && !limitFree) {
                        checkJumper(false);
                    } else if (!UserConfig.isMember()) {
                        userPauseMedia(false);
                        isFormUserSkip = true;
                        MemberDelegate.open2LoginWeb(context, false);
                    }
                }
            });
            loginCount++;
        } else {
            // Free items: VIP users pass untouched, and non-VIP users meet the countdown-driven
            // purchase dialog below.
            if (playListManager.getMenuFreeFlag() == 1) {
                Log.e("播放update-全屏", "免费资源来了");
                if (!UserConfig.getUserInfo().isVIP()) {
                    // Worked example with limitNoVipTime 2 and limitNoVipShowDialogTime 3: check 1
                    // leaves 1, check 2 reaches 0 with firstFlag true and asks for the dialog,
                    // resetting perShowDialogTime to 3; checks 3, 4, 5 count it to 0, and check 5
                    // asks again.
                    if (MainActivity.limitNoVipTime > 0) {
                        MainActivity.firstFlag = true;
                        MainActivity.limitNoVipTime--;
                    } else {
                        if (perShowDialogTime > 0) {
                            MainActivity.firstFlag = false;
                            perShowDialogTime--;
                        }
                    }
                    Log.e("播放update-全屏", "限免时长：" + MainActivity.limitNoVipTime + "---弹窗时长：" + perShowDialogTime + "--本次是否弹过showed：" + showed + "---checkAuthCount:" + checkAuthCount + "---vip：" + UserConfig.getUserInfo().isVIP());
                    // showed must be false and the free-viewing countdown finished before a dialog
                    // is requested.
                    if (!showed && MainActivity.limitNoVipTime == 0) {
                        if (MainActivity.firstFlag || perShowDialogTime == 0) {
                            Log.e("播放update-全屏", "来了");
                            // Reset before the async request, so the next dialog is scheduled even
                            // if the ad request fails.
                            perShowDialogTime = MainActivity.limitNoVipShowDialogTime;
                            CommonADEngine.getInstance().HaveAdPosition(21, new CommonADEngine.IAdResultListener() {
                                @Override
                                public void onSuccess(PopupListResponse popupListResponse) {
                                    if (popupListResponse != null && popupListResponse.getPopups() != null) {
                                        // The dialog appears only when ad position 21 returns at
                                        // least one popup.
                                        if (popupListResponse.getPopups().size() > 0) {
                                            goNoVipDialog();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(String message) {

                                }
                            });

                        }

                    }
                }
                return;
            }
            // Paid items: VIP members pass, a remaining free video count passes, and inside the
            // trial nothing happens yet.
            if (UserConfig.isVipAndMember()) { // 用户有会员 所有资源都可以播放
                return;
            }
            if (FreeVideoCountUtil.free_video_count > 0) {
                return;
            }
            if (playerService.getCurrentPosition() < FreeVideoCountUtil.free_time) {
                canGoMember = true;
            } else {
                // Past the trial on a paid item, non-VIP users go through checkJumper as a
                // non-user action.
                checkJumper(false);
            }
        }
    }

    private int count;

    /**
     * Jumps ahead by interval, capped at playResVo.getAllTime(); Math.toIntExact throws if the
     * result does not fit in an int.
     */
    public void forward(int interval) {
        seekToMedia(Math.toIntExact(Math.min(playerService.getCurrentPosition() + interval,
                playResVo.getAllTime())));
    }

    /**
     * Jumps back by interval, never below 0.
     */
    public void backward(int interval) {
        seekToMedia(Math.toIntExact(Math.max(playerService.getCurrentPosition() - interval,
                0)));
    }

    /**
     * Repeats every 100 ms while a left/right key is held and only moves the bar and labels; the
     * real seek happens on release through runSeek. The step grows with count: from 60000 going
     * right, runs give 62000, 65000, 69000.
     */
    private final TaggedRunnable runForward = new TaggedRunnable() {
        @Override
        public void run() {
            // Stops the loop as soon as the key is released, because endForward clears isKeyPress.
            if (!isKeyPress) return;
            if (playResVo == null || resVo == null) return;
            count++;
            int forward;
            isGoSeekTo = true;
            if (seekKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                forward = sb_seekBar.getProgress() - (1000 * count + 1000);
            } else {
                forward = sb_seekBar.getProgress() + (1000 * count + 1000);
            }
            // A target at or below 1000 ms or at or past the end keeps the bar where it was, so a
            // held key stops at the edges instead of wrapping.
            if (forward <= 1000 || forward >= getPlayAllTime()) {
                forward = sb_seekBar.getProgress();
            }
            sb_seekBar.setProgress(forward);
            setTvSeekTime(forward);
            String text = StaticUtils.getShowTime(forward) + " / " + StaticUtils.getShowTime(getPlayAllTime());
            tv_show_time.setText(text);
            // Reposts itself; the loop ends only through the isKeyPress or null checks above.
            playHandler.postDelayed(this, 100);
        }
    };

    /**
     * The tag holds the Integer target position; posting it 500 ms after release lets a quick
     * series of releases end in one seek.
     */
    private final TaggedRunnable runSeek = new TaggedRunnable() {
        @Override
        public void run() {
            if (playResVo != null && resVo != null) {
                int forward = (Integer) getTag();
                seekToMedia(forward);
            }
        }
    };

    /**
     * isKeyPress is true from the first handled key down until endForward; seekKeyCode remembers
     * which direction is held.
     */
    private boolean isKeyPress;
    private int seekKeyCode;
    /**
     * Starts a long-press seek on left/right when the bottom area has focus, the player has a
     * position above 0 and the bar has progress. Returns false in every other case so the key can
     * be handled elsewhere.
     */
    private boolean playForward(int keyCode) {
        if (playResVo != null && getPlayerManager() != null && getPlayerManager().getCurrentPosition() > 0) {
            int progress = sb_seekBar.getProgress();
            if (progress <= 0 || !isShowSeeBar) {
                // 有些片头没有加载完成,不能实现快进退
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                seekKeyCode = keyCode;
                // Key auto-repeat sends many key downs; only the first schedules runForward, the
                // rest are just consumed.
                if (isKeyPress) {
                    return true;
                }
                isKeyPress = true;
                playHandler.removeCallbacks(runForward);
                playHandler.removeCallbacks(runSeek);
                // The 500 ms delay separates a tap, handled by endForward, from a hold that starts
                // the accelerating loop.
                playHandler.postDelayed(runForward, 500);
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes a left/right press: a long hold (3 or more loop steps) seeks to where the loop left
     * the bar, anything shorter adds a 10-second jump, and the seek runs 500 ms later through
     * runSeek.
     */
    private boolean endForward(int keyCode) {
        if (playResVo == null) {
            return false;
        }
        if (isKeyPress) {
            isKeyPress = false;
            if (isShowSeeBar && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                playHandler.removeCallbacks(runSeek);
                isGoSeekTo = true;
                int progress;
                // With fewer than 3 steps any loop movement already on the bar is kept and the
                // 10-second jump is added to it.
                if (count >= 3) {
                    progress = sb_seekBar.getProgress();
                } else {
                    if (seekKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        progress = sb_seekBar.getProgress() - 10000;
                    } else {
                        progress = sb_seekBar.getProgress() + 10000;
                    }
                    // Targets at or below 10000 ms or at or past the end are refused, for example
                    // a left tap at 15000 gives 5000 and the bar stays at 15000.
                    if (progress <= 10000 || progress >= getPlayAllTime()) {
                        progress = sb_seekBar.getProgress();
                    }
                    sb_seekBar.setProgress(progress);
                    setTvSeekTime(progress);
                    String text = StaticUtils.getShowTime(progress) + " / " + StaticUtils.getShowTime(getPlayAllTime());
                    tv_show_time.setText(text);
                }
                // Reset so the next hold starts again from the smallest step.
                count = 0;

                Log.i(TAG, "endForward: progress = " + progress);
                runSeek.setTag(progress);
                playHandler.postDelayed(runSeek, 500);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the current time above the seek bar at a horizontal offset proportional to progress
     * and hides it 1.2 seconds after the last update.
     */
    private void setTvSeekTime(int progress) {
        if (progress > 0 && isShowSeeBar && getPlayAllTime() > 0) {
            if (tv_seek_time.getVisibility() != View.VISIBLE) {
                tv_seek_time.setVisibility(View.VISIBLE);
            }
            tv_seek_time.setText(StaticUtils.getShowTime(progress));
            // Offset = px1200 × progress / duration − px6: with a 1200-pixel bar, progress 30000
            // of 120000 gives 300 − 6 = 294.
            float barWidth = getResources().getDimension(R.dimen.px1200);
            float offset = getResources().getDimension(R.dimen.px6);
            int leftMargin = (int) (barWidth * progress / getPlayAllTime() - offset);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_seek_time.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            tv_seek_time.setLayoutParams(layoutParams);
            // The hide runnable lives in the view tag; an existing one is cancelled and reposted
            // so the label hides 1.2 seconds after the last change.
            Runnable runnable = (Runnable) tv_seek_time.getTag();
            if (runnable != null) {
                tv_seek_time.removeCallbacks(runnable);
            } else {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        tv_seek_time.setVisibility(View.INVISIBLE);
                        tv_seek_time.setTag(null);
                    }
                };
            }
            tv_seek_time.setTag(runnable);
            tv_seek_time.postDelayed(runnable, 1200);
        }
    }

    /**
     * Only logs focus changes; this screen does not react to losing audio focus.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            focusChange -> Log.d(TAG, "onAudioFocusChange focusChange = " + focusChange);

    /**
     * true asks for transient audio focus on the music stream so other audio steps aside while the
     * video plays; false gives the focus back. init uses true and onDestroyView false.
     */
    private boolean muteAudio(boolean bMute) {
        AudioManager am = (AudioManager) parentActivity.getSystemService(Context.AUDIO_SERVICE);
        boolean result = false;
        if (bMute) {
            result = am.requestAudioFocus(
                    audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            result = am.abandonAudioFocus(audioFocusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        Log.d(TAG, "pauseMusic bMute=" + bMute + " result=" + result);
        return result;
    }

    /**
     * 只作为对外的接口
     *
     * @param intent_type  类型
     * @param intent_value 值
     * @param resType      资源类型
     * @param position     position
     * @param progress     播放进度 ms
     * @param playCount    循环次数
     * @param resCode      资源code
     */
    public static VideoPlayFragment newInstance(String intent_type, String intent_value, int resType,
                                                int position, int progress, int playCount, String resCode) {
        // Only these values travel in the arguments; the album list, album position and section
        // are read from the activity intent in getActivityBundle.
        Bundle args = new Bundle();
        args.putString(IntentExtras.type, intent_type);
        args.putString(IntentExtras.value, intent_value);
        args.putInt(IntentExtras.res_type, resType);
        args.putInt(IntentExtras.position, position);
        args.putInt(IntentExtras.progress, progress);
        args.putInt(IntentExtras.circulation, playCount);
        args.putString(IntentExtras.resCode, resCode);
        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Plays the next recommended album; when the list is used up it shows the last-item toast and
     * falls back to the play list's own next position.
     */
    private void playNext(List<AlbumVo> albumVos, int switchover_media) {
        // If the first recommendation is the starting album it is skipped: with [start, A, B] and
        // position 0, A plays, then B.
        int skip = albumVos != null && !albumVos.isEmpty() && albumVos.get(0).getCode().equals(intentValueStart) ? 1 : 0;
        if (albumVos != null && albumVos.size() > recommendPlayPosition + skip) {
            AlbumVo albumVo = albumVos.get(recommendPlayPosition + skip);
            playMediaEntrance(SectType.type_album, albumVo.getCode(), 0);
            recommendPlayPosition++;
        } else {
            ToastUtils.setToastStringTxt(getActivity(),getString(R.string.is_last),36);
            playMediaEntrance(playListManager.getType(), playListManager.getValue(),
                    playListManager.getLastOrNextPosition(switchover_media));
        }
    }

    /**
     * Plays the previous recommended album, shows the first-item toast at position 0, and prepends
     * the starting album so one step back from the first recommendation returns to it.
     */
    private void playPrevious(List<AlbumVo> albumVos) {
        if (albumVos != null && albumVos.size() > recommendPlayPosition) {
            if (recommendPlayPosition == 0) {
                ToastUtils.setToastStringTxt(getActivity(),getString(R.string.is_first),36);
                return;
            }
            if (--recommendPlayPosition < 0) {
                recommendPlayPosition = 0;
            }
            // Inserts into the given list itself, which may be cacheData, so the starting album
            // stays at the head for later calls.
            if (!albumVos.get(0).getCode().equals(intentValueStart)) {
                AlbumVo albumVo = new AlbumVo();
                albumVo.setCode(intentValueStart);
                albumVos.add(0, albumVo);
            }
            playMediaEntrance(SectType.type_album, albumVos.get(recommendPlayPosition).getCode(), 0);
        }
    }

    /**
     * Moves to the next (2) or previous (1) item. With an album list from the intent it crosses
     * album boundaries and falls back to recommendations after the last album; without one, list
     * boundaries go to recommendations; otherwise it moves within the current list.
     */
    @Override
    public void playLastAndNextMedia(int switchover_media) {
        // Clears the locally stored free-flag code so a trial exemption for the outgoing item does
        // not carry over to the next one.
        SharedPreferencesUtils.saveString(AppCommon.getInstance().getApplicationContext(), IntentExtras.free_flag_code, "");
        // The album-list path is skipped for video type "10", which falls through to the plain
        // list handling below.
        if (mIntentAlbumList != null && (resVo == null || !"10".equals(resVo.getVideoType()))) {
            if (playListManager.isLastPosition() && switchover_media == 2) {
                LogUtils.e("playLastAndNextMedia", "play next album");
                if (mIntentAlbumList == null || mIntentAlbumList.isEmpty()) {
                    LogUtils.e(TAG, "mIntentAlbumList == null");
                    return;
                }
                // At the last item of the last album the recommendations take over instead of
                // wrapping to the first album.
                if (mAlbumPosition == mIntentAlbumList.size() - 1 && playListManager.isLastPosition()) {
                    playListManager.getRecommendSys(intentValueStart, new PageDataListener() {
                        @Override
                        public void ResultPageBean(PageBean<ResVo> resPb) {
                        }

                        @Override
                        public void ResultAlbumVo(List<AlbumVo> recommendAlbumList) {
                            super.ResultAlbumVo(recommendAlbumList);
                            playNext(recommendAlbumList, switchover_media);
                        }
                    });
                    return;
                }
                // Past the last album wraps to 0; the check above only catches the very last album
                // combined with its last item.
                if (++mAlbumPosition > (mIntentAlbumList.size() - 1)) {
                    mAlbumPosition = 0;
                }
                if (playResVo != null) {
                    mPlayLogManager.updatePlayProgress(playResVo.getCode());
                }
                // The album is both requested through the play list and started through
                // playMediaEntrance with the same code.
                playListManager.reqDataAndPlay(playListManager.getType(),
                        mIntentAlbumList.get(mAlbumPosition).getCode(), 0);
                playMediaEntrance(SectType.type_album, mIntentAlbumList.get(mAlbumPosition).getCode(), 0);
            } else if (playListManager.isFirstPosition() && switchover_media == 1) {
                LogUtils.e("playLastAndNextMedia", "play pre album");
                if (mIntentAlbumList == null || mIntentAlbumList.isEmpty()) {
                    LogUtils.e(TAG, "mIntentAlbumList == null");
                    return;
                }
                // At the first item of the first album there is nothing before it, so only a toast
                // is shown.
                if (mAlbumPosition == 0 && playListManager.getStartPosition() == 0) {
                    ToastUtils.setToastStringTxt(getActivity(),getString(R.string.is_first),36);
                    return;
                }
                if (--mAlbumPosition < 0) {
                    mAlbumPosition = 0;
                }
                if (playResVo != null) {
                    mPlayLogManager.updatePlayProgress(playResVo.getCode());
                }
                playListManager.reqDataAndPlay(playListManager.getType(),
                        mIntentAlbumList.get(mAlbumPosition).getCode(), 0);
                playMediaEntrance(SectType.type_album, mIntentAlbumList.get(mAlbumPosition).getCode(), 0);
            } else {
                LogUtils.e("playLastAndNextMedia", "play this album");
                if (playResVo != null) {
                    mPlayLogManager.updatePlayProgress(playResVo.getCode());
                }
                // Within the current album the base class picks the neighbouring item.
                super.playLastAndNextMedia(switchover_media);
            }
            return;
        }
        // && binds tighter than ||, so this is true at the last item going forward or at the first
        // item going backward.
        if (playListManager.isLastPosition() && switchover_media == 2 || playListManager.isFirstPosition() && switchover_media == 1) {
            // The first boundary move fetches recommendations and caches them; later ones reuse
            // cacheData without a request.
            if (cacheData != null) {
                if (switchover_media == 2) {
                    playNext(cacheData, switchover_media);
                } else if (switchover_media == 1) {
                    playPrevious(cacheData);
                }
            } else {
                playListManager.getRecommendSys(intentValueStart, new PageDataListener() {
                    @Override
                    public void ResultPageBean(PageBean<ResVo> resPb) {
                    }

                    @Override
                    public void ResultAlbumVo(List<AlbumVo> recommendAlbumList) {
                        super.ResultAlbumVo(recommendAlbumList);
                        cacheData = recommendAlbumList;
                        if (switchover_media == 2) {
                            playNext(recommendAlbumList, switchover_media);
                        } else if (switchover_media == 1) {
                            playPrevious(recommendAlbumList);
                        }
                    }
                });
            }
            return;
        }

        if (playResVo != null) {
            mPlayLogManager.updatePlayProgress(playResVo.getCode());
        }
        // Ordinary move within the list after saving the outgoing item's progress.
        playMediaEntrance(playListManager.getType(), playListManager.getValue(),
                playListManager.getLastOrNextPosition(switchover_media));

    }

    /**
     * Set by rePlay to the current position, or 100 when that is 0; while above 0 the next surface
     * creation reopens mPlayUrl after 1.2 seconds instead of using the base start path.
     */
    public int replayTime;

    @Override
    public void playOnSurfaceCreate() {
        LogUtils.e(TAG, " playOnSurfaceCreate = " + replayTime);
        if (replayTime > 0) {
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openVideo(mPlayUrl);
                }
            }, 1200);
        } else {
            super.playOnSurfaceCreate();
        }
    }

    /**
     * For video type "10" it collapses the side list to 0x0 and rewires focus so moving up or down
     * skips it; otherwise it shows the requested page from the play list and scrolls to the
     * current position.
     */
    private void refreshShowDataList(int currView) {
        if (resVo != null) {
            if ("10".equals(resVo.getVideoType())) {
                Log.e(TAG, "un refreshShowDataList");
                mRflPlayUiBottom.setNextFocusUpId(btn_selected_work.getId());
                rl_rcv.setVisibility(View.GONE);
                btn_selected_work.setNextFocusDownId(mRflPlayUiBottom.getId());
                btn_switch_player.setNextFocusDownId(mRflPlayUiBottom.getId());
                ViewGroup.LayoutParams layoutParams = rl_rcv.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                rl_rcv.setLayoutParams(layoutParams);
                return;
            }
        }
        // The page is looked up by the key passed in msg.arg2; a missing page or data list leaves
        // the list unchanged.
        PageBean<ResVo> pageBean = (PageBean<ResVo>) playListManager.getPageBeanMap().get(currView);
        if (pageBean == null) {
            return;
        }
        if (pageBean.getDataList() == null) {
            return;
        }
        if (mVideoListAdapter != null) {
            Loger.e("pageBean" + pageBean.getDataList());
            for (ResVo pb : pageBean.getDataList()) {
                Loger.e("pageBean " + pb.getName());
            }
            collectcurPb = pageBean;
            // Remembered as collectcurPb so the episode tab can show it again without a new
            // request.
            mVideoListAdapter.addPageBean(pageBean);
            rcv_play_list.smoothScrollToPosition(mVideoFragmentPlayList.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playResList(HashMapResPlayUrl hashMapResPlayUrl) {
    }

    /**
     * 播放
     */
    public void play() {
        userPlayMedia();
    }

    /**
     * 暂停
     */
    public void pause() {
        userPauseMedia(false);
    }

    /**
     * Targets beyond playResVo.getAllTime() are clamped to that value.
     */
    public void seek(int sec) {
        if (sec <= playResVo.getAllTime()) {
            seekToMedia(sec);
        } else {
            seekToMedia(playResVo.getAllTime());
        }
    }

    /**
     * Seeks the current player to 0 without reloading the source.
     */
    public void replay() {
        playerService.seekTo(0);
    }

    public ResVo getResVo() {
        return resVo;
    }

    /**
     * Voice command: episode numbers are 1-based, so episode 1 maps to position 0, values below 1
     * become 0, and 50 in a 40-item list becomes 39 with the last-item toast.
     */
    public void playEpisode(int episode) {
        LogUtils.i(TAG, "语音控制：播放第" + episode + "集");
        if (playListManager == null) {
            return;
        }
        int position = episode - 1;
        if (position < 0) {
            position = 0;
        }
        if (position >= playListManager.getTotalCount()) {
            position = playListManager.getTotalCount() - 1;
            com.prisazo.core.utils.ToastUtils.show(getString(R.string.is_last));
        }
        playMediaEntrance(playListManager.getType(), playListManager.getValue(), position);
    }

    /**
     * Selects player model "2", logs the change and restarts playback only when isPlay is true.
     */
    public void playerWithALiPlayer(boolean isPlay) {
        AppCommon.getInstance().getBaseRecorder().recordLog("VideoPlay", "change2IJK", "IJKPlayer");
        playerService.playerModel = "2";
        if (isPlay) rePlay();
    }

    /**
     * Selects player model "1", logs the change and always restarts playback.
     */
    public void playerWithMediaPlayer() {
        AppCommon.getInstance().getBaseRecorder().recordLog("VideoPlay", "change2MediaPlayer", "MediaPlayer");
        playerService.playerModel = "1";
        rePlay();
    }

    /**
     * Called after a playback error: toggles between models "1" and "2", saves the choice under
     * "player_model" and restarts playback with the other player.
     */
    public void switchPlayMode() {
        com.prisazo.libweb.util.LogUtils.e(TAG, "进行切换播放器");
        if (hadChang) {
            com.prisazo.libweb.util.LogUtils.e(TAG, "已经切换过播放器");
            Toast.makeText(parentActivity, "麻烦更换网络或重启光猫", Toast.LENGTH_SHORT).show();
        }
        ToastUtils.showToastCenter(context, "播放出错，正在为您切换播放器", Toast.LENGTH_LONG);
        hadChang = true;
        hideControl();
        // Any value other than "2", including the empty default from initPlayerManager, counts as
        // model 1 and is switched to "2".
        if (!playerService.playerModel.equals("2")) {
            // Flips the stored "player_model_type" flag each time the switch goes from a non-"2"
            // model to "2".
            if (SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "player_model_type", true)) {
                SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", false);
            } else {
                SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", true);
            }
            playerService.playerModel = "2";
            btn_switch_player.setText(R.string.swatch_1_player);
            SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "2");
            playerWithALiPlayer(true);
        } else {
            playerService.playerModel = "1";
            btn_switch_player.setText(R.string.swatch_2_player);
            SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "1");
            playerWithMediaPlayer();
        }
    }

    /**
     * Restarts playback from scratch: shows the spinner, refetches the resume point and after 100
     * ms replaces the SurfaceView; the new surface's creation calls playOnSurfaceCreate, which
     * reopens the URL after 1.2 seconds because replayTime is now above 0.
     */
    public void rePlay() {
        try {
            showProgressBar();
            // replayTime must be above 0 for playOnSurfaceCreate to take the reopen path, hence
            // 100 when the current position is 0.
            replayTime = progress;
            if (replayTime == 0) {
                replayTime = 100;
            }
            initHistoryPosition();
            LogUtils.e(TAG, "playHandler != null 正常");
            try {
                // Removing the old view fires surfaceDestroyed, which saves the position into
                // mSeekWhenPrepared before the new view is added.
                playHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) rootView).removeView(sv_video);
                        addSurfaceView();
                    }
                }, 100);
            } catch (NullPointerException e) {
                Log.e("VideoPlayFragment", "playHandler is null when trying to postDelayed", e);
            }
            // 10 is the playing state used by playOrPauseMedia and setPlayerIcon.
            user_play_state = 10;
            setPlayerAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens the current URL on the existing surface and seeks to 0.
     */
    public void rePlayUrl() {
        showProgressBar();
        replayTime = 0;
        replayTime = 100;
        openVideo(mPlayUrl);
        setPlayerAnim();
        seekToMedia(0);
    }

    public PlayerManager getPlayerManager() {
        return playerService;
    }

    /**
     * Marks every child of the focused group as selected or not and colours TextView children
     * light when selected and grey otherwise.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ViewGroup viewGroup = (ViewGroup) view;
        // 被选中
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setSelected(hasFocus);
            if (viewGroup.getChildAt(i).isSelected()
                    && viewGroup.getChildAt(i) instanceof TextView) {
                ((TextView) viewGroup.getChildAt(i)).setTextColor(Color
                        .parseColor("#f6f6f6"));
            } else if (viewGroup.getChildAt(i) instanceof TextView) {
                ((TextView) viewGroup.getChildAt(i)).setTextColor(Color
                        .parseColor("#8f8f8f"));
            }
        }
    }

    /**
     * init() runs before EventBus registration and already starts playback; the subscription is
     * removed again in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_play, container, false);
        init();
        EventBus.getDefault().register(this);
        String artistDetailsIntent = ConstantCommon.LYH_OPEN_ARTIST_DETAILS_INTENT;
        // Only members get reward tracking; all later calls check for null.
        if (UserConfig.isMember()) {
            videoRewardManager = new VideoRewardManager();
            videoRewardManager.initRewardInfo();
        }
        initGestureDetectorManager();
        setSeekBarListener(sb_seekBar);
        // On this channel a lifecycle event carrying this fragment as callback is posted to the
        // event bus.
        if (ChannelDetector.getInstance().isXiaodu()) {
            ActivityLifeEvent event = new ActivityLifeEvent(ActivityLifeEvent.FRAGMENT_CREATE, VideoPlayFragment.class.getSimpleName());
            event.methodCallback = this;
            EventBus.getDefault().post(event);
        }
        return rootView;
    }

    /**
     * Reads the launch values from the arguments and the album list from the activity intent, then
     * passes the resource code and loop count to the play list manager. A resType of 0 becomes 1
     * and a loop count of 0 becomes 1.
     */
    private void getActivityBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            intentType = bundle.getString(IntentExtras.type, "");
            intentValue = bundle.getString(IntentExtras.value, "");
            // During a video-to-video jump the starting album is kept so recommendations stay tied
            // to the original album.
            if (!videoToVideo) {
                intentValueStart = bundle.getString(IntentExtras.value, "");
            }
            // Needs an attached activity; this runs inside onCreateView through init, where
            // getActivity() is available.
            mIntentAlbumList = getActivity().getIntent().getParcelableArrayListExtra(IntentExtras.album);
            mAlbumPosition = getActivity().getIntent().getIntExtra(IntentExtras.album_position, 0);
            intentSect = getActivity().getIntent().getStringExtra(IntentExtras.SECT);
            resType = bundle.getInt(IntentExtras.res_type, 1);
            resCode = bundle.getString(IntentExtras.resCode, "");
            if (resType == 0) resType = 1;
            intentPosition = bundle.getInt(IntentExtras.position, 0);
            // One argument feeds both statics: the resume point used once by initHistoryPosition
            // and the session start used for play-time accounting.
            startPLayTime = intentProgress = bundle.getInt(IntentExtras.progress, 0);
            intentCirculation = bundle.getInt(IntentExtras.circulation, 1);
            if (intentCirculation == 0) intentCirculation = 1;
        }
        LogUtils.i(TAG, "getActivityBundle: intentProgress = " + intentProgress + ", " +
                "   intentPosition = " + intentPosition + ", " +
                "   resType = " + resType + ", " +
                "   intentValue = " + intentValue + ", " +
                "   intentType = " + intentType);
        if (mIntentAlbumList != null) {
            Log.e(TAG, "mIntentAlbumList.size()" + mIntentAlbumList.size());
        }
        // The play list manager gets the resource code and loop count only after they have been
        // read.
        playListManager.setResCode(resCode);
        playListManager.setCirculation(intentCirculation);
    }

    /**
     * Hides every overlay, maps the old favourites, history and section types to the album type,
     * and starts playback at the requested position.
     */
    private void startGetData() {
        rl_rcv.setVisibility(View.GONE);
        mRflPlayUiBottom.setVisibility(View.GONE);
        rl_play_ui_top.setVisibility(View.GONE);
        cl_ui_bottom.setVisibility(View.GONE);
        rl_play_ui.setVisibility(View.GONE);

        if (SectType.TYPE_OLD_COLLECT.equals(intentType) || SectType.TYPE_OLD_HIS.equals(intentType)
                || SectType.TYPE_OLD_SECT.equals(intentType)) {
            intentType = SectType.type_album;
        }
        playMediaEntrance(intentType, intentValue, intentPosition);
    }

    /**
     * Once play info is known, the trial length is recomputed from the now-available duration.
     */
    @Override
    public void handlerPlayResVo(PlayResVo playResVo, int token) {
        super.handlerPlayResVo(playResVo, token);
        updateFreeTimeByVideoDuration();
    }

    /**
     * Fetches play info for a code; only a success code is handled, updating the shared server
     * time and forwarding the play info with its token.
     */
    protected void reqPlayResInfo(String code, int token) {
        new PlayInfoProcess(context).getPlayRes(code, resType, UserIdUtil.getCurrentId(),
                new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
                    @Override
                    public void onSuccess(PlayResResponse response) {
                        if (response.getCode() == ConstantCode.code_success) {
                            ConstantCommon.serverTime = response.getPlayres().getTime();
                            handlerPlayResVo(response.getPlayres(), token);
                        }
                    }
                }, false);
    }

    private List<AlbumVo> sysRecommendAlbum;
    private boolean mPlayPauseKeyDownHandled;

    /**
     * Skips the intro only when the test switch is on and the head time exceeds 3 seconds: a head
     * time of 45 seeks to 45000 ms.
     */
    private boolean skipVideoHead() {
        LogUtils.i(TAG, "skipVideoHead: ");
        if (!TestCommon.IsSkipIntro) {
            return false;
        }
        if (playResVo == null) {
            return false;
        }
        if (playResVo.getHeadTime() > 3) {
            seekToMedia(playResVo.getHeadTime() * 1000);
            return true;
        }
        return false;
    }

    /**
     * Removes any pending hide message and posts a new one, so each call restarts the 10-second
     * timer.
     */
    public void sendHidePlayListMessage() {
        HandlerUtils.remove_Messages(playHandler, MSG_PLAY_LIST);
        HandlerUtils.send_EmptyMessageDelayed(playHandler, MSG_PLAY_LIST, HIDE_PLAY_DELAYED_TIME);
    }

    /**
     * True for 3 seconds after a manual player switch so a second switch click only shows a toast.
     */
    private boolean isPlayerSwap;

    /**
     * Key downs go to the long-press seek logic only when the old play list is hidden and the
     * bottom control area has focus.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        if (!isShowPlayList() && isTouchPlayBottom()) {
            return playForward(keyCode);
        }
        return false;
    }

    /**
     * Key ups follow the same rule so each handled press gets its matching release.
     */
    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        if (!isShowPlayList() && isTouchPlayBottom()) {
            return endForward(keyCode);
        }
        return false;
    }

    /**
     * Looks the view up by id on every call and reports whether it or a child has focus.
     */
    private boolean isTouchPlayBottom() {
        View viewById = rootView.findViewById(R.id.rfl_play_ui_bottom);
        if (viewById != null) {
            return viewById.hasFocus();
        }
        return false;
    }

    /**
     * Key routing in order: play-list pass-through, Center/Enter up pairing, menu-type keys open
     * the old play list, volume passes through, then on key down the splash, back, up-to-VIP tip,
     * old-user mode episode switching, overlay handling and finally play/pause or purchase.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        Loger.e(TAG, "dispatchKeyEvent: keyCode = " + event.getKeyCode() + ", action = " + event.getAction());
        // While the old play list is open, every key goes to it.
        if (isShowPlayList()) {
            return false;
        }
        boolean isPlayPauseKey = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;

        // A Center/Enter key up is consumed only if its key down was consumed here, so a release
        // whose press was handled elsewhere still reaches other handlers.
        if (event.getAction() == KeyEvent.ACTION_UP && isPlayPauseKey) {
            if (mPlayPauseKeyDownHandled) {
                mPlayPauseKeyDownHandled = false;
                return true;
            } else {
                return false;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && isPlayPauseKey) {
            mPlayPauseKeyDownHandled = false;
        }
        // Menu, slash and shift keys open the old play list when it exists, hiding the overlay
        // first.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SLASH || event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_RIGHT)) {
            if (mOldPlayListFragment != null) {
                hideControl();
                setPlayListVisibility(View.VISIBLE);
                return true;
            }
        }
        // Volume keys return false so the system still changes the volume.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A visible splash takes the first key down and nothing else runs for that key.
            if(splashView.hideSplashView()){
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                OnMyKeyBack();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && shouldFocusOpenVipTip()) {
                focusOpenVipTip();
                return true;
            }
            // In old-user mode with the overlay hidden, up and down switch items instead of
            // opening the overlay.
            if (ConstantCommon.isOldMan() && !isShowControl && switchNextOrPre(event.getKeyCode())) {
                return true;
            }
            // showControl consumes keys that open the overlay or move focus inside it; other keys
            // continue below.
            if (showControl(event.getKeyCode())) {
                return true;
            }
            // Center/Enter acts as play/pause or purchase only with the overlay hidden or the seek
            // area focused, so it still clicks buttons inside the overlay.
            if (!isShowControl || (isShowControl && isShowSeeBar)) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mPlayPauseKeyDownHandled = true;
                    // With the trial tips showing, Center/Enter opens purchase instead of toggling
                    // playback.
                    if (mLlTips.getVisibility() == View.VISIBLE) {
                        if (ConstantCommon.isOldMan()) {
                            PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
                            pageOnclickRecordBean.setPage("ZBMSVideoActivity");
                            pageOnclickRecordBean.setPageName("老人模式播控页");
                            pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonBuyVipNowOfOldModel.byName);
                            pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonBuyVipNowOfOldModel.name);
                            ((BaseActivity) parentActivity).baseRecorder.clickLog(pageOnclickRecordBean);
                        }
                        // While the loading spinner is visible the key is consumed without opening
                        // purchase.
                        if (rl_loading_view.getVisibility() == View.VISIBLE) {
                            return true;
                        }
                        // Remembered so onResume can restart playback if the user comes back from
                        // purchase still a non-member.
                        wasPlayingBeforeLogin = playerService != null && playerService.isPlaying();
                        prepareCheckoutFromPlayer();
                        ((BaseActivity) parentActivity).baseCommon.openBuy(1, resVo != null ? resVo.getCode() : "", false);
                    } else {
                        playOrPauseMedia();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private VideoFragmentPlayList mVideoFragmentPlayList;

    private PageBean<ResVo> collectcurPb;
    private PageBean<ResVo> recomondcurPb;
    public OldPlayListFragment mOldPlayListFragment;

    /**
     * A menu free flag of 1 marks a free item; 0 is paid throughout this class.
     */
    public boolean isMenuFree() {
        return playListManager != null && playListManager.getMenuFreeFlag() == 1;
    }

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    /**
     * Creates the player on sv_video, the episode list manager and both state listeners; findView
     * reads playerService.playerModel, so this has to have run before init().
     */
    @Override
    public void initPlayerManager() {
        Log.i(TAG, "initPlayerManager: 初始化播放相关的类");
        playerService = new PlayerManager(context, sv_video);
        // Stored model string, empty by default; only "2" is treated specially elsewhere.
        playerService.playerModel = SharedPreferencesUtils.getString(AppCommon.getInstance(),
                "player_model", "");
        // The same VideoFragmentPlayList object serves as playListManager, so the adapter and the
        // base class share one list state.
        mVideoFragmentPlayList = new VideoFragmentPlayList(context, this,
                UserIdUtil.getCurrentId(), showPageSize);
        playListManager = mVideoFragmentPlayList;
        videoStateListener = new VideoPlayerStateListener(this);
        titleStateListener = new TitlePlayStateListener(this);
        iPlayerStateListener = videoStateListener;
    }

    /**
     * Back key: hides the overlay if shown; with nothing shown it exits when the exit hint or
     * reward text is still visible from a previous press, otherwise it starts that first step
     * through requestPopUpDialog.
     */
    public void OnMyKeyBack() {
        if (isShowControl) {
            hideControl();
        } else if (isShowBottomControl) {
            hideControl();
        } else {
            // Exiting resets the statics that link one video screen to the next so a later launch
            // starts a fresh chain.
            if (tv_pop_text.getVisibility() == View.VISIBLE
                    && getString(R.string.dialog_tag_play_exit).equals(tv_pop_text.getTag(R.id.tag_pop_text_first))) {
                finishFragment();
                videoToVideo = false;
                recommendPlayPosition = 0;
                intentValueStart = "";
            } else if (tv_pop_text.getVisibility() == View.VISIBLE && (tv_pop_text.getTag().equals(VideoRewardManager.class.toString()))) {
                finishFragment();
                videoToVideo = false;
                recommendPlayPosition = 0;
                intentValueStart = "";
            } else {
                requestPopUpDialog();
            }
        }
    }

    /**
     * Clears the free-flag code, ends channel and playback reports, clears player caches for model
     * "2" except on one channel, and detaches the network listener and old play list fragment.
     */
    @Override
    public void onDestroy() {
        SharedPreferencesUtils.saveString(AppCommon.getInstance().getApplicationContext(), IntentExtras.free_flag_code, "");
        super.onDestroy();
        if (ChannelDetector.getInstance().isTmallcc()) {
            tmjlReport("end");
        }
        // Throwable is caught so a failure inside the player library cannot crash teardown.
        if ("2".equals(SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "")) && !ConstantCommon.isLeiNiao()) {
            try {
                AliPlayerGlobalSettings.clearCaches();
            } catch (Throwable t) {
                LogUtils.e("error==>", t);
            }
        }
        ReceiverUtils.getInstance().netWorkStateReceiver.removeListener(this);
        // Removed with state loss allowed, because onDestroy may run after the state has been
        // saved.
        if (mOldPlayListFragment != null) getFragmentManager().beginTransaction().remove(mOldPlayListFragment).commitAllowingStateLoss();
        AppCommon.getInstance().initAuthAfterPageExit("VideoActivity");
        if (resVo != null) {
            ReportManager.getInstance().endPlayback(this);
        }
    }

    /**
     * Writes the pay log when an order was started, releases the player, clears every handler
     * task, gives back audio focus and unregisters from the event bus before the base teardown.
     */
    @Override
    public void onDestroyView() {
        LogUtils.e(TAG, " doOrder = " + PayLogManager.getInstance().getPayLogRecord().doOrder);
        // doOrder is set to 1 by the purchase dialog paths, so only screens that started an order
        // write the pay log.
        if (PayLogManager.getInstance().getPayLogRecord().doOrder >= 1) {
            ((BaseActivity) parentActivity).baseRecorder.recordPayLog();
        }
        if (playerService != null) playerService.releaseInBackground();
        if (playerService != null) playerService.releasePlayer();
        removeMSG();
        muteAudio(false);

        tv_skip_intro.clearAnimation();
        tv_skip_intro.removeCallbacks(hideTextIntroRunnable);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void removeMSG() {
        playHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs after login: VIP members close the login web page and play, members on free items play,
     * and everyone else is paused unless in a video-to-video jump or still within the trial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCallBack(LoginPayStatues statues) {
        if (statues == null) {
            return;
        }
        if ("loginInit".equals(statues.mAction)) {
            if (UserConfig.isVipAndMember()) {
                Activity activity = ActivityListManager.getInstance().getActivity(NoProcessWebviewActivity.class);
                if (activity != null) {
                    activity.finish();
                }
                userPlayMedia();
            } else if (UserConfig.isMember() && playListManager.getMenuFreeFlag() == 1) {
                userPlayMedia();
            } else {
                // The trial check uses the live player position against the shared free_time in
                // milliseconds.
                boolean inFreeTime = playerService != null && playerService.getCurrentPosition() < FreeVideoCountUtil.free_time;
                if (!videoToVideo && !inFreeTime) {
                    userPauseMedia(false);
                }
            }
        }
    }

    /**
     * Resets the per-visit flags, resumes after a purchase detour, starts the timer that drives
     * update(), and schedules the free-limit check 10 seconds later (12 seconds on one channel).
     */
    @Override
    public void onResume() {
        super.onResume();
        canGoMember = true;
        // A non-member back from the purchase page resumes only if playback was running when they
        // left.
        if (wasPlayingBeforeLogin && !UserConfig.isMember()) {
            wasPlayingBeforeLogin = false;
            userPlayMedia();
        }
        // Reset so checkAuth may prompt again on this visit.
        loginCount = 0;
        // The timer calls update() on each tick from here until onPause stops it.
        PlayerTimer.getInstance().addListener(this); // 注册计时回调
        PlayerTimer.getInstance().start();
        if (videoRewardManager != null) {
            videoRewardManager.startTracking();
        }
        isFormUserSkip = false;
        if (mFlPlayList != null) {
            mFlPlayList.bringToFront();
        }
        playHandler.postDelayed(() -> checkLimitFree(), ConstantCommon.isBoShiLian() ? 12000 : 10000);

        if (playControllerBridge != null) {
            playControllerBridge.init(this);
        }
        if (ChannelDetector.getInstance().isTmallcc()) {
            EventBus.getDefault().post(new AopMethodEvent<>("OUT_PAGE_LISTENER", (AopMethodEvent.AopMethodCallback<Object>) s -> {
                if (playerService == null) {
                    return null;
                }
                JsonObject jsonObject = new Gson().fromJson(s, JsonObject.class);
                if (jsonObject != null && jsonObject.has("asrStatus")) {
                    int asrStatus = jsonObject.get("asrStatus").getAsInt();
                    // A voice-recognition status of 1 pauses a started player and 0 resumes a
                    // paused one, so the video yields while the user speaks.
                    if (asrStatus == 1 && playerService.getPlayerState() == PlayerManager.player_state_started) {
                        pauseMedia();
                    } else if (asrStatus == 0 && playerService.getPlayerState() == PlayerManager.player_state_paused) {
                        startMedia();
                    }
                }
                return null;
            }));
        }
    }

    /**
     * Countdown in auth checks between purchase dialogs on free items; set from
     * MainActivity.limitNoVipShowDialogTime in findView and after each dialog request.
     */
    private long perShowDialogTime;

    /**
     * 检测限免资源需要登陆
     */
    private void checkLimitFree() {
        Log.e(TAG, "限免AlbumResListRequest-入口");
        // Skipped once the activity is finishing or the user is logged in, because only logged-out
        // users can be blocked by the free-limit rule.
        if (parentActivity.isFinishing()) return;
        if (MemberDelegate.checkLogin()) return;
        AlbumResListRequest request = new AlbumResListRequest();
        request.setAlbumCode(intentValue);
        request.setCur(1);
        request.setPageSize(10);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        Log.e(TAG, "限免AlbumResListRequest" + new Gson().toJson(request));
        // Asks for the first 10 entries of the launch album, using only the album's freeLimit
        // field.
        NetEntity.sendPostJson(ConstantArg.getInstant().album_res_list(""), request, new BeanResponseCallback<AlbumResListResponse>(AlbumResListResponse.class) {
            @Override
            public void onSuccess(AlbumResListResponse response) {
                // freeLimit 1 requires login: the flag changes checkAuth's route and the user is
                // sent to login right away.
                if (response != null && response.getAlbum() != null && response.getAlbum().getFreeLimit() == 1) { // 需要登录
                    limitFree = true;
                    if (parentActivity.isFinishing()) return;
                    ToastUtils.showToastUp(parentActivity, "限免资源需要登录才可以继续观看", Toast.LENGTH_LONG);
                    if (!MemberDelegate.checkLogin()) {
                        MemberDelegate.open2LoginWeb(context, false);
                    }
                } else {
                    limitFree = false;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On failure the flag is cleared and the check retries every second until it
                // succeeds, the activity finishes or the user logs in.
                limitFree = false;
                if (playHandler != null) {
                    playHandler.postDelayed(() -> {
                        checkLimitFree();
                    }, 1000);
                }
            }
        });
    }

    /**
     * Hit test in screen coordinates with inclusive edges: at (100, 50) with size 200x40 the area
     * is x 100–300 and y 50–90; a hidden button never matches.
     */
    public boolean isOpenVipTouchArea(float rawX, float rawY) {
        if (mTvOpenVip == null || !mTvOpenVip.isShown()) {
            return false;
        }
        int[] location = new int[2];
        mTvOpenVip.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + mTvOpenVip.getWidth()
                && rawY >= location[1] && rawY <= location[1] + mTvOpenVip.getHeight();
    }


    /**
     * Up moves focus to the open-VIP button only for logged-in non-VIP users while the tips row
     * and button are visible.
     */
    private boolean shouldFocusOpenVipTip() {
        return mLlTips != null
                && mTvOpenVip != null
                && mLlTips.getVisibility() == View.VISIBLE
                && mTvOpenVip.getVisibility() == View.VISIBLE
                && !UserConfig.isVipAndMember()
                && !TextUtils.isEmpty(UserConfig.getMemberId());
    }

    private void focusOpenVipTip() {
        if (mTvOpenVip == null) {
            return;
        }
        // Both requests are made so the button also takes focus when the view is in touch mode.
        mTvOpenVip.requestFocus();
        mTvOpenVip.requestFocusFromTouch();
    }

    /**
     * Uploads a manual-stop log, pauses, keeps the current position for the next prepare, saves
     * progress and stops the timer so update() no longer runs in the background.
     */
    @Override
    public void onPause() {
        if (playerService != null && resVo != null) {
            WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                    .subtype("3")
                    .seriesId(resVo.getAlbumCode())
                    .programId(resVo.getCode())
                    .chargeType(isMenuFree() ? "0" : "1")
                    .playId(VideoPlayerStateListener.mPlayId)
                    .movieLength("" + getPlayAllTime())
                    .location("" + playerService.getCurrentPosition())
                    .endType("1")//手动
                    .build());
        }
        pauseMedia();
        if (videoRewardManager != null) {
            videoRewardManager.stopTracking();
        }
        // progress is the last position written by updateTvTime, so returning to the screen
        // resumes there.
        mSeekWhenPrepared = progress;
        LogUtils.i(TAG, "onPause: mSeekWhenPrepared = " + mSeekWhenPrepared);
        //增加日志上报
        if (playResVo != null) {
            mPlayLogManager.updatePlayProgress(playResVo.getCode());
        }

        PlayerTimer.getInstance().stop();
        if (playControllerBridge != null) {
            playControllerBridge.remove();
        }
        super.onPause();

    }

    /**
     * On reconnect it hides the spinner, loads the current position as the one-time resume point
     * and replays the current item; on disconnect it shows the spinner.
     */
    @Override
    public void changeNetState(boolean isConn) {
        LogUtils.i(TAG, "changeNetState: " + isConn);
        if (isConn) {
            hideNullProgressBar();
            intentProgress = progress;
            initHistoryPosition();
            playMedia(resVo, playListManager.getToken(), false);
        } else {
            showProgressBar();
        }
    }

    /**
     * Pauses and closes the activity; if the "backmain" flag is set and neither "albumArtist" nor
     * "epgRun" is, it first opens home and clears the flag so that happens once.
     */
    @Override
    public void finishFragment() {
        pauseMedia();
        if (SPHelper.getBoolean("backmain", false)) {
            if (!SPHelper.getBoolean("albumArtist", false) && !SPHelper.getBoolean("epgRun", false)) {
                Log.e("backmain", " VideoPlayFragment => openHomeActivity ");
                SPHelper.save("backmain", Boolean.FALSE);
                AppCommon.getInstance().getBaseCommon(parentActivity).openHomeActivity();
            }
        }

        parentActivity.finish();
    }

    /**
     * Runs on each PlayerTimer tick. Seek bar, time, long-play count and paywall checks run only in
     * player state 3, and videoType "10" skips the tip and checkAuth.
     */
    @Override
    public void update() {
        updateNetSpeed();
        if (playerService != null && rl_loading_view != null && playerService.isPlaying()) {
            rl_loading_view.getVisibility();
        }
        if (playerService == null) {
            return;
        }
        // 11 is the user-paused state; tips stay hidden while paused.
        if (user_play_state == 11) {
            setTipVisibility(false);
        }
        if (playerService.getPlayerState() == 3) {
            updateSeeBar();
            updateTvTime();
            playLongWarnManager.warn();
            // Video type "10" gets the bar and time updates but neither the paywall tip nor
            // checkAuth.
            if (resVo != null) {
                if ("10".equals(resVo.getVideoType())) {
                    return;
                }
                setTip();
                checkAuth();
            }
        }
    }

    /**
     * Chooses the tip text and visibility: paid items show the paid tip and the open-VIP button to
     * non-VIP users and report one banner view; logged-out users on free items see the login tip;
     * logged-in users on free items see none. Items of 600000 ms or less use the short-video
     * strings.
     */
    private void setTip() {
        updateFreeTimeByVideoDuration();
        setTipVisibility(!UserConfig.isVipAndMember() && !isShowControl);
        String tipText = getString(R.string.play_charge_tip2);
        int currentVideoAllTime = getCurrentVideoAllTime();
        boolean isShortVideo = currentVideoAllTime > 0 && currentVideoAllTime <= 600000;
        if (playListManager.getMenuFreeFlag() == 0) {
            tipText = getString(isShortVideo ? R.string.play_charge_tip2_res : R.string.play_charge_tip2);
            mTvOpenVip.setVisibility(UserConfig.isVipAndMember() ? View.GONE : View.VISIBLE);
            // buyBannerExposed makes the page-view report fire once even though this runs every
            // other tick.
            if (!UserConfig.isVipAndMember() && !buyBannerExposed) {
                buyBannerExposed = true;
                reportVideoPlayerBuy(false);
            }
        } else if (TextUtils.isEmpty(UserConfig.getMemberId())) {
            tipText = getString(isShortVideo ? R.string.play_charge_tip1_res : R.string.play_charge_tip1);
        } else {
            setTipVisibility(false);
        }
        getPlayAllTime();
        playerService.getCurrentPosition();
        SpannableString spannableString = new SpannableString(tipText);
        tvChargeTag.setText(spannableString);
    }

    /**
     * Both views are set GONE first, so the later checks against GONE return at once in the
     * free-flag and hide branches. In effect, true shows the tips row plus the charge text, except
     * on free items carrying the paid tip text where only the row shows, and false or a
     * free-flagged member hides both.
     */
    private void setTipVisibility(boolean visible) {
        if (tvChargeTag == null) {
            return;
        }
        tvChargeTag.setVisibility(View.GONE);
        mLlTips.setVisibility(View.GONE);
        if (isFreeFlagCode() && UserConfig.isMember()) {
            if (tvChargeTag.getVisibility() == View.GONE) {
                return;
            }
            tvChargeTag.setVisibility(View.GONE);
            if (mLlTips.getVisibility() == View.GONE) {
                return;
            }
            mLlTips.setVisibility(View.GONE);
            return;
        }
        if (visible) {
            if (playListManager.getMenuFreeFlag() == 1
                    && getString(R.string.play_charge_tip2).equals(tvChargeTag.getText().toString())) {
                tvChargeTag.setVisibility(View.GONE);
                if (mLlTips.getVisibility() == View.VISIBLE) {
                    return;
                }
                mLlTips.setVisibility(View.VISIBLE);
                return;
            }
            if (tvChargeTag.getVisibility() == View.VISIBLE) {
                return;
            }
            tvChargeTag.setVisibility(View.VISIBLE);
            if (mLlTips.getVisibility() == View.VISIBLE) {
                return;
            }
            mLlTips.setVisibility(View.VISIBLE);
        } else {
            if (tvChargeTag.getVisibility() == View.GONE) {
                return;
            }
            tvChargeTag.setVisibility(View.GONE);
            if (mLlTips.getVisibility() == View.GONE) {
                return;
            }
            mLlTips.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the purchase banner event as a click when isClick is true and as a page view
     * otherwise, using empty strings when the item or its fields are null.
     */
    private void reportVideoPlayerBuy(boolean isClick) {
        String contentId = resVo != null && resVo.getCode() != null ? resVo.getCode() : "";
        String name = resVo != null && resVo.getName() != null ? resVo.getName() : "";
        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentId(contentId)
                .setContentTitle(name)
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportConstant constant = ReportConstant.VideoPlayer_Buy;
        if (isClick) {
            ReportManager.getInstance().reportClick(constant.getKey(), name, "res", "", "", "", constant.getPositionName(), "", info);
        } else {
            ReportManager.getInstance().reportPv(constant.getKey(), name, "res", "", "", "", constant.getPositionName(), "", info);
        }
    }

    /**
     * Registers the current item with the report manager before every route to purchase so the
     * order can be attributed to it.
     */
    private void prepareCheckoutFromPlayer() {
        String code = resVo != null && resVo.getCode() != null ? resVo.getCode() : "";
        String name = resVo != null && resVo.getName() != null ? resVo.getName() : "";
        ReportManager.getInstance().prepareCheckout(code, name);
    }

    /**
     * Syncs the seek bar with the player unless a seek, key hold or drag is in progress; the
     * maximum follows the duration, progress moves only in steps of at least PROGRESS_THRESHOLD,
     * and the buffer bar appears only once 3000 or more is buffered.
     */
    private void updateSeeBar() {
        if (playerService == null) {
            return;
        }
        if (playResVo == null) {
            return;
        }
        if (isGoSeekTo || isKeyPress || isUserTouch) {
            return;
        }
        // A maximum of 1 or less, or one that differs from the current duration, is replaced,
        // which covers both a reset bar and a new item.
        if (sb_seekBar.getMax() <= 1 || sb_seekBar.getMax() != getPlayAllTime()) {
            sb_seekBar.setMax(getPlayAllTime());
        }
        if (playerService.isPlaying()) {
            int progress = (int) playerService.getCurrentPosition();
            if (Math.abs(progress - lastProgress) >= PROGRESS_THRESHOLD) {
                sb_seekBar.setProgress(progress);
                lastProgress = progress;
            }
        }
        if (playerService.getBufferedTotal() >= 3000) {
            sb_seekBar.setSecondaryProgress((int) playerService.getBufferedTotal());
        }
    }

    /**
     * Last progress written to the bar; compared against the live position to apply
     * PROGRESS_THRESHOLD.
     */
    private int lastProgress = 0;

    /**
     * 显示正在缓冲中的转圈
     */
    public void showProgressBar() {
        // For resType 2 the spinner is never shown, and likewise the big play icon.
        if (resType == 2) {
            return;
        }
        if (rl_loading_view.getVisibility() == View.VISIBLE) {
            return;
        }
        Log.i(TAG, "showProgressBar: 展示缓存圈");
        rl_loading_view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the spinner and loading background unless a player switch is in progress, in which
     * case hideLoadingbg must first see the player started.
     */
    public void hideNullProgressBar() {
        if (isShowImagebg) {
            return;
        }
        if (resType == 2) {
            return;
        }
        if (rl_loading_view.getVisibility() == View.GONE) {
            return;
        }
        Log.i(TAG, "hideNullProgressBar: 隐藏缓存圈");
        loading_bg.setVisibility(View.GONE);
        rl_loading_view.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner, hides the title and fades in the black background only once until
     * hideSvBg runs.
     */
    private void showSvBg() {
        showProgressBar();
        tv_opera_name.setVisibility(View.INVISIBLE);
        if (!isShowBlackBg) {
            isShowBlackBg = true;
            AnimUtil.alphaAnimation(rl_bg_hint, true);
        }
    }

    public void hideSvBg() {
        tv_opera_name.setVisibility(View.VISIBLE);
        if (isShowBlackBg) {
            isShowBlackBg = false;
            AnimUtil.alphaAnimation(rl_bg_hint, false);
        }
    }

    /**
     * Network speed is only sampled while the spinner is visible, because the speed label sits
     * inside it.
     */
    private void updateNetSpeed() {
        if (rl_loading_view.getVisibility() == View.VISIBLE) {
            if (mNetIpUtil == null) {
                mNetIpUtil = new NetIpUtil();
            }
            String netSpeed = mNetIpUtil.getNetSpeed(context.getApplicationInfo().uid);

            tv_net_speed.setText(netSpeed);
        }
    }

    /**
     * Updates the time label and writes the public progress field that onPause, rePlay and
     * changeNetState reuse; it is skipped during a seek or key hold so the previewed time stays on
     * screen.
     */
    private void updateTvTime() {
        if (playerService == null) {
            return;
        }
        if (playResVo == null) {
            return;
        }
        if (isGoSeekTo || isKeyPress) {
            return;
        }

        if (playerService.isPlaying()) {
            progress = (int) playerService.getCurrentPosition();
            String text = StaticUtils.getShowTime(progress) + " / " + StaticUtils.getShowTime(getPlayAllTime());
            tv_show_time.setText(text);
        }
    }

    @Override
    public void loadMore() {
        super.loadMore();
    }

    private VideoListAdapter mVideoListAdapter;

    /**
     * Builds the side list adapter: focus changes restyle the two tab buttons, clicks on the
     * recommendation tab open another video screen, and clicks on the episode tab play that
     * episode by flat index.
     */
    private void initRecycleView() {
        float dimPx10 = getResources().getDimension(R.dimen.px10);
        mVideoListAdapter = new VideoListAdapter(getContext());
        mVideoListAdapter.setPlayListManager(((VideoFragmentPlayList) playListManager));
        // 监听点击作品
        mVideoListAdapter.setOnListener(new OnItemListener() {
            @Override
            public void onFocus(String nameBtn) {
                // The adapter reports which tab the focused row belongs to, and that tab gets the
                // focused background.
                if (nameBtn.equals("选集")) {
                    btn_selected_work.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_focus_2));
                    btn_recommend.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.select_shape_bg_video));
                } else if (nameBtn.equals("推荐")) {
                    btn_recommend.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_bg_focus_2));
                    btn_selected_work.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.select_shape_bg_video));
                } else {
                    btn_selected_work.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.select_shape_bg_video));
                    btn_recommend.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.select_shape_bg_video));
                }
            }

            @Override
            public void onClick(int position, int pos) {
                String currentText = mVideoListAdapter.textContentView;
                // On the recommendation tab this screen finishes and a new video activity opens
                // with the chosen album, marking the chain as video-to-video.
                if (currentText.equals("推荐")) {
                    finishFragment();
                    // The parent activity is unregistered from the event bus before the next video
                    // activity opens.
                    if (EventBus.getDefault().isRegistered(parentActivity)) {
                        EventBus.getDefault().unregister(parentActivity);
                    }
                    videoToVideo = true;
                    try {
                        ResVo resVo = mVideoListAdapter.getLists()[position].getDataList().get(pos);
                        BaseActivity parentActivity = (BaseActivity) VideoPlayFragment.this.parentActivity;
                        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                        pageOnclickRecordBean.setButtonName("lyh110" + (pos + 17));
                        pageOnclickRecordBean.setButtonByName("播控页_全部_功能按钮区_推荐");
                        pageOnclickRecordBean.setPosition(pos);
                        pageOnclickRecordBean.setValue(resVo.getCode());
                        pageOnclickRecordBean.setType("res");
                        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ((BaseActivity) parentActivity).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, sysRecommendAlbum.get(pos).getCode(),
                            sysRecommendAlbum.get(pos).getSort(), 0, 0,
                            sysRecommendAlbum.get(pos).getSect());

                } else {
                    try {
                        ResVo resVo = mVideoListAdapter.getLists()[position].getDataList().get(pos);
                        BaseActivity parentActivity = (BaseActivity) VideoPlayFragment.this.parentActivity;
                        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                        pageOnclickRecordBean.setButtonName(VideoOnclickRecord.zoneList(pos));
                        pageOnclickRecordBean.setButtonByName("播控页_全部_功能按钮区_选集");
                        pageOnclickRecordBean.setPosition(pos);
                        pageOnclickRecordBean.setValue(resVo.getCode());
                        pageOnclickRecordBean.setType("res");
                        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Flat index of page × 100 + item: page 2, item 5 plays index 205.
                    playAppointMedia(position * 100 + pos);
                    // The overlay is hidden at once and the pending delayed hide is cancelled.
                    HandlerUtils.send_EmptyMessage(playHandler, HIDE_CONTROL);
                    playHandler.removeCallbacks(hideControlRun);
                }
            }

        });
        rcv_play_list.setAdapter(mVideoListAdapter);
        // A load-more scroll listener is attached only when the list manager has not loaded every
        // position.
        if (!mVideoFragmentPlayList.isAllPosition()) {
            VideoPlayLoadMoreScrollListener listener = new VideoPlayLoadMoreScrollListener((rcv_play_list.getLayoutManager()), this);
            rcv_play_list.addOnScrollListener(listener);
            mVideoListAdapter.addOnScrollListener(listener);
        }
    }

    private String currentText;

    /**
     * Hides the favourites button, sets where focus goes down from the list (player-switch button
     * for single resources, episode tab otherwise), and hides the list tips when an album list was
     * supplied.
     */
    private void setViewData() {
        btn_collect.setVisibility(View.GONE);
        mVideoListAdapter.setNextFocusDownId(SectType.type_res.equals(intentType) ? R.id.btn_switch_player : R.id.btn_selected_work);

        if (mIntentAlbumList != null) {
            mLlListTips.setVisibility(View.GONE);
            mLlListTips2.setVisibility(View.GONE);
        }
    }

    /**
     * albumVoList holds favourite album codes, so the label depends on whether this item's album
     * is among them.
     */
    private void setCollectUI() {
        if (resVo == null) {
            return;
        }
        Log.i(TAG, "setCollectUI: resVo.getFlag() = " + resVo.getFlag());
        if (albumVoList.size() > 0) {
            if (albumVoList.contains(resVo.getAlbumCode())) {
                btn_collect.setText("取消收藏");
            } else {
                btn_collect.setText("收藏");
            }
        } else {
            btn_collect.setText("收藏");
        }
    }


    /**
     * The artist is appended as "name - artist" when present; the hint label always shows only the
     * name.
     */
    private void setPlayName() {
        if(resVo==null)return;
        String showName = resVo.getName();
        if (!TextUtils.isEmpty(resVo.getArtistName()))
            showName = resVo.getName() + " - " + resVo.getArtistName();
        tv_opera_name.setText(showName);
        tv_opera_name2.setText(showName);
        text_view_play_hint_name.setText(resVo.getName());
    }

    /**
     * Clears the screen for a new source: icon from the current state, zeroed time and seek bar,
     * placeholder names, black background with spinner, and no resume label.
     */
    private void resetParams() {
        setPlayerIcon(user_play_state);
        tv_show_time.setText("00:00 / 00:00");
        tv_opera_name.setText("- - - - -");
        tv_opera_name2.setText("- - - - -");
        showSvBg();
        resetSeeBar();
        hideTextIntroNoAnim();
    }

    /**
     * Max 0 makes updateSeeBar set the new duration on its next tick.
     */
    private void resetSeeBar() {
        sb_seekBar.setMax(0);
        sb_seekBar.setProgress(0);
        sb_seekBar.setSecondaryProgress(0);
    }

    /**
     * Fades the play icon over 2.5 seconds; at the end it stays visible only if playback is
     * paused.
     */
    private void setPlayerAnim() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2500);
        iv_play_icon.startAnimation(animation);
        animation.start();
        animation.setAnimationListener(new MyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (user_play_state == 11) {
                    iv_play_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_play_icon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 10 shows the playing icon and 11 the paused icon; other values leave the icon alone.
     */
    private void setPlayerIcon(int state) {
        if (state == 10) {
            setPlayerStartIcon();
        } else if (state == 11) {
            setPlayerPauseIcon();
        }
    }

    private void setPlayerPauseIcon() {
        if (resType == 2) {
            return;
        }
        iv_play_icon.clearAnimation();
        iv_play_icon.setImageResource(R.mipmap.icon_play_start_big);
        iv_play_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Only replaces and fades the icon if it is currently visible, so a hidden icon stays hidden
     * on resume.
     */
    private void setPlayerStartIcon() {
        if (resType == 2) {
            return;
        }
        if (iv_play_icon.getVisibility() != View.INVISIBLE && iv_play_icon.getVisibility() != View.GONE) {
            iv_play_icon.clearAnimation();
            iv_play_icon.setImageResource(R.mipmap.icon_play_pause_big);
            iv_play_icon.setVisibility(View.VISIBLE);
            setPlayerAnim();
        }
    }

    public void setPlayerState() {
        if (iv_play_icon != null) {
            iv_play_icon.clearAnimation();
            iv_play_icon.setImageResource(R.mipmap.icon_play_pause_big);
            iv_play_icon.setVisibility(View.VISIBLE);
            setPlayerAnim();
        }
    }

    private SeekBarChangeListener mSeekBarChangeListener = new SeekBarChangeListener(this);

    public void setSeekBarListener(SeekBar seekBar) {
        seekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    /**
     * Holds the fragment weakly; progress changes update the time label, user changes also move
     * the floating seek label, and releasing a drag schedules the seek 500 ms later.
     */
    private static class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final WeakReference<VideoPlayFragment> mWeakReference;

        private SeekBarChangeListener(VideoPlayFragment parent) {
            mWeakReference = new WeakReference<>(parent);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            VideoPlayFragment parent = mWeakReference.get();
            if (parent == null) {
                return;
            }
            String text;
            // A maximum of 0 or less means no duration is known yet, so a zero time is shown.
            if (seekBar.getMax() <= 0) {
                text = "00:00/00:00";
            } else {
                text = StaticUtils.getShowTime(progress) + "/"
                        + StaticUtils.getShowTime(seekBar.getMax());
            }
            parent.tv_show_time.setText(text);
            if (fromUser) {
                parent.setTvSeekTime(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            VideoPlayFragment parent = mWeakReference.get();
            if (parent == null) {
                return;
            }
            Log.i("seekBar", "onStartTrackingTouch: progress => " + seekBar.getProgress());
            parent.isUserTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            VideoPlayFragment parent = mWeakReference.get();
            if (parent == null) {
                return;
            }
            Log.i("seekBar", "onStartTrackingTouch: progress => " + seekBar.getProgress());
            int progress = seekBar.getProgress();
            // Cancels any earlier pending seek so only the last release takes effect.
            parent.playHandler.removeCallbacks(parent.runSeek);
            parent.isGoSeekTo = true;

            parent.runSeek.setTag(progress);
            parent.playHandler.postDelayed(parent.runSeek, 500);
            // Cleared after scheduling, so updateSeeBar stays paused through isGoSeekTo until the
            // seek runs.
            parent.isUserTouch = false;
        }
    }

    @Override
    public void loadUpMore() {
        super.loadUpMore();
    }

    @Override
    public boolean hasMore() {
        return super.isLoadMore();
    }

    @Override
    public boolean hasUpMore() {
        return super.hasUpMore();
    }

    /**
     * Last playing position in milliseconds, written by updateTvTime.
     */
    public int progress;

    /**
     * Decides what happens at the paywall: users arriving from the coin mission screen skip to the
     * next video while today's coins are below the daily maximum, and everyone else goes to
     * purchase when they clicked or the item is not free-flagged.
     */
    private void checkJumper(boolean userClick) {
        if (TextUtils.equals(from, CoinMissionActivity.class.getSimpleName())) {// 从金币任务页进入
            ActCoinTaskGetdetailRequest request = new ActCoinTaskGetdetailRequest();
            request.setActCode("ott_coin");
            request.setUserId(UserIdUtil.getCurrentId());
            NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_GET_DETAIL, request, new BeanResponseCallback<ActCoinTaskGetdetailResponse>(ActCoinTaskGetdetailResponse.class) {
                @Override
                public void onSuccess(ActCoinTaskGetdetailResponse response) {
                    if (response != null && response.getTaskMap() != null && response.getTaskMap().getType3() != null) {
                        ActCoinTaskBean type3 = response.getTaskMap().getType3();
                        // Only the type3 task counts; a missing task or a failed request falls
                        // through to purchase.
                        if (type3 != null && type3.getTodayCoins() < type3.getTodayMaxCoins()) {
                            playLastAndNextMedia(2);
                            return;
                        }
                    }
                    goMember();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    goMember();
                }
            });
        } else {
            // An automatic check on a locally free-flagged item does nothing, while a user click
            // always opens purchase.
            if (userClick || !isFreeFlagCode()) {
                goMember();
            }
        }
    }

    /**
     * Marks the state as user-paused, pauses and opens purchase; members and non-members get
     * different openBuy overloads.
     */
    private void goMember() {
        prepareCheckoutFromPlayer();
        user_play_state = 11;
        pauseMedia();
        setPlayerIcon(user_play_state);
        if (UserConfig.isMember()) {
            ((BaseActivity) parentActivity).baseCommon.openBuy(1, null);
        } else {
            ((BaseActivity) parentActivity).baseCommon.openBuy(1, null, true);
        }
    }

    /**
     * 当前资源是否为本地记录的免费标记code
     */
    private boolean isFreeFlagCode() {
        // True only when both the current code and the stored free-flag code are non-empty and
        // equal; the stored code is cleared on every next/previous move and on destroy.
        String currentResCode = playListManager.getCurrentResVo().getCode();
        String freeflagCode = SharedPreferencesUtils.getString(AppCommon.getInstance().getApplicationContext(), IntentExtras.free_flag_code, "");
        return !TextUtils.isEmpty(currentResCode) && !TextUtils.isEmpty(freeflagCode) && TextUtils.equals(currentResCode, freeflagCode);
    }

    private boolean isShowControl = false;

    /**
     * Shows the overlay; direction keys also reveal the centre panel, list and bottom bar, with up
     * focusing the list and the other directions the bottom bar.
     */
    public void showControl_v2(final int keyCode) {
        isShowControl = true;
        setTipVisibility(false);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            rl_play_ui.setVisibility(View.VISIBLE);
            rl_rcv.setVisibility(View.VISIBLE);
            mRflPlayUiBottom.setVisibility(View.VISIBLE);
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                rcv_play_list.requestFocus();
            } else {
                mRflPlayUiBottom.requestFocus();
                mRflPlayUiBottom.requestFocusFromTouch();
            }
        }
        showTopUi();
        shoBottomUi();
    }

    /**
     * Animates both bars out and schedules hideControlRun 500 ms later to set them GONE; the run
     * is posted even when the overlay was already hidden.
     */
    public void hideControl() {
        if (isShowControl) {
            isShowControl = false;
            isShowSeeBar = false;
            cl_ui_bottom.clearAnimation();
            AnimUtil.translAnim(cl_ui_bottom, "down", "end", null);
            rl_play_ui_top.clearAnimation();
            AnimUtil.translAnim(rl_play_ui_top, "up", "end", null);
            rl_play_ui.setVisibility(View.GONE);
            setTipVisibility(!UserConfig.isVipAndMember() && !isShowControl);
        }
        // The delay lets the slide-out animation play before hideControlRun sets the views GONE.
        if (playHandler != null) {
            playHandler.postDelayed(hideControlRun, 500);
        }
    }

    /**
     * Safe to call more than once; the controller is built only on the first call.
     */
    public void initGestureDetectorManager() {
        if (gestureDetectorController == null) {
            gestureDetectorController = new VideoGestureDetectorController(context);
            gestureDetectorController.setVideoPlayFragment(this);
            gestureDetectorController.setListenerView(rootView);
            gestureDetectorController.setMyRelativeLayout(rl_play_ui);
        }
    }

    private void showTopUi() {
        rl_play_ui_top.clearAnimation();
        rl_play_ui_top.setVisibility(View.VISIBLE);
        AnimUtil.translAnim(rl_play_ui_top, "down", "start", null);
    }

    private void shoBottomUi() {
        cl_ui_bottom.clearAnimation();
        cl_ui_bottom.setVisibility(View.VISIBLE);
        AnimUtil.translAnim(cl_ui_bottom, "up", "start", null);
    }

    private final Runnable hideControlRun = new Runnable() {
        @Override
        public void run() {
            // isShowBottomControl keeps everything visible, otherwise all overlay parts are
            // cleared and set GONE.
            if (!isShowBottomControl) {
                rl_rcv.clearAnimation();
                rl_play_ui_top.clearAnimation();
                cl_ui_bottom.clearAnimation();
                mRflPlayUiBottom.clearAnimation();
                cl_ui_bottom.setVisibility(View.GONE);
                rl_play_ui_top.setVisibility(View.GONE);
                mRflPlayUiBottom.setVisibility(View.GONE);
                rl_rcv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Delay in milliseconds before the old play list hides itself.
     */
    private static final int HIDE_PLAY_DELAYED_TIME = 10000;  // hide time

    /**
     * Slides the old play list in from the left or out to the left over 100 ms; the final
     * visibility is applied when the animation ends, so a hide stays visible while it slides out.
     */
    public void setPlayListVisibility(int visibility) {
        if (mOldPlayListFragment == null) return;
        // Hiding an already hidden list is ignored, so no empty animation runs.
        if (mFlPlayList.getVisibility() == View.GONE && visibility == View.GONE) {
            return;
        }
        mFlPlayList.setVisibility(View.VISIBLE);
        mFlPlayList.bringToFront();
        ObjectAnimator leftPlayListObjectAnimator = ObjectAnimator.ofFloat(mFlPlayList, "translationX",
                visibility == View.VISIBLE ? -mFlPlayList.getWidth() : 0,
                visibility == View.VISIBLE ? 0 : -mFlPlayList.getWidth());
        leftPlayListObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFlPlayList.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFlPlayList.setVisibility(visibility);
            }
        });
        leftPlayListObjectAnimator.setDuration(100);
        leftPlayListObjectAnimator.start();
        // Hiding also cancels the pending auto-hide message.
        if (visibility == View.GONE) {
            HandlerUtils.remove_Messages(playHandler, MSG_PLAY_LIST);
        }
        if (visibility == View.VISIBLE) {
            mOldPlayListFragment.restoreFocus();
        }
        ivIconPlayList.bringToFront();
        // The small list icon is shown while the list is hidden and hidden while it is open.
        ivIconPlayList.setVisibility(visibility == View.VISIBLE && mOldPlayListFragment != null ? View.GONE : View.VISIBLE);
    }

    public boolean isShowPlayList() {
        return mOldPlayListFragment != null && mFlPlayList.getVisibility() == View.VISIBLE;
    }

    public void showPlayList() {
        mFlPlayList.bringToFront();
        setPlayListVisibility(View.VISIBLE);
        sendHidePlayListMessage();
    }

    /**
     * Order matters: views and the surface first, the adapter before setViewData uses it, and the
     * arguments before startGetData starts playback.
     */
    private void init() {
        findView();
        getCollectData();
        initRecycleView();
        getActivityBundle();
        startGetData();
        ReceiverUtils.getInstance();
        // Registers for network changes so changeNetState can pause and resume around outages.
        ReceiverUtils.getInstance().netWorkStateReceiver.setListener(this);
        setViewData();

        // Takes audio focus for the whole life of the view; onDestroyView gives it back.
        muteAudio(true);

        // 暂停时记录本次播放时长
        this.setIPlayerSate(new PlayerStateCallback() {
            @Override
            public void onPause() {
                // Play time of this session: position minus start, never below 0.
                lastPlayTime = (playerService.getCurrentPosition() - startPLayTime) >= 0 ? (playerService.getCurrentPosition() - startPLayTime) : 0;
            }
        });
    }

    /**
     * Loads the user's first 100 favourite albums (resource type 5) into albumVoList; the result
     * arrives asynchronously, so setCollectUI may run before it is filled.
     */
    private void getCollectData() {
        StoreResListRequest request = new StoreResListRequest();
        request.setCur(1);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setPageSize(100);
        request.setResType(5);
        request.setProject(ConstantValue.project);
        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(request));
        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), request, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                    if (response != null && response.getAlbpb() != null && response.getAlbpb().getDataList() != null) {
                        if (response.getAlbpb().getDataList().size() > 0) {
                            for (int i = 0; i < response.getAlbpb().getDataList().size(); i++) {
                                albumVoList.add(((AlbumVo) response.getAlbpb().getDataList().get(i)).getCode());
                            }
                        }
                    }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
    }

    private void findView() {
        rl_rcv = rootView.findViewById(R.id.rl_rcv);
        rcv_play_list = rootView.findViewById(R.id.rcv_play_list);
        // The video surface is added into rootView at index 1, below the overlays inflated from
        // the layout.
        addSurfaceView();
        tv_opera_name = rootView.findViewById(R.id.tv_opera_name);
        tv_opera_name2 = rootView.findViewById(R.id.tv_opera_name2);
        sb_seekBar = rootView.findViewById(R.id.sb_seekBar);
        tv_show_time = rootView.findViewById(R.id.tv_show_time);
        rl_bg_hint = rootView.findViewById(R.id.rl_bg_hint);
        rl_loading_view = rootView.findViewById(R.id.rl_loading_view);
        tv_net_speed = rootView.findViewById(R.id.tv_net_speed);
        iv_popup_img = rootView.findViewById(R.id.iv_popup_img);
        tv_pop_text = rootView.findViewById(R.id.tv_pop_text);
        iv_play_icon = rootView.findViewById(R.id.iv_play_icon);
        rl_play_ui = rootView.findViewById(R.id.rl_play_ui);
        tvChargeTag = rootView.findViewById(R.id.tv_charge_tag);
        mFlPlayList = rootView.findViewById(R.id.fl_play_list);
        ivIconPlayList = rootView.findViewById(R.id.iv_icon_play_list);
        // Brought to the front so the old play list draws above the video surface.
        mFlPlayList.bringToFront();
        iv_play_icon.setOnClickListener(this);

        mLlTips = rootView.findViewById(R.id.ll_tips);
        mTvOpenVip = rootView.findViewById(R.id.tv_open_vip);
        mTvOpenVip.setOnClickListener(this);

        rl_play_ui_top = rootView.findViewById(R.id.rl_play_ui_top);

        tv_skip_intro = rootView.findViewById(R.id.tv_skip_intro);
        text_view_play_hint_name = rootView.findViewById(R.id.text_view_play_hint_name);

        mLlBtn = rootView.findViewById(R.id.ll_btn);
        btn_collect = rootView.findViewById(R.id.btn_collect);
        btn_selected_work = rootView.findViewById(R.id.btn_selected_work);
        btn_recommend = rootView.findViewById(R.id.btn_recommend);
        btn_switch_player = rootView.findViewById(R.id.btn_switch_player);
        tv_seek_time = rootView.findViewById(R.id.tv_seek_time);
        cl_ui_bottom = rootView.findViewById(R.id.cl_ui_bottom);
        loading_bg = rootView.findViewById(R.id.loading_bg);
        mRflPlayUiBottom = rootView.findViewById(R.id.rfl_play_ui_bottom);
        mFlAd = rootView.findViewById(R.id.fl_ad);
        mLlListTips = rootView.findViewById(R.id.ll_list_tips);
        mLlListTips2 = rootView.findViewById(R.id.ll_list_tips2);
        tv_seek_time.setVisibility(View.INVISIBLE);
        btn_collect.setOnClickListener(this);
        btn_selected_work.setOnClickListener(this);
        btn_recommend.setOnClickListener(this);
        btn_switch_player.setOnClickListener(this);

        // The label names the other player: model "2" shows swatch_1_player and every other value
        // swatch_2_player.
        if (playerService.playerModel.equals("2")) {
            btn_switch_player.setText(R.string.swatch_1_player);

        } else {
            btn_switch_player.setText(R.string.swatch_2_player);

        }
        // A long press shows which player is in use and returns false, so a normal click still
        // follows.
        btn_selected_work.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showToastShort(ActivityListManager.getInstance().currentActivity(), "播放器:" + playerService.getPlayer());
                return false;
            }
        });
        // Hidden here, so only switchPlayMode's automatic path changes players unless something
        // makes the button visible again.
        btn_switch_player.setVisibility(View.GONE);


        ll_play_info = rootView.findViewById(R.id.ll_play_info);
        tv_type = rootView.findViewById(R.id.tv_type);
        tv_value = rootView.findViewById(R.id.tv_value);
        tv_position = rootView.findViewById(R.id.tv_position);
        tv_error = rootView.findViewById(R.id.tv_error);
        // Test-only panel, hidden unless the test switch is on; setTestPlayInfo checks the same
        // switch.
        if (!TestCommon.IsShowTestPlayInfo) {
            ll_play_info.setVisibility(View.GONE);
        }

        // Wraps the splash overlay inside rootView; key handling asks it to hide first.
        splashView = new SplashView(rootView);

        // Focus on the top bar or bottom area decides whether left/right seek and Center/Enter
        // toggle playback.
        ViewHelper.setOnFocusChangeListener(rl_play_ui_top, new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                isShowSeeBar = hasFocus;
            }
        });
        ViewHelper.setOnFocusChangeListener(mRflPlayUiBottom, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                isShowSeeBar = hasFocus;
            }
        });

        // Focusing the episode tab shows that album's episodes: the cached page is redrawn if the
        // album has not changed, otherwise the page is fetched and cached; nothing happens if this
        // tab is already current.
        ViewHelper.setOnFocusClickListener(btn_selected_work, new OnFocusClickListener() {
            @Override
            public void OnFocusChangeClick(View view, boolean hasFocus) {
                if (hasFocus) {
                    if ("选集".equals(currentText)) return;
                    String resCode = playListManager.getValue();
                    if (TextUtils.isEmpty(resCode)) return;
                    // Redrawn after 200 ms so the list is not cleared in the middle of the focus
                    // change.
                    if (collectcurPb != null && TextUtils.equals(intentValue, resCode)) {
                        playHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVideoListAdapter.clear();
                                mVideoListAdapter.setCurrView(btn_selected_work.getText().toString());
                                mVideoListAdapter.addPageBean(collectcurPb);
                            }
                        }, 200);

                    } else {
                        // intentValue follows the album shown so a later focus can reuse the
                        // cached page.
                        intentValue = resCode;
                        playListManager.reqAlbumResListCollect(resCode, new PageDataListener() {
                            @Override
                            public void ResultPageBean(PageBean<ResVo> pageBean) {
                                selectNum++;
                                mVideoListAdapter.clear();
                                mVideoListAdapter.setCurrView(btn_selected_work.getText().toString());
                                mVideoListAdapter.addPageBean(pageBean);
                                collectcurPb = pageBean;
                            }
                        });
                    }
                    if (!"选集".equals(currentText)) currentText = "选集";
                }
            }
        });
        // Focusing the recommendation tab shows recommendations, fetching them only the first time
        // and keeping the album list for both clicks and next/previous at boundaries.
        ViewHelper.setOnFocusClickListener(btn_recommend, new OnFocusClickListener() {
            @Override
            public void OnFocusChangeClick(View view, boolean hasFocus) {
                if (hasFocus) {
                    //防止多次点击
                    if ("推荐".equals(currentText)) return;
                    if (recommendNum > 0) {
                        playHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVideoListAdapter.clear();
                                mVideoListAdapter.setCurrView(btn_recommend.getText().toString());
                                mVideoListAdapter.addPageBean(recomondcurPb);
                            }
                        }, 200);
                    } else {
                        playListManager.getRecommendSys(intentValueStart, new PageDataListener() {
                            @Override
                            public void ResultPageBean(PageBean<ResVo> resPb) {
                                recommendNum++;
                                mVideoListAdapter.clear();
                                mVideoListAdapter.setCurrView(btn_recommend.getText().toString());
                                mVideoListAdapter.addPageBean(resPb);
                                recomondcurPb = resPb;
                            }

                            @Override
                            public void ResultAlbumVo(List<AlbumVo> recommendAlbumList) {
                                super.ResultAlbumVo(recommendAlbumList);
                                // The same list feeds recommendation clicks (sysRecommendAlbum)
                                // and boundary navigation (cacheData).
                                sysRecommendAlbum = recommendAlbumList;
                                cacheData = recommendAlbumList;
                            }

                        });
                    }
                    if (!"推荐".equals(currentText)) currentText = "推荐";
                }
            }
        });

        // Starts the dialog countdown used by checkAuth for free items.
        perShowDialogTime = MainActivity.limitNoVipShowDialogTime;
    }

    /**
     * Fills the shared click record for each button and logs it once at the end, whatever was
     * clicked.
     */
    @Override
    public void onClick(View v) {
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
        if (v == btn_collect) {
            if (resVo != null && resVo.getFlag() == 1) {
                if (ConstantCommon.isOldMan()) {
                    pageOnclickRecordBean.setPage("ZBMSVideoActivity");
                    pageOnclickRecordBean.setPageName("老人模式播控页");
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonCancelCollectOfOldModel.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonCancelCollectOfOldModel.name);
                } else {
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonCancelCollect.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonCancelCollect.name);
                }
            } else {
                if (ConstantCommon.isOldMan()) {
                    pageOnclickRecordBean.setPage("ZBMSVideoActivity");
                    pageOnclickRecordBean.setPageName("老人模式播控页");
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonFunctionBtnCollectOfOldModel.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonFunctionBtnCollectOfOldModel.name);
                } else {
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonFunctionBtnCollect.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonFunctionBtnCollect.name);
                }
            }
            // Favourites need a logged-in user; others are sent to login.
            if (!UserConfig.isMember()) {
                isFormUserSkip = true;
                MemberDelegate.open2LoginWeb(context, false);
            } else {
                addOrDelCollect();
            }
        } else if (v == btn_selected_work) {
            pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonSelectbtn.byName);
            pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonSelectbtn.name);
            if (collectcurPb != null) {
                mVideoListAdapter.clear();
                mVideoListAdapter.setCurrView(btn_selected_work.getText().toString());
                mVideoListAdapter.addPageBean(collectcurPb);
            }

        } else if (v == btn_recommend) {
            pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonSelectbtn.byName);
            pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonSelectbtn.name);
            if (recomondcurPb != null) {
                mVideoListAdapter.clear();
                mVideoListAdapter.setCurrView(btn_recommend.getText().toString());
                mVideoListAdapter.addPageBean(recomondcurPb);
            }

        } else if (v == btn_switch_player) {
            // A switch locks further switches for 3 seconds and keeps the loading background up
            // until the new player has started.
            if (!isPlayerSwap) {
                isPlayerSwap = true;
                // Keeps hideNullProgressBar from removing the loading background too early during
                // the switch.
                isShowImagebg = true;
                loading_bg.setVisibility(View.VISIBLE);
                // 3秒后允许再次切换
                HandlerUtils.send_EmptyMessageDelayed(playHandler, MSG_PLAYER_SWAP, 3000);
                ((BaseActivity) parentActivity).baseRecorder.recordPlayLog();
                hideControl();
                // Same toggle as switchPlayMode: any model other than "2" moves to "2" and back
                // otherwise, and the choice is saved.
                if (!playerService.playerModel.equals("2")) {
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonFunctionBtnAliPlayer.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonFunctionBtnAliPlayer.name);
                    playerService.playerModel = "2";
                    btn_switch_player.setText(R.string.swatch_1_player);
                    SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "2");
                    playerWithALiPlayer(true);
                } else {
                    pageOnclickRecordBean.setButtonByName(VideoOnclickRecord.buttonFunctionBtnMediaPlayer.byName);
                    pageOnclickRecordBean.setButtonName(VideoOnclickRecord.buttonFunctionBtnMediaPlayer.name);
                    playerService.playerModel = "1";
                    btn_switch_player.setText(R.string.swatch_2_player);
                    SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "1");
                    playerWithMediaPlayer();
                }
            } else {
                ToastUtils.showToastCenter(context, "正在为您切换播放器", Toast.LENGTH_LONG);
            }

        } else if (v == iv_play_icon) {
            playOrPauseMedia();
        } else if (v == mTvOpenVip) {
            performOpenVipClick();
        }
        ((BaseActivity) parentActivity).baseRecorder.clickLog(pageOnclickRecordBean);
    }

    /**
     * Fills the shared click record with a record's names, a value and a type and logs it.
     */
    private void addDialogClickRecord(HomeRecord record, String value, String type) {
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonByName(record.byName);
        pageOnclickRecordBean.setButtonName(record.name);
        pageOnclickRecordBean.setValue(value);
        pageOnclickRecordBean.setType(type);
        ((BaseActivity) parentActivity).baseRecorder.clickLog(pageOnclickRecordBean);
    }

    /**
     * True while a player switch is in progress; hideNullProgressBar returns early until
     * hideLoadingbg clears it.
     */
    private boolean isShowImagebg = false;
    /**
     * Sends HIDE_LOADINGBG, which ends in hideLoadingbg removing the spinner once the player has
     * started.
     */
    public void showLoadingBg() {
        Log.e("PlayerManager", "kkkkkk开始隐藏");
        HandlerUtils.send_EmptyMessage(playHandler, HIDE_LOADINGBG);
    }

    /**
     * Restarts the 500 ms wait each time, so only the last request checks the player state.
     */
    private void hideLoadingBg() {
        playHandler.removeCallbacks(hideLoadingbg);
        playHandler.postDelayed(hideLoadingbg, 500);
    }

    private final Runnable hideLoadingbg = new Runnable() {
        @Override
        public void run() {
            Log.e("PlayerManager", "LLLLL已经隐藏====::" + playerService.getPlayerState());
            // Nothing is hidden unless the player is actually started; otherwise the background
            // stays until another request arrives.
            if (playerService.getPlayerState() == PlayerManager.player_state_started) {
                isShowImagebg = false;
                hideNullProgressBar();
            }
        }
    };

    /**
     * Adds or removes the current item's album from favourites based on albumVoList, updating the
     * label only if the same item is still playing when the reply arrives.
     */
    private void addOrDelCollect() {
        // Captured so the reply updates the item that was clicked even if resVo changes while the
        // request is in flight.
        final ResVo current = resVo;
        if (current != null) {
            if (albumVoList.contains(current.getAlbumCode())) {
                delCollect(new String[]{current.getAlbumCode()}, new CollectContract.Callback<StoreDelResponse>() {
                    @Override
                    public void onFail(StoreDelResponse response) {
                        if (response != null) {
                            ToastUtils.showToastShort(getContext(), response.getText());
                        }
                    }

                    @Override
                    public void onSuccess(StoreDelResponse response) {
                        if (response.getCode() == ConstantCode.code_success) {
                            current.setFlag(0);
                            albumVoList.remove(current.getAlbumCode());
                            if (current == VideoPlayFragment.this.resVo) {
                                setCollectUI();
                            }
                            ToastUtils.showToastShort(getContext(), "删除收藏成功");
                            if (mOldPlayListFragment != null) {
                                // When the last favourite is removed, the old play list drops its
                                // favourites section.
                                if (albumVoList.size() <= 0) {
                                    mOldPlayListFragment.removeCollect();
                                }
                            }
                        } else {
                            ToastUtils.showToastShort(getContext(), "删除收藏失败");
                        }
                    }
                });
            } else {
                addCollect(current.getAlbumCode(), new CollectContract.Callback<StoreAddResponse>() {
                    @Override
                    public void onFail(StoreAddResponse response) {
                        if (response != null) {
                            ToastUtils.showToastShort(getContext(), response.getText());
                        }
                    }

                    @Override
                    public void onSuccess(StoreAddResponse response) {
                        if (response.getCode() == ConstantCode.code_success) {
                            current.setFlag(1);
                            albumVoList.add(current.getAlbumCode());
                            if (current == VideoPlayFragment.this.resVo) setCollectUI();
                            ToastUtils.showToastShort(getContext(), "收藏成功");
                        } else if (response.getCode() == 20000006) {
                            ToastUtils.showToastCenter(context, "最多可收藏100戏曲，\n请整理收藏夹后再来", Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.showToastShort(getContext(), "收藏失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds and posts the add-favourite request; an empty code instead names the current item as
     * the source. A network error reports onFail(null), so the caller's null check decides whether
     * a toast appears.
     */
    private void addCollect(String resCode, final CollectContract.Callback<StoreAddResponse> callback) {
        StoreAddRequest request = new StoreAddRequest();
        if (TextUtils.isEmpty(resCode)) {
            request.setSourceType(107);
            request.setSourceValue(resVo == null ? "" : resVo.getCode());
        }
        request.setResCode(resCode);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        // The server is told the limit of 100 favourites.
        request.setLimitNum(100);

        NetEntity.sendPostJson(ConstantArg.getInstant().store_add_res(""), request, new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onSuccess(StoreAddResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                LogUtils.e("error==>", e);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * Posts the delete request for the given album codes; errors report onFail(null).
     */
    private void delCollect(String[] codes, final CollectContract.Callback<StoreDelResponse> callback) {
        StoreDelRequest request = new StoreDelRequest();
        request.setUserId(UserIdUtil.getCurrentId());
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setCodes(codes);

        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), request,
                new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onSuccess(StoreDelResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                LogUtils.e("error==>", e);
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * Codes of favourite albums, filled by getCollectData and updated on successful add or delete.
     */
    private List<String> albumVoList = new ArrayList<>();

    @Nullable
    public ResVo resVo;
    private String resCode;

    /**
     * Down plays the next item and up the previous one; other keys return false.
     */
    private boolean switchNextOrPre(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            playLastAndNextMedia(2);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            playLastAndNextMedia(1);
            return true;
        }
        return false;
    }

    /**
     * The open-VIP button click: remembers whether playback was running, goes through checkJumper
     * as a user click and reports the click.
     */
    public void performOpenVipClick() {
        wasPlayingBeforeLogin = playerService != null && playerService.isPlaying();
        checkJumper(true);
        reportVideoPlayerBuy(true);
    }

    private boolean wasPlayingBeforeLogin = false;
    private boolean canGoMember = false;


    public void setTestPlayInfo(String type, String value, String position, int what, int extra) {
        if (!TestCommon.IsShowTestPlayInfo) {
            return;
        }
        tv_type.setText("type: " + type);
        tv_value.setText("value: " + value);
        tv_position.setText("position: " + position);
        tv_error.setText("error: " + what + "===" + extra);
    }

    /**
     * Returns false until the player is prepared. Otherwise it restarts the 8-second auto-hide,
     * moves focus between list, tab buttons and bottom bar on down presses, and opens the overlay
     * for direction keys when it is hidden.
     */
    public boolean showControl(int startKeyCode) {
        if (!isPlayPrepared) {
            return false;
        }
        DefaultKeyCodeHelper keyCodeHelper = new DefaultKeyCodeHelper();
        // Each key that reaches here pushes the auto-hide 8 seconds further out and cancels a
        // pending hideControlRun.
        HandlerUtils.remove_Messages(playHandler, HIDE_CONTROL);
        HandlerUtils.send_EmptyMessageDelayed(playHandler, HIDE_CONTROL, 8000);
        Handler handler = playHandler;
        if (handler != null) {
            handler.removeCallbacks(hideControlRun);
        }
        if (startKeyCode == KeyEvent.KEYCODE_DPAD_LEFT || startKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT || startKeyCode == KeyEvent.KEYCODE_DPAD_UP || startKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Left/right with the seek area focused return false so the long-press seek logic gets
            // them.
            if ((keyCodeHelper.isLeft(startKeyCode) || keyCodeHelper.isRight(startKeyCode)) && isShowControl && isShowSeeBar) {
                return false;
            } else if (rl_rcv.getVisibility() == View.VISIBLE) {//右侧列表显示时
                // Down from the side list goes to the seek area; down from a tab button goes into
                // the list.
                if (keyCodeHelper.isDown(startKeyCode) && rcv_play_list.hasFocus()) {
                    Log.e("jc", "mSbSeekBar.requestFocus();");
                    isShowSeeBar = true;
                    mRflPlayUiBottom.requestFocus();
                    mRflPlayUiBottom.requestFocusFromTouch();
                    return true;
                } else if (keyCodeHelper.isDown(startKeyCode) && (btn_selected_work.hasFocus() || btn_recommend.hasFocus())) {
                    Log.e("jc", "xia");
                    rcv_play_list.requestFocus();
                    return true;
                }
            }//右侧列表隐藏时
            else if (keyCodeHelper.isDown(startKeyCode) && mLlBtn.hasFocus()) {
                // With the side list hidden, down from the button row moves to the seek area.
                Log.e("jc", "mSbSeekBar.requestFocus();");
                isShowSeeBar = true;
                mRflPlayUiBottom.requestFocus();
                mRflPlayUiBottom.requestFocusFromTouch();
                return true;
            }
            // Direction keys not handled above open the overlay if it is hidden.
            if (!isShowControl) {
                showControl_v2(startKeyCode);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Creates a new centred SurfaceView at child index 1 of rootView, hooks the surface callback
     * and hands it to the player if one exists.
     */
    public void addSurfaceView() {
        Log.d("==>", "Build.MODEL:" + Build.MODEL);
        sv_video = new SurfaceView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        sv_video.setLayoutParams(layoutParams);
        ((ViewGroup) rootView).addView(sv_video, 1);
        setSurfaceView(sv_video);
        if (playerService != null) playerService.setVideoView(sv_video);
    }

    /**
     * The callback is removed before being added so a view never reports its surface events twice.
     */
    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        Loger.i(TAG, "setSurfaceView: 初始化surfaceView");
        PlayerLogManager.getInstance().getRecord().setSurfaceViewTime = DateUtils.dateSimpleFormat(
                Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        surfaceView.getHolder().removeCallback(surfaceHolderCallback);
        surfaceView.getHolder().addCallback(surfaceHolderCallback);
    }

    /**
     * Replaces the contents of the own list with a copy of the given one, so later changes to the
     * caller's list do not affect it.
     */
    public void setIntentAlbumList(List<AlbumVo> intentAlbumList, int position) {
        if (mIntentAlbumList == null) {
            mIntentAlbumList = new ArrayList<>();
        }
        mIntentAlbumList.clear();
        mIntentAlbumList.addAll(intentAlbumList);
        mAlbumPosition = position;
    }

    /**
     * Channel-only report; isPrivilege is 0 for free items and 1 for paid ones.
     */
    private void tmjlReport(String action) {
        if (ChannelDetector.getInstance().isTmallcc()) {
            if (resVo != null) {
                String resourceId = resVo.getCode();
                int isPrivilege = playListManager.getMenuFreeFlag() == 1 ? 0 : 1;
                EventBus.getDefault().post(new AopMethodEvent<>("CHANNEL_REPORT", (AopMethodEvent.AopMethodCallback<HashMap<String, String>>) data -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", action);
                    map.put("resourceId", resourceId);
                    map.put("isPrivilege", isPrivilege + "");
                    return map;
                }));

            }
        }
    }

    /**
     * Fixes the episode on an album launch: after a small-player start it clears the flag and
     * target; otherwise it steps back while the current sort is above intentPosition, at most 10
     * times. Example: target 3 with current sort 5 steps to 4, then 3, then clears the target.
     */
    private boolean isStartByAlbum() {
        // A start from the small player keeps its own position, so the album target is dropped.
        if (SmallPlayerSave.getInstance(AppCommon.getInstance()).isSmallStart) {
            SmallPlayerSave.getInstance(AppCommon.getInstance()).isSmallStart = false;
            intentPosition = 0;
            return false;
        }
        if (SectType.type_album.equals(playListManager.getType()) && intentPosition > 0) {
            // Caps the backward stepping at 10 calls in case the sort never reaches the target.
            if (++count_a > 10) {
                return false;
            }
            // A missing current item or one sorted after the target triggers another step back,
            // and true tells the caller a new play is already on its way.
            ResVo vo = playListManager.getCurrentResVo();
            if (vo == null) {
                ((BaseActivity) parentActivity).baseRecorder.recordPlayLog();
                playLastAndNextMedia(1);
                return true;
            } else if (vo.getSort() > intentPosition) {
                ((BaseActivity) parentActivity).baseRecorder.recordPlayLog();
                playLastAndNextMedia(1);
                return true;

            }
            // Cleared once the target is reached, so later calls return false immediately.
            intentPosition = 0;

        }
        return false;
    }

    /**
     * Toggles by the user state: 10 pauses as a user action and 11 resumes; other values do
     * nothing.
     */
    public void playOrPauseMedia() {
        LogUtils.i(TAG, "playOrPauseMedia: ");
        if (user_play_state == 10) {
            userPauseMedia(true);
        } else if (user_play_state == 11) {
            userPlayMedia();
        }
    }

    /**
     * Records a user pause: stops reward tracking, shows the paused icon, logs a stop event only
     * when the user caused it, and sends the channel end report.
     */
    public void userPauseMedia(boolean isUserAction) {
        user_play_state = 11;
        pauseMedia();
        if (videoRewardManager != null) {
            videoRewardManager.stopTracking();
        }
        setPlayerIcon(user_play_state);
        if (resVo != null && isUserAction) {
            WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                    .subtype("12")
                    .seriesId(resVo.getAlbumCode())
                    .programId(resVo.getCode())
                    .chargeType(isMenuFree() ? "0" : "1")
                    .playId(VideoPlayerStateListener.mPlayId)
                    .movieLength("" + getPlayAllTime())
                    .location("" + playerService.getPlayPosition())
                    .build());
        }
        if (ChannelDetector.getInstance().isTmallcc()) {
            tmjlReport("end");
        }
    }

    /**
     * Records a user play: starts reward tracking, shows the playing icon, hides the spinner, logs
     * a start event and sends the channel start report.
     */
    public void userPlayMedia() {
        user_play_state = 10;
        startMedia();
        if (videoRewardManager != null) {
            videoRewardManager.startTracking();
        }
        setPlayerIcon(user_play_state);
        hideNullProgressBar();
        if (resVo != null) {
            WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean.newBuilder()
                    .subtype("2")
                    .seriesId(resVo.getAlbumCode())
                    .programId(resVo.getCode())
                    .chargeType(isMenuFree() ? "0" : "1")
                    .playId(VideoPlayerStateListener.mPlayId)
                    .movieLength("" + getPlayAllTime())
                    .location("" + playerService.getPlayPosition())
                    .build());
        }
        if (ChannelDetector.getInstance().isTmallcc()) {
            tmjlReport("start");
        }
    }

    /**
     * After the base start, reports playback of the current item, posts an event with the 1-based
     * list position, fixes the session start if not set yet and clears the resource code so it
     * only applies to the first play.
     */
    @Override
    public void startMedia() {
        super.startMedia();
        ResVo current = resVo;
        if (current != null && playListManager != null) {
            CustomBusinessInfo info = playerReportInfo(current);
            String name = resVo.getName() == null ? "" : resVo.getName();
            ReportManager.getInstance().startVideoPlayback(this, info.getContentId(), name);
            EventBus.getDefault().post(new AopMethodEvent<>("CALL_XIAOAI_SDK", (AopMethodEvent.AopMethodCallback<HashMap<String, Object>>) data -> {
                HashMap<String, Object> map = new HashMap<>();
                map.put("resVo", resVo);
                map.put("postion", playListManager.getPosition() + 1);
                return map;
            }));
            // Only the first start of a session records the position; later resumes keep the
            // original start for play-time accounting.
            startPLayTime = startPLayTime <= 0 ? playerService.getCurrentPosition() : startPLayTime;
            playListManager.setResCode("");
        }
    }

    /**
     * Builds report info with fallbacks: an empty code uses the launch value for "plist" and
     * "vlist" launches, then the album code, and an empty title uses the content id; for example
     * code "" with type "plist" and value "P1" gives id and title "P1".
     */
    CustomBusinessInfo playerReportInfo(ResVo vo) {
        String contentId = vo.getCode() == null ? "" : vo.getCode();
        String contentTitle = vo.getName() == null ? "" : vo.getName();
        if (TextUtils.isEmpty(contentId) && ("plist".equals(intentType) || "vlist".equals(intentType))) {
            contentId = intentValue;
            if (contentId == null) {
                contentId = "";
            }
        }
        if (TextUtils.isEmpty(contentId) && vo.getAlbumCode() != null) {
            contentId = vo.getAlbumCode();
        }
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = contentId;
        }
        // The album id falls back to the launch value for "plist" and "vlist" launches in the same
        // way.
        String albumId = vo.getAlbumCode() == null ? "" : vo.getAlbumCode();
        if (TextUtils.isEmpty(albumId) && ("plist".equals(intentType) || "vlist".equals(intentType))) {
            albumId = intentValue;
            if (albumId == null) {
                albumId = "";
            }
        }
        return new CustomBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(contentId)
                .setContentTitle(contentTitle)
                .setAlbumId(albumId)
                .setAlbumName(vo.getName() == null ? "" : vo.getName())
                .setCategoryName("")
                .setAuthorId(vo.getArtistCode())
                .setAuthorName(vo.getArtistName())
                .setAuthorType("")
                .build();
    }

    /**
     * Saves progress for the outgoing item before the base reset, then clears this screen's labels
     * and seek bar.
     */
    @Override
    public void resetPlayerAbout() {
        if (playResVo != null) {
            mPlayLogManager.updatePlayProgress(playResVo.getCode());
        }
        super.resetPlayerAbout();
        resetParams();
    }

    @Override
    public void seekToMedia(int position) {
        super.seekToMedia(position);
    }

    /**
     * Applies the stored resume point if it lies more than 5 seconds from both ends: with a 600000
     * ms video, 120000 seeks there and shows the resume text, while 597000 returns true without
     * seeking. Returns false when no point above 5 seconds is stored.
     */
    public boolean seekToProcess() {
        if (playResVo != null && resVo != null) {
            LogUtils.i(TAG, "startMedia: resVoProcess = " + resVoProcess);
            if (resVoProcess > 5000 && resVoProcess < getPlayAllTime() - 5000) {
                seekToMedia(resVoProcess);
                showSeeToText("从 " + StaticUtils.getShowTime(resVoProcess) + " 开始续播");
                resVoProcess = 0;
                return true;
            }
            // A point too close to the end is not used but still returns true, and it is kept
            // rather than cleared.
            if (resVoProcess > 5000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the UI and names before the base class loads the new URL, and keeps the token.
     */
    @Override
    public void setMediaSourceData(String url, int token) {
        resetParams();
        setPlayName();
        setCollectUI();
        mToken = token;
        super.setMediaSourceData(url, token);
    }

    /**
     * Flushes the play log whenever the screen stops.
     */
    @Override
    public void onStop() {
        ((BaseActivity) parentActivity).baseRecorder.recordPlayLog();
        super.onStop();
    }
}
