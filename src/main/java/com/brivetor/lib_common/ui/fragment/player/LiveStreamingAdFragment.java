/*
 * Plays one stream, whose URL comes from the fragment arguments, on a SurfaceView that is added in
 * code. The surface callbacks then drive a PlayerManager through the base player fragment. Remote
 * keys decide what happens next: Center or Enter toggles pause, and Back hides the overlay
 * controls, asks the ad engine for an exit popup, or shows a hint that a second Back press closes
 * the host activity. All delayed UI work goes through the single playHandler, whether it hides the
 * controls, the loading view or the hint text. onDestroyView sets playHandler to null, so
 * callbacks that arrive later must check it first. Lifecycle hooks also pause playback, stop and
 * start the shared PlayerTimer, and write play and pay logs through the host BaseActivity.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.broadcast_receiver.util.ReceiverUtils;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.constant.TestCommon;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.listener.MyAnimationListener;
import com.brivetor.lib_common.listener.NetWorkStateListener;
import com.brivetor.lib_common.ui.fragment.player.view.SplashView;
import com.brivetor.library_base_project.util.AnimUtil;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.utils.NetIpUtil;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.utils.helper.DefaultKeyCodeHelper;
import com.brivetor.lib_common.view.PlayerExitDialog;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.timer.PlayerTimer;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;

import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.Calendar;
import java.util.List;

/**
 * Implements several listener interfaces, some of them with empty bodies, so it can be registered
 * as a timer listener, key handler, network-state listener and click handler. Playback itself is
 * handled by BasePlayFragment.
 */
