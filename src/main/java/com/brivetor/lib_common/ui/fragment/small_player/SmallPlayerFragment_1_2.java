/*
 * Plays a short preview video inside a fragment. On creation it adds a video surface, reads a
 * type/value pair from the arguments and starts playback. Without that pair it replays a returning
 * user's saved item, or else plays the first album of a local recommendation request.
 * initPlayerManager creates SmallPlayListManager and SmallPlayerStateListener, which call back
 * into the fragment to fill the test labels, toggle the loading indicator and resume from saved
 * progress once prepared. While resumed, the shared PlayerTimer calls update every ten seconds,
 * which pauses playback and shows an overlay once position passes three minutes; some device
 * models skip the timer.
 */
package com.brivetor.lib_common.ui.fragment.small_player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.TestCommon;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.utils.NetIpUtil;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_view.indicators.LoadingView;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.library_player.player.PlayListFragmentManager;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.timer.PlayerTimer;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.RecommandProcess;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;

import com.brivetor.lib_common.constant.SectType;

/**
 * Implements TimerListener so that update receives the periodic ticks registered in onResume.
 */
public class SmallPlayerFragment_1_2
        extends BasePlayFragment implements PlayerTimer.TimerListener {

    private ImageView imgVpn;
    private ImageView iv_wonderful;
    private LoadingView loading_view;
    private TextView tv_error;
    private TextView tv_position;
    TextView tv_process;
    private TextView tv_type;
    private TextView tv_value;
    private View view_bg_video;

    /**
     * Both default to empty strings, so without fragment arguments playLittleVideo takes the
     * saved-history or recommendation path.
     */
    private String intentValue = "";
    private String intentType = "";
    /**
     * Makes toPlay start playback at most once per resume; onPause sets it back to false so the
     * next toPlay starts again.
     */
    private boolean hadStart = false;

    private boolean isFirst = false;

    private void findView() {
        FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
        // A TextureView is used when isFengXing holds, otherwise a SurfaceView. Either is added at
        // index 0 so it is drawn beneath the overlay children already in the container.
        if (ConstantCommon.isFengXing()) {
            TextureView textureView = new TextureView(parentActivity);

            flContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            setTextureView(textureView);
        } else {
            SurfaceView surfaceView = new SurfaceView(parentActivity);
            flContainer.addView(surfaceView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            setSurfaceView(surfaceView);
        }
        view_bg_video = rootView.findViewById(R.id.view_bg_video);
        loading_view = rootView.findViewById(R.id.loading_view);
        iv_wonderful = rootView.findViewById(R.id.iv_wonderful);
        imgVpn = rootView.findViewById(R.id.iv_vpn);
        LinearLayout llPlayInfo = rootView.findViewById(R.id.ll_play_info);
        tv_type = rootView.findViewById(R.id.tv_type);
        tv_value = rootView.findViewById(R.id.tv_value);
        tv_position = rootView.findViewById(R.id.tv_position);
        tv_error = rootView.findViewById(R.id.tv_error);

        // Inside the album details screen the badge is made INVISIBLE, not GONE, so it still keeps
        // its space in the layout.
        if (getActivity() instanceof AlbumDetailsActivity) {
            iv_wonderful.setVisibility(View.INVISIBLE);
        }

        // The debug panel showing type, value, position and error is hidden unless the test flag
        // is on.
        if (!TestCommon.IsShowTestPlayInfo) {
            llPlayInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Keys missing from the arguments read as empty strings, not null.
     */
    private void getActivityBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            intentType = bundle.getString("type", "");
            intentValue = bundle.getString("value", "");
        }
    }

    /**
     * Does nothing when resType is 2, as showProgressBar does, so the loading indicator is left
     * alone for that resource type.
     */
    private void hideNullProgressBar() {
        if (resType == 2) {
            return;
        }
        if (loading_view.getVisibility() == View.VISIBLE) {
            loading_view.setVisibility(View.GONE);
        }
    }

    private void init() {
        findView();
        getActivityBundle();
        playLittleVideo(intentType, intentValue, 0);
    }

    /**
     * Sets the badge image before the request, so it changes even if the request fails. A
     * non-success code or an empty album list leaves nothing playing.
     */
    private void loadLocalhot() {
        Log.i(TAG, "loadLocalhot: 加载当地红剧");
        iv_wonderful.setImageResource(R.mipmap.home_btn_recommend_nor);
        String cip = ConstantValue.cip;
        // ConstantValue.cip wins; the device's host IP is only a fallback when it is empty.
        if (TextUtils.isEmpty(cip)) {
            cip = NetIpUtil.getHostIP();
        }
        new RecommandProcess().localhot(UserIdUtil.getUserId(), ConstantValue.project, cip, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse response) {
                if (response.getCode() == ConstantCode.code_success) {
                    if (response.getAlbums() != null && response.getAlbums().size() > 0) {
                        AlbumVo albumVo = response.getAlbums().get(0);
                        SmallPlayerFragment_1_2.this.playMediaEntrance(SectType.type_album, albumVo.getCode(), 0);
                    }
                }
            }
        });
    }

    /**
     * 播放  用ijkPlayer
     */
    private void playerWithIJKPlayer(boolean reReq) {
        // Logs the switch, then sets playerModel to "2" before reopening mPlayUrl so the reopen
        // uses that model.
        AppCommon.getInstance().getBaseRecorder().recordLog("VideoPlayError", "change2IJK", "IJKPlayer");
        playerService.playerModel = "2";
        openVideo(mPlayUrl);
    }

    /**
     * Resumes from saved progress only when the saved type, value and list position all match the
     * current list entry and a current item exists.
     */
    private void seekToByLastProcess() {
        SmallPlayerSave smallPlayerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
        if (TextUtils.isEmpty(smallPlayerSave.getPlayType()) || TextUtils.isEmpty(smallPlayerSave.getPlayValue())) {
            return;
        }
        if (playListManager.getCurrentResVo() == null) {
            return;
        }
        if (!smallPlayerSave.getPlayType().equals(playListManager.getType())) {
            return;
        }
        if (!smallPlayerSave.getPlayValue().equals(playListManager.getValue())) {
            return;
        }
        if (smallPlayerSave.getPosition() != playListManager.getPosition()) {
            return;
        }
        // Seeks only when saved progress lies more than 5000 ms from both ends. With a 60000 ms
        // item, 3000 and 57000 are ignored and 20000 seeks. Progress is then zeroed in memory so a
        // later prepare of the same item does not seek again.
        if (smallPlayerSave.getProcess() > 5000 && smallPlayerSave.getProcess() < getPlayAllTime() - 5000) {
            seekToMedia((int) smallPlayerSave.getProcess());
            smallPlayerSave.setProcess(0);
        }

    }

    /**
     * Writes the labels only when the test flag is on; otherwise the call has no effect.
     */
    private void setTestPlayInfo(String type, String value, String position, String message) {
        if (!TestCommon.IsShowTestPlayInfo) {
            return;
        }
        tv_type.setText("type: " + type);
        tv_value.setText("value: " + value);
        tv_position.setText("position: " + position);
        tv_error.setText("error: " + message);
    }

    private void showProgressBar() {
        if (resType == 2) {
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
    }

    /**
     * 是否不用让定时器工作
     */
    private boolean skipDevices() {
        // An empty model name or one containing MStar or XGIMI counts as a skip device. On such
        // devices onResume adds no timer listener and stopTimer does nothing.
        String model = Build.MODEL;
        return TextUtils.isEmpty(model)
                || model.contains("MStar")
                || model.contains("XGIMI")
                ;
    }

    private void stopTimer() {
        if (!skipDevices()) {
            PlayerTimer.getInstance().removeListener(this);
            PlayerTimer.getInstance().stop();
        }
    }

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    @Override
    public void initPlayerManager() {
        Log.i(TAG, "initPlayerManager: 初始化播放相关的类");
        playerService = new PlayerManager(context);
        // A stored MediaPlayerError1004 flag makes the new PlayerManager start with playerModel
        // "2", the same model playerWithIJKPlayer switches to.
        if (SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "MediaPlayerError1004", false)) {
            playerService.playerModel = "2";
        }
        playListManager = new SmallPlayListManager(context, new Handler(), this, UserIdUtil.getUserId());
        iPlayerStateListener = new SmallPlayerStateListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false because the fragment returns the view itself.
        rootView = inflater.inflate(R.layout.fragment_small_player, container, false);

        getResources().getDimension(R.dimen.height_422);
        getResources().getDimension(R.dimen.width_752);

        // Must follow inflation, because findView looks up every child through rootView.
        init();
        return rootView;
    }

    @Override
    public void onPause() {
        // Playback is paused and the timer stopped before super.onPause. hadStart is cleared so
        // toPlay can start playback again after the pause.
        pauseMedia();
        stopTimer();
        hadStart = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the time-limit overlay and the video background, then registers this fragment on
        // the timer with a 10000 ms period.
        imgVpn.setVisibility(View.GONE);
        view_bg_video.setVisibility(View.GONE);
        if (!skipDevices()) {
            PlayerTimer.getInstance().addListener(this);
            PlayerTimer.getInstance().setPeriod(10000L);
            PlayerTimer.getInstance().start();
        }
    }

    public void playLittleVideo(String type, String value, int pos) {
        Log.i(TAG, "playLittleVideo: 开始播放小视频");
        // Circulation 1 is the default. It is switched to 3 only when a saved item is replayed.
        playListManager.setCirculation(1);
        // Example: empty type, an old user and a non-empty saved type replays that saved item at
        // its saved position with the wonderful badge. Any other case with a missing type or value
        // loads local recommendations.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            SmallPlayerSave smallPlayerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
            if (smallPlayerSave.isOldUser()) {
                String oldType = smallPlayerSave.getPlayType();
                String oldValue = smallPlayerSave.getPlayValue();

                //看着可能有播放记录，那就播放记录得了
                if (!TextUtils.isEmpty(oldType)) {
                    iv_wonderful.setImageResource(R.mipmap.home_btn_wonderful_nor);
                    playListManager.setCirculation(3);
                    playMediaEntrance(oldType, oldValue, smallPlayerSave.getPosition());
                    return;
                }
            }
            //加载红剧
            loadLocalhot();
        } else {
            //将隔壁挑选好的播放
            playMediaEntrance(type, value, pos);
        }
    }

    @Override
    public void playOnSurfaceCreate() {
        if (!isFirst) {
            isFirst = true;
        }
    }

    protected void reqPlayResInfo(String playCode, int resType) {
        // The request uses the resType field, while the callback passes the resType argument on to
        // handlerPlayResVo. On success the server time is stored before the result is handled;
        // other codes are ignored.
        new PlayInfoProcess(context).getPlayRes(playCode, this.resType, UserIdUtil.getCurrentId(), new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onSuccess(PlayResResponse response) {
                if (response.getCode() == ConstantCode.code_success) {
                    ConstantCommon.serverTime = response.getPlayres().getTime();
                    SmallPlayerFragment_1_2.this.handlerPlayResVo(response.getPlayres(), resType);
                }
            }
        }, false);
    }

    @Override
    public void resetPlayerAbout() {
        super.resetPlayerAbout();
        // Shows the background and loader so the screen covers the switch while the player is
        // reset.
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMediaSourceData(String mediaUrl, int resType) {
        // The background and loader are shown before the base class takes the new source, and stay
        // until startMedia sees playback begin.
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
        super.setMediaSourceData(mediaUrl, resType);
    }

    @Override
    public void startMedia() {
        super.startMedia();
        // Returns early when there is no player. The overlays are hidden only once isStartMedia
        // reports that playback has begun.
        if (playerService == null) {
            return;
        }
        if (isStartMedia()) {
            view_bg_video.setVisibility(View.GONE);
            loading_view.setVisibility(View.GONE);
        }
    }

    public void toPlay() {
        LogUtils.d("===>", "isCotoPlayver" + hadStart + "");
        // Ignores repeat calls until onPause sets hadStart back to false.
        if (hadStart) {
            return;
        }
        hadStart = true;
        playLittleVideo(intentType, intentValue, 0);
    }

    @Override
    public void update() {
        // The limit is 180000 ms. A position of 180001 pauses playback, shows the overlay and
        // stops the timer. Ticks arrive every 10 s, so playback can run up to about one period
        // past the limit.
        if (playerService.isPlaying()) {
            int time = (int) playerService.getCurrentPosition();
            if (time > 1000 * 60 * 3) { // 小视频播放时间是3分钟
                LogUtils.i(TAG, "update, Time: " + time + ", playFreeTime = " + 3 * 60 * 1000);
                imgVpn.setVisibility(View.VISIBLE);
                pauseMedia();
                stopTimer();
            }
        }
    }


    /**
     * Copies each request into the fragment's test labels before delegating to the base list
     * manager.
     */
    static class SmallPlayListManager extends PlayListFragmentManager {

        final SmallPlayerFragment_1_2 mSmallPlayerFragment;

        SmallPlayListManager(Context context, Handler handler, SmallPlayerFragment_1_2 smallPlayerFragment, String userId) {
            super(context, handler, smallPlayerFragment, userId, 7);
            mSmallPlayerFragment = smallPlayerFragment;
        }

        @Override
        public void getDataFailAfter(boolean hasMore, PageBean<ResVo> result, int pager_number) {
            // Failures are only logged; the fragment's loader and labels are left unchanged.
            Log.i(TAG, "getDataFailAfter: 小视频请求数据失败");
        }

        @Override
        public void reqDataAndPlay(String type, String value, int pos) {
            mSmallPlayerFragment.setTestPlayInfo(type, value, pos + "", "");
            super.reqDataAndPlay(type, value, pos);
        }
    }

    /**
     * Turns player callbacks into loader changes and the resume-from-saved-progress step.
     */
    static class SmallPlayerStateListener extends BasePlayFragmentListener {

        final SmallPlayerFragment_1_2 mSmallPlayerFragment;

        SmallPlayerStateListener(SmallPlayerFragment_1_2 smallPlayerFragment) {
            super(smallPlayerFragment);
            mSmallPlayerFragment = smallPlayerFragment;
        }

        @Override
        public void onPlayError(int what, int errAction, String errMsg) {
            super.onPlayError(what, errAction, errMsg);
        }

        @Override
        public void onPlayInfo(int what, int extra, boolean playing) {
            // Acts only while playing. Buffering start with extra 0 shows the loader, and any
            // other info hides it; both are skipped when resType is 2.
            if (playing) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && extra == 0) {
                    mSmallPlayerFragment.showProgressBar();
                } else {
                    mSmallPlayerFragment.hideNullProgressBar();
                }
            }
        }

        @Override
        public void onPlayPrepared() {
            // The base prepared handling runs first, and then the saved-progress seek is tried.
            super.onPlayPrepared();
            //播放过的不再次跳转
            mSmallPlayerFragment.seekToByLastProcess();
        }
    }
}
