/*
 * Base fragment that drives video playback through a token-checked chain. playMedia asks the
 * static PlayUrlHelper for play data, which replies through playUrlCallback into handlerPlayResVo,
 * then handlerMediaUrl, then setMediaSourceData, which stores the URL and calls openVideo. Each
 * step compares its token with playListManager.getToken() and drops replies from an older request.
 * openVideo hands the URL to PlayerManager only once a SurfaceView or TextureView surface exists;
 * if the surface arrives later, its callback reopens the stored mPlayUrl. onCreateView must run
 * first, because it creates playerService and playListManager, which most methods use.
 */
package com.brivetor.library_player;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.library_player.player.AbsPlayListManager;
import com.brivetor.library_player.player.PlayListFragmentManager;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.NetworkUtil;
import com.brivetor.utils.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePlayFragment extends Fragment {
    /**
     * Set through setPlayUrlHelper and shared by every fragment instance. When it is null,
     * handlerMediaUrl passes URLs straight to setMediaSourceData.
     */
    public static PlayUrlHelper playUrlHelp;
    /**
     * 当前用户的播放状态，默认为10
     */
    public int user_play_state = 10;
    public boolean isDebug;
    /**
     * True from onCreateView until onDestroyView.
     */
    public boolean hasCreateFragment;
    public int resType;//资源类型
    /**
     * Set from the runtime subclass name, so logs name the concrete fragment.
     */
    public String TAG;
    /**
     * Last URL accepted by setMediaSourceData. playOnSurfaceCreate reopens it whenever a new
     * surface appears.
     */
    public String mPlayUrl;//播放路径
    /**
     * Set by handlerPlayResVo with allTime already converted to milliseconds. It is cleared again
     * when the response has no URL.
     */
    public PlayResVo playResVo;//播放实体类
    public View rootView;
    /**
     * Captured in onCreateView. pauseMedia and startMedia cast it to Activity to change window
     * flags.
     */
    public Context context;
    public Activity parentActivity;
    /**
     * True only between a surface-created and a surface-destroyed callback from either view type.
     * Both openVideo and isStartMedia depend on it.
     */
    public boolean hasCreateSurfaceHolder = false;
    /**
     * Set only on the TextureView path, while surfaceHolder is set only on the SurfaceView path.
     */
    public Surface mSurface;
    public SurfaceHolder surfaceHolder;
    public PlayerManager playerService;
    /**
     * Also set from the player position when the surface is destroyed. It is cleared when a new
     * URL is set or a seek succeeds.
     */
    public int mSeekWhenPrepared = 0;  // recording the seek position while preparing
    /**
     * Created in initPlayerManager. It supplies the current token, the loaded page map and the
     * current item.
     */
    public AbsPlayListManager playListManager;
    public boolean isFragmentOnResume;
    /**
     * Registered with the player in openVideo before each setDataSource call.
     */
    public PlayerManager.PlayerCallback iPlayerStateListener;
    /**
     * Read by initPlayerManager during onCreateView, so a subclass must change it before then.
     */
    protected int reqPageSize = 7;
    /**
     * Notified only from pauseMedia.
     */
    private PlayerStateCallback iPlayerSate;
    /**
     * Highest loaded page index; loadMore recomputes it on every call.
     */
    private int maxCur;
    /**
     * -1 marks "not yet computed". minCur persists across calls, so it only ever moves down;
     * loadMore recomputes maxCur from the pages loaded.
     */
    private int minCur = -1;
    private boolean isLoadPreDating = false;
    public String resCode = "";

    public BasePlayFragment() {
        TAG = getClass().getSimpleName();
    }

    public static void setPlayUrlHelper(PlayUrlHelper instance) {
        playUrlHelp = instance;
    }

    /**
     * Pops this fragment's back stack at once. If there is nothing to pop, it falls back to the
     * activity's back handling.
     */
    public void finishFragment() {
        if (!getActivity().getSupportFragmentManager().popBackStackImmediate()) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 获取资源的总时间
     */
    public int getPlayAllTime() {
        // Returns 0 until both the player and a play response exist.
        if (playerService == null || playResVo == null)
            return 0;
        int duration = (int) playerService.getDuration();
        // A duration of zero or less means the player has no length yet, so the response's allTime
        // is used instead. That value is already in milliseconds: a response of 90 becomes 90000
        // in handlerPlayResVo.
        if (duration <= 0) {
            return playResVo.getAllTime();
        } else {
            return duration;
        }
    }

    /**
     * 得到当前资源属于合辑还是视频
     */
    public int getResType() {
        // Needs initPlayerManager to have run, since it reads straight from playListManager.
        return playListManager.getResType();
    }

    /**
     * 对播放的url地址进行播放
     */
    public void handlerMediaUrl(String mPlayUrl, long start, int token) {
        PlayerLogManager.getInstance().getRecord().handlerMediaUrlTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (TextUtils.isEmpty(mPlayUrl)) {//字符串为空
            PlayerLogManager.getInstance().getRecord().handlerMediaUrlError = "playUrl is null";
            return;
        }
        // The helper resolves the final URL and answers through playUrlCallback.onPlayUrl. That
        // lands in the token-checked setMediaSourceData; start is the resume time taken from the
        // response.
        if (playUrlHelp != null) {
            Loger.i(TAG, "handlerMediaUrl: 进入url帮助类获取播放路径");
            playUrlHelp.handlePlayUrl(mPlayUrl, start, playUrlCallback, token);
        } else {
            setMediaSourceData(mPlayUrl, token);
        }
    }

    /**
     * 对视频实体类作为参数进行处理
     */
    public void handlerPlayResVo(PlayResVo playResVo, int token) {
        PlayerLogManager.getInstance().getRecord().handlerPlayResVoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        //token检测
        if (playListManager.getToken() != token) {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVoError = "token error";
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (playResVo == null) {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVoError = "playResVo is null";
            if (applicationContext != null) {
                Toast.makeText(applicationContext, R.string.video_source_no, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        this.playResVo = playResVo;
        // Fit mode is turned on only when videoApdater equals 1.
        if (playerService != null) {
            playerService.setFitVideo(playResVo.getVideoApdater() == 1);
        }
        // The response gives seconds. Storing milliseconds back lets getPlayAllTime use this value
        // as its fallback.
        playResVo.setAllTime(playResVo.getAllTime() * 1000);//转换为毫秒

        long time = playResVo.getTime();
        String playurl = playResVo.getPlayurl();
        Loger.i(TAG, "handlerPlayResVo: 对播放路径是否为空，进行处理");
        if (TextUtils.isEmpty(playurl)) {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVoError = "playUrl is null";
            if (applicationContext != null) {
                Toast.makeText(applicationContext, R.string.video_source_no, Toast.LENGTH_SHORT).show();
            }
            // Cleared so that getPlayAllTime returns 0 for a resource that has no URL.
            this.playResVo = null;
        } else {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVo = "playResVo code = " + playResVo.getCode() + " playUrl =" + playResVo.getPlayurl();
            // Closes the playback report of the previous item before the new URL is loaded.
            ReportManager.getInstance().endPlayback(this);
            handlerMediaUrl(playurl, time, token);
        }
    }

    public boolean hasUpMore() {
        return playListManager != null && playListManager.isLoadTopMore();
    }

    public void initPlayerManager() {
        Loger.i(TAG, "initPlayerManager: 初始化播放相关的类");
        playerService = new PlayerManager(getContext());
        // The Handler binds to the calling thread's Looper; here that is the main thread, because
        // this runs from onCreateView.
        playListManager = new PlayListFragmentManager(getContext(), new Handler(), this, getUserId(), reqPageSize);
        iPlayerStateListener = new BasePlayFragmentListener(this);
    }

    protected abstract String getUserId();

    public boolean isLoadMore() {
        return playListManager != null && playListManager.isLoadMore();
    }

    /**
     * 判断当前是否需要开始播放
     */
    public boolean isStartMedia() {
        // All three must hold: the default state 10, the fragment resumed, and a live surface.
        // startMedia does nothing otherwise.
        return user_play_state == 10//播放状态默认为10
                && isFragmentOnResume
                && hasCreateSurfaceHolder;
    }

    /**
     * 向下加载更新的数据
     */
    public void loadMore() {
        if (playListManager == null) {
            return;
        }
        Set<Integer> pageInts = playListManager.getPageBeanMap().keySet();//得到已通过请求得到的视频集的下标列表
        // Reset each call, then set to the largest loaded page key. For example, keys {1,2,3}
        // request page 4, and an empty map requests page 1.
        maxCur = 0;
        for (int int_next : pageInts) {
            if (maxCur < int_next) {
                maxCur = int_next;
            }
        }
        playListManager.reqData(playListManager.getType(), playListManager.getValue(), maxCur + 1);
    }

    /**
     * 向上加载更新的数据
     */
    public void loadUpMore() {
        if (playListManager == null || isLoadPreDating) {
            return;
        }
        Set<Integer> pageInts = playListManager.getPageBeanMap().keySet();
        // minCur is folded with the smallest loaded key and then used to request the page before
        // it. For example, keys {3,4} give minCur 3 and request page 2; a later call with keys
        // {2,3,4} requests page 1.
        for (int next : pageInts) {
            if (minCur == -1) {
                minCur = next;
            } else {
                if (minCur > next) {
                    minCur = next;
                }
            }
        }
        playListManager.reqData(playListManager.getType(), playListManager.getValue(), minCur - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hasCreateFragment = true;
        parentActivity = getActivity();
        context = getContext();
        PlayerLogManager.getInstance().getRecord().date = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultDateFormat.get());//日期
        // Runs here so that playerService and playListManager exist before any surface callback or
        // play request arrives.
        initPlayerManager();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Closes any open playback report before the view is torn down.
        ReportManager.getInstance().endPlayback(this);
        super.onDestroyView();
        hasCreateFragment = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentOnResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentOnResume = true;
    }

    /**
     * 打开视频的地址
     */
    public void openVideo(String mPlayUrl) {
        PlayerLogManager.getInstance().getRecord().openVideoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (playerService == null) {
            PlayerLogManager.getInstance().getRecord().openVideoError = "playerService is null";
            return;
        }
        if (TextUtils.isEmpty(mPlayUrl)) {
            PlayerLogManager.getInstance().getRecord().openVideoError = "playUrl is null or empty";
            return;
        }
        // Without a surface the URL stays in mPlayUrl, and the surface callback opens it later
        // through playOnSurfaceCreate.
        if (hasCreateSurfaceHolder && (mSurface != null || surfaceHolder != null)) {
            // The listener is set before the data source so that the player's events for this URL
            // reach BasePlayFragmentListener.
            playerService.setListener(iPlayerStateListener);
            playerService.setDataSource(mPlayUrl);
        } else {
            PlayerLogManager.getInstance().getRecord().openVideoError = "hasCreateSurfaceHolder is" + hasCreateSurfaceHolder + " or mSurface is null or surfaceHolder is null";
        }
    }

    /**
     * 暂停视频播放
     */
    public void pauseMedia() {
        if (playerService == null) {
            return;
        }
        playerService.pauseMedia();
        if (iPlayerSate != null) iPlayerSate.onPause();
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e(TAG, "clearFlags FLAG_KEEP_SCREEN_ON");
    }

    /**
     * 播放特定的一段视频
     */
    public void playAppointMedia(int position) {
        Loger.i(TAG, "playAppointMedia: 播放指定视频 position = " + position);
        playMediaEntrance(playListManager.getType(), playListManager.getValue(), position);
    }

    /**
     * 播放上一段或下一段视频
     */
    public void playLastAndNextMedia(int switchoverMedia) {
        Loger.i(TAG, "playLastAndNextMedia: 播放上一首或下一首 switchover_media = " + switchoverMedia);
        // The list manager turns the switch value into the absolute position to play.
        playMediaEntrance(playListManager.getType(), playListManager.getValue(), playListManager.getLastOrNextPosition(switchoverMedia));
    }

    /**
     * 对视频资源进行处理，获取播放信息
     */
    public void playMedia(final ResVo resVo, int token, boolean isRepeat) {
        PlayerLogManager.getInstance().getRecord().playMediaTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (playListManager.getToken() != token) {
            PlayerLogManager.getInstance().getRecord().playMediaError = "token error";
            return;
        }
        if (resVo != null) {
            // 非强制请求时，播放器处于状态3则不再重新请求
            if (NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
                // isRepeat forces a fresh request. Otherwise the request is skipped while the
                // player is already started, so current playback is not restarted.
                if (isRepeat) {
                    playUrlHelp.getPlayResVo(resVo, getResType(), playUrlCallback, token);
                } else if (playerService.getPlayerState() != PlayerManager.player_state_started) {
                    playUrlHelp.getPlayResVo(resVo, getResType(), playUrlCallback, token);
                }
            } else {
                // With no network only a toast is shown, but the channel report below is still
                // posted.
                ToastUtils.showToastCenter(ActivityListManager.getInstance().currentActivity(), "请打开网络", Toast.LENGTH_SHORT);
            }
            // Only on that detected channel, a usage event carrying the resource code is posted on
            // EventBus.
            if (ChannelDetector.getInstance().isXiaodu()) {
                EventBus.getDefault().post(new AopMethodEvent<>("CHANNEL_REPORT", eventType -> {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "usage");
                            map.put("resourceId", resVo.getCode());
                            return map;
                        })
                );
            }
        } else {
            PlayerLogManager.getInstance().getRecord().playMediaError = "resVo is null";
        }
    }

    /**
     * Passed to PlayUrlHelper by playMedia and handlerMediaUrl. Both replies end in token-checked
     * handlers.
     */
    PlayUrlCallback playUrlCallback = new PlayUrlCallback() {
        @Override
        public void onPlayResVo(PlayResResponse playResResponse, int token) {
            // handlerPlayResVo may call back into the helper through handlerMediaUrl before a URL
            // is finally opened.
            handlerPlayResVo(playResResponse.getPlayres(), token);
        }

        @Override
        public void onPlayUrl(String mPlayUrl, int token) {
            setMediaSourceData(mPlayUrl, token);
        }
    };

    /**
     * 指定视频的position进行播放
     */
    public void playMediaEntrance(String type, String vId, int position) {
        // Pauses and resets the play state before the list manager fetches and plays the item at
        // this position.
        resetPlayerAbout();
        playListManager.reqDataAndPlay(type, vId, position);
    }

    /**
     * surfaceholder创建后需要做的操作
     */
    public void playOnSurfaceCreate() {
        // Hook that subclasses may override; the default reopens the last URL accepted.
        openVideo(mPlayUrl);
    }

    /**
     * Subclasses can override this to report under a different event.
     */
    protected ReportConstant playbackReportEvent() {
        return ReportConstant.VideoPlayer;
    }

    /**
     * Returning false stops startMedia from sending its playback report.
     */
    protected boolean shouldReportDefaultPlayback() {
        return true;
    }

    /**
     * 在切换页面、关闭播放时，进行播放器的参数重置
     */
    public void resetPlayerAbout() {
        pauseMedia();
        // Restores the default state 10 that isStartMedia requires.
        user_play_state = 10;//默认为10
    }

    public void seekToMedia(int position) {
        Loger.i(TAG, "seekToMedia: 父类seekPosition = " + position);
        if (playerService == null) {
            return;
        }
        // When the player cannot seek yet, the position is kept in mSeekWhenPrepared instead of
        // being lost.
        if (playerService.seekTo(position)) {
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = position;
        }
    }

    public void setIPlayerSate(PlayerStateCallback iPlayerSate) {
        this.iPlayerSate = iPlayerSate;
    }

    /**
     * Token-checked variant. It stores and opens the URL only when the token matches.
     */
    public void setMediaSourceData(String mPlayUrl, int token) {
        Loger.i(TAG, "setMediaSourceData: token = " + token);
        PlayerLogManager.getInstance().getRecord().setMediaSourceDataTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        PlayerLogManager.getInstance().getRecord().setMediaSourceData = mPlayUrl;
        // The URL is stored and opened only when the token matches; otherwise only the error is
        // logged.
        if (playListManager != null && playListManager.getToken() == token) {
            this.mPlayUrl = mPlayUrl;
            mSeekWhenPrepared = 0;
            openVideo(mPlayUrl);
        } else {
            PlayerLogManager.getInstance().getRecord().setMediaSourceDataError = "playListManager is null or token error";
        }
    }

    public void setMediaSourceData(String mPlayUrl) {
        // Unlike the token variant, this stores the URL first, even when playListManager is
        // missing.
        this.mPlayUrl = mPlayUrl;
        mSeekWhenPrepared = 0;// 清零跳转信息
        PlayerLogManager.getInstance().getRecord().setMediaSourceDataTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        PlayerLogManager.getInstance().getRecord().setMediaSourceData = mPlayUrl;
        if (playListManager == null) {
            PlayerLogManager.getInstance().getRecord().setMediaSourceDataError = "playListManager is null or token error";
            return;
        }
        openVideo(mPlayUrl);
    }

    /**
     * 对播放器的surfaceview进行初始化
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        Loger.i(TAG, "setSurfaceView: 初始化surfaceView");
        PlayerLogManager.getInstance().getRecord().setSurfaceViewTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        SurfaceHolder holder = surfaceView.getHolder();// 获取Surface Holder
        holder.addCallback(new SurfaceHolder.Callback() {
            /**
             * surface的大小发生改变时
             * (format 代表 surface 格式, width 代表 surface 宽度, height 代表surface高度)
             */
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {//屏幕宽高改变时
                Loger.i(TAG, "surfaceChanged: width = " + width + ", height = " + height + ", SurfaceHolder format = " + format);
            }

            /**
             * 当创建Surface时
             */
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {//创建SurfaceHolder
                Loger.i(TAG, "surfaceCreated: 创建SurfaceHolder");
                // Set before playOnSurfaceCreate, because openVideo refuses to run without it.
                hasCreateSurfaceHolder = true;
                BasePlayFragment.this.surfaceHolder = surfaceHolder;
                if (playerService != null) {
                    playerService.setSurfaceHolder(surfaceHolder);
                }
                //surface创建成功才进行播放
                playOnSurfaceCreate();
                PlayerLogManager.getInstance().getRecord().surfaceCreatedTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            }

            /**
             * 当要销毁Surface时
             */
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {//在销毁SurfaceHolder后置空holder
                Loger.i(TAG, "surfaceDestroyed: 销毁SurfaceHolder");
                hasCreateSurfaceHolder = false;
                BasePlayFragment.this.surfaceHolder = null;
                // Keeps a seek target that is still pending. Only when none is pending is the
                // current position saved to resume from.
                if (mSeekWhenPrepared <= 0 && playerService != null) {// 用于记录历史播放播放位置
                    mSeekWhenPrepared = (int) playerService.getPlayPosition();
                }
                if (playerService != null) {
                    // The player is released with its surface; the next surfaceCreated reopens
                    // mPlayUrl.
                    playerService.releaseInBackground();//释放播放器
                }
                PlayerLogManager.getInstance().getRecord().surfaceDestroyedTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            }
        });
    }

    /**
     * 设置TextureView
     */
    public void setTextureView(TextureView textureView) {
        PlayerLogManager.getInstance().getRecord().setTextureViewTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            /**
             * 当SurfaceTexture创建时
             */
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                PlayerLogManager.getInstance().getRecord().textureCreatedTime =
                        DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                hasCreateSurfaceHolder = true;
                // Wraps the SurfaceTexture so it can be handed to the player like a SurfaceHolder
                // surface.
                mSurface = new Surface(surface);
                if (playerService != null) {
                    playerService.setSurface(mSurface);
                }
                playOnSurfaceCreate();//surfaceCreated
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Loger.i(TAG, "onSurfaceTextureSizeChanged: width = " + width + ", height = " + height);
            }

            /**
             * 当要销毁SurfaceTexture时
             * @return 始终返回true
             */
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {//在销毁SurfaceTexture后置空surface
                Loger.i(TAG, "onSurfaceTextureDestroyed: 销毁SurfaceHolder");
                PlayerLogManager.getInstance().getRecord().textureDestroyedTime =
                        DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                hasCreateSurfaceHolder = false;
                if (mSurface != null) {
                    // Releases the Surface wrapper created in onSurfaceTextureAvailable.
                    mSurface.release();
                }
                mSurface = null;
                // Same resume-position rule as the SurfaceView path.
                if (mSeekWhenPrepared <= 0 && playerService != null) {
                    mSeekWhenPrepared = (int) playerService.getPlayPosition();
                }
                if (playerService != null) {
                    playerService.releaseInBackground();
                }
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * fragment进入播放页面
     */
    public void startMedia() {
        LogUtils.d(TAG, "startMedia: 开始播放");
        if (playerService == null) {
            return;
        }
        if (isStartMedia()) {
            playerService.startPlayback();
            // The report target falls back from the item code to the list value to the album code,
            // and the name falls back to the target. For example, an empty code and empty name
            // with list value "abc" report "abc" as both.
            ResVo resVo = playListManager == null ? null : playListManager.getCurrentResVo();
            if (resVo != null && shouldReportDefaultPlayback()) {
                String target = resVo.getCode();
                String targetName = resVo.getName();
                if (TextUtils.isEmpty(target)) {
                    target = playListManager == null ? null : playListManager.getValue();
                }
                if (TextUtils.isEmpty(target)) {
                    target = resVo.getAlbumCode();
                }
                if (TextUtils.isEmpty(targetName)) {
                    targetName = target;
                }
                ReportManager.getInstance().startPlayback(this, playbackReportEvent(), target, targetName);
            }
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.e(TAG, "addFlags FLAG_KEEP_SCREEN_ON");
        }
    }

    /**
     * 提示资源下线，无法访问
     */
    public void toast() {
        // Shown on the top activity's UI thread, so it works from any thread. Nothing happens when
        // there is no current activity.
        Activity topActivity = ActivityListManager.getInstance().currentActivity();
        if (topActivity != null) {
            topActivity.runOnUiThread(() -> ToastUtils.showToastCenter(topActivity, topActivity.getString(R.string.tips_video_offline), Toast.LENGTH_LONG));
        }

    }

    /**
     * 播放器的状态
     */
    public interface PlayerStateCallback {
        /**
         * 暂停时回调
         */
        void onPause();
    }
}