public class LiveStreamingAdFragment extends BasePlayFragment implements PlayerTimer.TimerListener, IFragmentKeyEventHandler,
        OnVideoLoadMoreListener, View.OnClickListener, View.OnFocusChangeListener, NetWorkStateListener {

    private final String TAG = LiveStreamingAdFragment.class.getSimpleName();

    public static final int MSG_FINISH = 18;
    public static final int MSG_PLAY_NEXT = 19;
    /**
     * Message code posted 8 seconds after the last D-pad press that showControl handled;
     * handleMessage then calls hideControl.
     */
    private static final int HIDE_CONTROL = 27; //最后一次按键对应的下次需要隐藏遥控控制布局

    public static final int MSG_PLAYER_SWAP = 17;
    // seekTo 操作
    private static final int MSG_PLAYER_SEEK_TO = 38;
    public static final int MSG_REFRESH_LIST = 39;

    public static final int MSG_RESET_AND_UPDATE_UI_AND_PLAY = 34;

    /**
     * Message code sent by showLoadingBg; the handler turns it into the debounced hideLoadingbg
     * runnable.
     */
    private static final int HIDE_LOADINGBG = 41;

    public static String dDefi = "";
    public TextureView tv_video;
    /**
     * Non-zero once rePlay has run; playOnSurfaceCreate then reopens mPlayUrl after a delay
     * instead of using the base behaviour.
     */
    public int replayTime;
    public String mPlayUrl;
    public SurfaceView sv_video;
    /**
     * Created with the fragment, so it is bound to the thread that constructs it. removeMSG clears
     * it and sets it to null during onDestroyView.
     */
    public BasePlayHandler playHandler = new BasePlayHandler();
    public boolean isPlayPrepared = false;
    public SplashView splashView;
    public ResVo resVo;
    public String mPlayName = "";
    /**
     * When true, hideControlRun leaves the top, bottom and settings bars visible, and the Back key
     * only calls hideControl.
     */
    protected boolean isShowBottomControl = false;
    private String intentValue = "";
    private String intentType = "";
    private TextView tv_opera_name, tv_opera_name2;
    private TextView text_view_play_hint_name;
    private TextView tv_net_speed;
    private TextView tv_pop_text;
    private ImageView iv_play_icon;  //播放暂停
    private RelativeLayout rl_bg_hint, rl_loading_view;
    private RelativeLayout rl_play_ui_top;
    private ConstraintLayout cl_ui_bottom;
    private RelativeLayout rl_play_ui;
    private ConstraintLayout rl_play_setting;
    private boolean isShowControl = false;         //控制布局tag
    /**
     * Posted by hideControl 500 ms after the slide-out animations start, so the bars are set to
     * GONE after the animation has had time to run rather than cutting it off.
     */
    private final Runnable hideControlRun = new Runnable() {
        @Override
        public void run() {
            if (!isShowBottomControl) {
                rl_play_ui_top.clearAnimation();
                cl_ui_bottom.clearAnimation();
                rl_play_setting.clearAnimation();
                cl_ui_bottom.setVisibility(View.GONE);
                rl_play_ui_top.setVisibility(View.GONE);
                rl_play_setting.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Declared but not attached to any animation here; it hides the top and bottom bars once an
     * animation ends while the controls are flagged hidden.
     */
    private final MyAnimationListener myAnimationListener = new MyAnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isShowControl) {
                if (rl_play_ui_top.getVisibility() == View.VISIBLE || cl_ui_bottom.getVisibility() == View.VISIBLE) {
                    rl_play_ui_top.clearAnimation();
                    rl_play_ui_top.setVisibility(View.GONE);
                    cl_ui_bottom.clearAnimation();
                    cl_ui_bottom.setVisibility(View.GONE);
                }
            }
        }

    };

    private NetIpUtil mNetIpUtil;
    private View loading_bg;

    private boolean isPlayerSwap;

    /**
     * Records which exit-dialog button was pressed: 0 when the dialog opens, 1 for continue, 2 for
     * cancel and 3 for details. playCancel reads it to decide whether to resume.
     */
    private int playStatus;  //弹出层点击的状态

    /**
     * While true, hideNullProgressBar leaves the loading view in place; hideLoadingbg clears it
     * just before hiding.
     */
    private boolean isShowImagebg = false;

    /**
     * Hides the loading view only if the player has reached the started state when the 500 ms
     * delay runs out, so a stream still buffering keeps its spinner.
     */
    private final Runnable hideLoadingbg = new Runnable() {
        @Override
        public void run() {
            Log.e("PlayerManager", "LLLLL已经隐藏====::" + playerService.getPlayerState());
            if (playerService.getPlayerState() == PlayerManager.player_state_started) {
                isShowImagebg = false;
                hideNullProgressBar();

            }
        }
    };

    /**
     * Packs the play type, the URL (passed as value), the resource type and the display name into
     * arguments; getActivityBundle reads them back under the same keys.
     */
    public static LiveStreamingAdFragment newInstance(String type, String value, int resType, String play_name) {
        Bundle args = new Bundle();
        args.putString(IntentExtras.type, type);
        args.putString(IntentExtras.value, value);
        args.putInt(IntentExtras.res_type, resType);
        args.putString(IntentExtras.LIVE_STREAMING_NAME, play_name);
        LiveStreamingAdFragment fragment = new LiveStreamingAdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Back key priority: the overlay controls first, then the bottom bar, then a pending exit hint
     * (a second press closes), and otherwise an exit popup is requested.
     */
    private void OnMyKeyBack() {
        if (isShowControl) {
            hideControl();
            return;
        } else if (isShowBottomControl) {
            hideControl();
            return;
        } else if (tv_pop_text.getVisibility() == View.VISIBLE && getString(R.string.dialog_tag_play_exit).equals(tv_pop_text.getTag(R.id.tag_pop_text_first))) {
            finishFragment();
        } else {

            requestPopUpDialog();
        }
    }

    /**
     * Must run after rootView is inflated. addSurfaceView inserts the video surface into rootView
     * and registers its callbacks, which start playback once the surface exists.
     */
    private void findView() {
        rl_play_setting = rootView.findViewById(R.id.rl_play_setting);

        addSurfaceView();
        tv_opera_name = rootView.findViewById(R.id.tv_opera_name);
        tv_opera_name2 = rootView.findViewById(R.id.tv_opera_name2);

        rl_bg_hint = rootView.findViewById(R.id.rl_bg_hint);
        rl_loading_view = rootView.findViewById(R.id.rl_loading_view);
        tv_net_speed = rootView.findViewById(R.id.tv_net_speed);
        tv_pop_text = rootView.findViewById(R.id.tv_pop_text);
        iv_play_icon = rootView.findViewById(R.id.iv_play_icon);
        rl_play_ui = rootView.findViewById(R.id.rl_play_ui);
        rl_play_ui_top = rootView.findViewById(R.id.rl_play_ui_top);
        cl_ui_bottom = rootView.findViewById(R.id.cl_ui_bottom);
        text_view_play_hint_name = rootView.findViewById(R.id.text_view_play_hint_name);
        loading_bg = rootView.findViewById(R.id.loading_bg);
        splashView = new SplashView(rootView);

    }


    private void getActivityBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            intentType = bundle.getString(IntentExtras.type, "");
            intentValue = bundle.getString(IntentExtras.value, "");
            mPlayUrl = intentValue;
            // Both a missing value and an explicit 0 end up as 1; only a value of 2 is checked
            // elsewhere, to skip the loading spinner and the play/pause icon.
            resType = bundle.getInt(IntentExtras.res_type, 1);
            if (resType == 0) {
                resType = 1;
            }
            mPlayName = bundle.getString(IntentExtras.LIVE_STREAMING_NAME);
        }
        LogUtils.i(TAG, "getActivityBundle: "
                + ",    resType = " + resType
                + ",    intentValue = " + intentValue
                + ",    intentType = " + intentType
        );
    }

    /**
     * Debounces the hide: each call cancels the pending runnable and re-posts it, so a burst of
     * calls hides the view only once, 500 ms after the last call.
     */
    private void hideLoadingBg() {
        playHandler.removeCallbacks(hideLoadingbg);
        playHandler.postDelayed(hideLoadingbg, 500);
    }


    /**
     * Order matters: views must exist and mPlayUrl must be read from the arguments before
     * startGetData uses both. The network listener is registered last, and onDestroy removes it.
     */
    private void init() {
        findView();
        getActivityBundle();
        startGetData();
        ReceiverUtils.getInstance();
        ReceiverUtils.getInstance().netWorkStateReceiver.setListener(this);
    }

    /**
     * After this runs, playHandler is null; the ad callbacks test for that to detect a destroyed
     * view.
     */
    private void removeMSG() {
        playHandler.removeCallbacksAndMessages(null);
        playHandler = null;
    }

    /**
     * Asks the ad engine for popups at position 3. If there are none or the request fails, it
     * falls back to the "press again to exit" hint, so Back always gives some response.
     */
    private void requestPopUpDialog() {
        CommonADEngine.getInstance().HaveAdPosition(3, new CommonADEngine.IAdResultListener() {
            @Override
            public void onFailed(String message) {
                // The request is asynchronous and may finish after onDestroyView has nulled
                // playHandler; returning here avoids touching views that have been torn down.
                if (playHandler == null) {
                    return;
                }
                toastPopupText(getString(R.string.dialog_tag_play_exit));
            }

            @Override
            public void onSuccess(PopupListResponse response) {
                if (playHandler == null) {
                    return;
                }
                List<PopupVo> popups = response.popups;
                if (popups == null || popups.size() <= 0) {
                    toastPopupText(getString(R.string.dialog_tag_play_exit));
                    return;
                }
                // Picks the popup with the highest layer. The comparison is strict, so ties keep
                // the earlier entry, and if no layer is above 0 the first popup is used. Example:
                // layers [2, 5, 5] give topIndex 1.
                int layer = 0;
                int topIndex = 0;
                for (int i = 0; i < response.popups.size(); i++) {
                    if (response.popups.get(i).layer > layer) {
                        layer = response.popups.get(i).layer;
                        topIndex = i;
                    }
                }
                final PopupVo popupVo = response.getPopups().get(topIndex);
                //rule==1：每天只弹一次
                if (popupVo.rule == 1) {
                    //先取状态
                    boolean dialogIsShow = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), false);
                    if (!dialogIsShow) {
                        //未弹出过，存这次弹出的状态
                        SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), true);
                        showPopUpDialog(popupVo);
                    } else {
                        //已弹出过，提示文字
                        toastPopupText(getString(R.string.dialog_tag_play_exit));
                    }
                } else {
                    showPopUpDialog(popupVo);
                }
            }
        });
    }

    /**
     * Puts the UI into its "loading" state: placeholder titles, an icon matching user_play_state,
     * and the black background with the spinner.
     */
    private void resetParams() {
        setPlayerIcon(user_play_state);
        tv_opera_name.setText("- - - - -");
        tv_opera_name2.setText("- - - - -");
        showSvBg();
    }


    private void setPlayName() {
        tv_opera_name.setText(mPlayName);
        tv_opera_name2.setText(mPlayName);
        text_view_play_hint_name.setText(mPlayName);
    }

    /**
     * Fades the play/pause icon from fully opaque to transparent over 2.5 s. When the fade ends,
     * the icon stays visible only if the user paused in the meantime (state 11).
     */
    private void setPlayerAnim() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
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


    private void setPlayerIcon(int user_play_state) {
        // 10 is the state set by userPlayMedia and 11 the one set by userPauseMedia; any other
        // value leaves the icon unchanged.
        if (user_play_state == 10) {
            setPlayerStartIcon();
        } else if (user_play_state == 11) {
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

    private void setPlayerStartIcon() {
        if (resType == 2) {
            return;
        }
        // The pause-to-play transition icon is shown only if an icon is already on screen, so a
        // fresh start with a hidden icon does not flash it.
        if (iv_play_icon.getVisibility() == View.INVISIBLE || iv_play_icon.getVisibility() == View.GONE) {
            return;
        }
        iv_play_icon.clearAnimation();
        iv_play_icon.setImageResource(R.mipmap.icon_play_pause_big);
        iv_play_icon.setVisibility(View.VISIBLE);
        setPlayerAnim();
    }

    private void shoBottomUi() {
        cl_ui_bottom.clearAnimation();
        cl_ui_bottom.setVisibility(View.VISIBLE);
        AnimUtil.translAnim(cl_ui_bottom, "up", "start", null);
    }

    /**
     * Returns true only when the key opened the controls. The 8-second auto-hide is re-armed on
     * every key once the player is prepared. Left or right while the controls are open returns
     * false so the key can go elsewhere.
     */
    private boolean showControl(int keyCode) {
        if (!isPlayPrepared) {
            return false;
        }
        DefaultKeyCodeHelper keyCodeHelper = new DefaultKeyCodeHelper();
        HandlerUtils.remove_Messages(playHandler, HIDE_CONTROL);
        HandlerUtils.send_EmptyMessageDelayed(playHandler, HIDE_CONTROL, 8000);

        // Cancels a pending hideControlRun so a key press right after a hide request does not
        // remove the bars that are about to be shown.
        this.playHandler.removeCallbacks(this.hideControlRun);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (keyCodeHelper.isLeft(keyCode) || keyCodeHelper.isRight(keyCode)) {
                if (isShowControl) {
                    return false;
                }
            }
            if (!isShowControl) {
                showControl_v2(keyCode);
                return true;
            }
        }
        return false;
    }

    private void showControl_v2(int fromkeyCode) {
        isShowControl = true;
        rl_play_ui.setVisibility(View.VISIBLE);
        showTopUi();
        shoBottomUi();
    }

    /**
     * Pauses playback while the exit popup is open. Continue, or a cancel after continue, resumes
     * it; cancel finishes the activity; details hands the popup to the host activity's click
     * handler.
     */
    private void showPopUpDialog(final PopupVo popupVo) {

        if (popupVo == null) {
            return;
        }
        playStatus = 0;//按下的按钮（2  取消， 1 继续，3 详情）
        pauseMedia();
        new PlayerExitDialog.Builder(context)
                .setPositiveDefaultImage(popupVo.image)
                .setPositiveFocusedImage(popupVo.imgFocus)
                .setPlayCancelInterfer(new PlayerExitDialog.PlayCancelInterfer() {
                    @Override
                    public void playCancel() {
                        // Resumes only for states 0 and 1, so dismissing after pressing details
                        // (3) or exit (2) leaves playback paused.
                        if (playStatus <= 1) {
                            startMedia();
                        }
                    }
                })
                .setPopupVoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStatus = 3;
                        ((BaseActivity) parentActivity).baseCommon.clickPopup(popupVo);
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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

    private void showSvBg() {
        showProgressBar();
        tv_opera_name.setVisibility(View.INVISIBLE);
        // The flag makes the fade-in run only on a change from hidden to shown; hideSvBg uses it
        // the same way for the fade-out.
        if (!isShowBlackBg) {
            isShowBlackBg = true;
            rl_bg_hint.clearAnimation();
            AnimUtil.alphaAnimation(rl_bg_hint, true);
        }
    }

    private boolean isShowBlackBg = false;

    private void showTopUi() {
        rl_play_ui_top.clearAnimation();
        rl_play_ui_top.setVisibility(View.VISIBLE);
        AnimUtil.translAnim(rl_play_ui_top, "down", "start", null);
    }

    /**
     * Hides the settings and control bars, shows the name, and starts playback. An empty URL shows
     * a toast and closes the host activity instead.
     */
    private void startGetData() {
        rl_play_setting.setVisibility(View.GONE);
        rl_play_ui.setVisibility(View.GONE);
        setPlayName();
        if (!TextUtils.isEmpty(mPlayUrl)) {
            setMediaSourceData(mPlayUrl);
            playerService.startPlayback();
        } else {
            ToastUtils.showToastCenter(context, "播放链接失效，请退出重试", Toast.LENGTH_LONG);
            getActivity().finish();
        }
    }

    /**
     * The visible text is always the fixed exit hint; the text argument is only stored as a tag
     * that OnMyKeyBack checks. The hint stays 2 s, or 5 s when the argument is the seek tag
     * string.
     */
    private void toastPopupText(String text) {
        tv_pop_text.setText("再按一次，退出播放");
        tv_pop_text.setTag(R.id.tag_pop_text_first, text);
        tv_pop_text.setVisibility(View.VISIBLE);
        int time = 2000;
        if (!getString(R.string.dialog_tag_play_exit).equals(text)) {
            if (getString(R.string.dialog_tag_seek).equals(text)) {
                time = 5000;
            }
        }
        // The hide runnable is cached on the view, so repeated calls cancel and re-post the same
        // one and the timer restarts from the latest call.
        Runnable r = (Runnable) tv_pop_text.getTag(R.id.tag_pop_text_second);
        if (null == r) {
            r = new Runnable() {
                @Override
                public void run() {
                    tv_pop_text.setVisibility(View.GONE);
                }
            };
        }
        tv_pop_text.setTag(R.id.tag_pop_text_second, r);
        playHandler.removeCallbacks(r);
        playHandler.postDelayed(r, time);
    }

    /**
     * Adds a full-size SurfaceView as child 1 of rootView, above the first child and below the
     * rest. rePlay removes and re-adds it to force a new surfaceCreated callback.
     */
    public void addSurfaceView() {

        String deviceBrand = Build.MODEL;
        Log.d("==>", "model is " + deviceBrand);

        if (!TextUtils.isEmpty(null)) {
            throw null;
        }
        sv_video = new SurfaceView(context);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sv_video.setLayoutParams(p);
        ((ViewGroup) rootView).addView(sv_video, 1);
        setSurfaceView(sv_video);

    }

    @Override
    public void changeNetState(boolean state) {
        setMediaSourceData(mPlayUrl);
        playerService.startPlayback();
    }

    @Override
    public void finishFragment() {
        pauseMedia();
        // Opens the home activity only when "backmain" is set and neither "albumArtist" nor
        // "epgRun" is. "backmain" is cleared first so that later exits skip the home screen.
        if (SPHelper.getBoolean("backmain", false) && !SPHelper.getBoolean("albumArtist", false) && !SPHelper.getBoolean("epgRun", false)) {
            Log.e("backmain", " VideoPlayFragment => openHomeActivity ");
            SPHelper.save("backmain", false);
            AppCommon.getInstance().getBaseCommon(parentActivity).openHomeActivity();
        }
        parentActivity.finish();
        return;
    }

    /*=========================================   player fragment 事件拦截        ======================================================*/
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Acts only on key-down. While the splash view is up, the first key just closes the splash
        // and is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (splashView.hideSplashView()) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                OnMyKeyBack();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                playOrPauseMedia();
                return true;
            }
        }
        return false;
    }


    /*=========================================   player impl              ======================================================*/

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    @Override
    public boolean hasMore() {
        return super.isLoadMore();
    }

    @Override
    public boolean hasUpMore() {
        return super.hasUpMore();
    }

    public void hideControl() {
        if (isShowControl) {
            isShowControl = false;
            cl_ui_bottom.clearAnimation();
            AnimUtil.translAnim(cl_ui_bottom, "down", "end", null);
            rl_play_ui_top.clearAnimation();
            AnimUtil.translAnim(rl_play_ui_top, "up", "end", null);
            rl_play_ui.setVisibility(View.GONE);
        }
        playHandler.postDelayed(hideControlRun, 500);
    }

    public void hideNullProgressBar() {
        if (isShowImagebg) {
            return;
        }

        if (resType == 2) {
            return;
        }
        if (rl_loading_view.getVisibility() != View.GONE) {
            Log.i(TAG, "hideNullProgressBar: 隐藏缓存圈");
            loading_bg.setVisibility(View.GONE);
            rl_loading_view.setVisibility(View.GONE);
        }

    }

    public void hideSvBg() {
        tv_opera_name.setVisibility(View.VISIBLE);
        if (isShowBlackBg) {
            isShowBlackBg = false;
            rl_bg_hint.clearAnimation();
            AnimUtil.alphaAnimation(rl_bg_hint, false);
        }
    }

    @Override
    public void initPlayerManager() {
        Log.i(TAG, "initPlayerManager: 初始化播放相关的类");
        playerService = new PlayerManager(context);
        //playerService 拿到播放模式
        playerService.playerModel = SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "");
        iPlayerStateListener = new LiveStreamingAdPlayerStateListener(this);
    }

    @Override
    public void loadMore() {
        //下一节目
        super.loadMore();
    }

    @Override
    public void loadUpMore() {
        //上一节目
        super.loadUpMore();
    }

    @Override
    public void onClick(View v) {
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) parentActivity).getPageOnclickRecordBean();
        ((BaseActivity) parentActivity).baseRecorder.clickLog(pageOnclickRecordBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverUtils.getInstance().netWorkStateReceiver.removeListener(this);
    }

    /**
     * The base class's onCreateView runs first, then rootView is replaced with this layout before
     * init looks up views in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        rootView = inflater.inflate(R.layout.fragment_live_streaming_ad, container, false);
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LogUtils.e(TAG, " doOrder = " + PayLogManager.getInstance().getPayLogRecord().doOrder);


        // Writes the pay log only when doOrder is at least 1. This is done before removeMSG so the
        // host activity recorder still runs while the view exists.
        if (PayLogManager.getInstance().getPayLogRecord().doOrder >= 1) {

            ((BaseActivity) parentActivity).baseRecorder.recordPayLog();

        }


        // Stops all pending runnables and messages so none of them touch views after they are
        // destroyed.
        removeMSG();
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        // Pauses playback and stops the shared timer; onResume registers this fragment again and
        // restarts the timer.
        pauseMedia();
        PlayerTimer.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerTimer.getInstance().addListener(this);
        PlayerTimer.getInstance().start();
    }

    @Override
    public void onStop() {

        ((BaseActivity) parentActivity).baseRecorder.recordPlayLog();


        super.onStop();

    }

    @Override
    public void playLastAndNextMedia(int kind) {
        super.playLastAndNextMedia(kind);
    }

    @Override
    public void playOnSurfaceCreate() {
        LogUtils.e(TAG, " playOnSurfaceCreate = " + replayTime);
        // After rePlay, replayTime is above zero, so the new surface waits 1.2 s and reopens
        // mPlayUrl directly instead of using the base start path.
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
     * Toggles playback from user_play_state. Values other than 10 and 11 are ignored, so a key
     * press before a state is set does nothing.
     */
    protected void playOrPauseMedia() {
        LogUtils.i(TAG, "playOrPauseMedia: ");
        if (user_play_state == 10) {
            userPauseMedia();
        } else if (user_play_state == 11) {
            userPlayMedia();
        }
    }

    public void rePlay() {

        showProgressBar();
        // Sets a default of 100 so that playOnSurfaceCreate takes its delayed reopen branch for
        // the surface added next.
        if (replayTime == 0) {
            replayTime = 100;
        }
        // Removing and re-adding the surface 100 ms later tears down the old SurfaceHolder, which
        // releases the player, and then creates a fresh one that triggers playOnSurfaceCreate.
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) rootView).removeView(sv_video);
                addSurfaceView();
            }
        }, 100);
        // Marks the state as playing before the surface comes back, so the icon fade ends with the
        // icon hidden.
        user_play_state = 10;
        setPlayerAnim();
    }


    @Override
    public void resetPlayerAbout() {
        super.resetPlayerAbout();
        resetParams();
    }

    @Override
    public void seekToMedia(int mSec) {
        super.seekToMedia(mSec);
    }

    @Override
    public void setMediaSourceData(String URL, int type) {
        // Resets the UI and sets the name on every source change. The source is passed to the
        // player only when TestCommon.IsOpenPlayTitle is false.
        resetParams();
        setPlayName();
        if (!TestCommon.IsOpenPlayTitle) {
            super.setMediaSourceData(URL, type);
        }
    }

    @Override
    public void setSurfaceView(SurfaceView sv_video) {
        Loger.i(TAG, "setSurfaceView: 初始化surfaceView");
        PlayerLogManager.getInstance().getRecord().setSurfaceViewTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        // The holder callbacks connect the surface to the player: create attaches the holder and
        // starts playback, and destroy saves the position and releases the player.
        sv_video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Loger.i(TAG, "surfaceChanged: width = " + width + ", height = " + height + ", SurfaceHolder format = " + format);
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Loger.i(TAG, "surfaceCreated: 创建SurfaceHolder");
                // The flag and holder are set before playOnSurfaceCreate runs, because starting
                // playback needs a live holder.
                hasCreateSurfaceHolder = true;
                surfaceHolder = holder;
                if (null != playerService) {
                    playerService.setSurfaceHolder(surfaceHolder);
                }
                playOnSurfaceCreate();
                PlayerLogManager.getInstance().getRecord().surfaceCreatedTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Loger.i(TAG, "surfaceDestroyed: 销毁SurfaceHolder");
                hasCreateSurfaceHolder = false;
                surfaceHolder = null;
                // Keeps an existing positive seek target and otherwise stores the current
                // position, so playback on the next surface can resume where it stopped.
                if (mSeekWhenPrepared <= 0) {
                    if (playerService != null) {
                        mSeekWhenPrepared = (int) playerService.getPlayPosition();
                    }
                }
                if (null != playerService) {
                    playerService.releaseInBackground();
                }
                PlayerLogManager.getInstance().getRecord().surfaceDestroyedTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            }
        });

    }

    /**
     * Despite its name, this asks for the loading background to be hidden: it posts
     * HIDE_LOADINGBG, which ends in the debounced hideLoadingBg.
     */
    public void showLoadingBg() {
        Log.e("PlayerManager", "kkkkkk开始隐藏");
        HandlerUtils.send_EmptyMessage(playHandler, HIDE_LOADINGBG);
    }

    /**
     * Does nothing when resType is 2, matching hideNullProgressBar, so that resource type never
     * shows the buffering spinner.
     */
    public void showProgressBar() {
        if (resType == 2) {
            return;
        }
        if (rl_loading_view.getVisibility() != View.VISIBLE) {
            Log.i(TAG, "showProgressBar: 展示缓存圈");
            rl_loading_view.setVisibility(View.VISIBLE);
        }
    }

    public void userPauseMedia() {
        user_play_state = 11;
        pauseMedia();
        setPlayerIcon(user_play_state);

    }

    /**
     * Marks the state as playing, clears the spinner, starts the player and swaps the icon for a
     * pause icon that then fades out.
     */
    public void userPlayMedia() {
        user_play_state = 10;
        hideNullProgressBar();
        startMedia();
        setPlayerIcon(user_play_state);
        hideNullProgressBar();
    }

    @Override
    public void update() {

    }

    /**
     * Dispatches the fragment's delayed work on the thread playHandler was created on; codes with
     * no case here are ignored.
     */
    public class BasePlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROL:
                    hideControl();
                    break; //最后一次按键对应的下次需要隐藏遥控控制布局
                case MSG_PLAYER_SWAP:

                    isPlayerSwap = false;

                    break;
                case MSG_FINISH:
                    finishFragment();
                    break;
                // The play log is written before moving on, so the finished item's record is saved
                // before playLastAndNextMedia replaces the current media.
                case MSG_PLAY_NEXT:
                    ((BaseActivity) parentActivity).baseRecorder.recordPlayLog();
                    playLastAndNextMedia(2);
                    break;
                case HIDE_LOADINGBG:
                    hideLoadingBg();
                    break;
                case MSG_RESET_AND_UPDATE_UI_AND_PLAY:
                    // Reads the current item from the play list, records the app's network speed
                    // in the player log, and starts it at the position carried in msg.arg1.
                    resVo = playListManager.getCurrentResVo();

                    Log.e("jc", "resVo" + new Gson().toJson(resVo));

                    setPlayName();
                    if (mNetIpUtil == null) {
                        mNetIpUtil = new NetIpUtil();
                    }
                    PlayerLogManager.getInstance().getRecord().netSpeed = mNetIpUtil.getNetSpeed(context.getApplicationInfo().uid);

                    playMedia(resVo, msg.arg1, false);
                    break;
            }
        }
    }
}
