/*
 * Wraps one AliPlayer behind the PlayerAbs interface. The constructor creates and configures the
 * native player: scale mode, accurate-seek limit, decoder choice, network and buffer settings, and
 * an optional local cache. setDataSource then reattaches every callback through initListener and
 * hands the URL over with autoplay on. Some state is kept here rather than queried from the
 * player: isPlaying follows this class's own commands, and the current position comes from info
 * events. Each callback goes to its dedicated listener when one is set, and otherwise to
 * playerListenerAbs. Fetch-timeout errors trigger reloads counted in reloadCount, which each new
 * source resets to 0.
 */
package com.brivetor.library_player.media;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.library_player.media.able.PlayerAbs;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.utils.NetworkUtil;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;

import java.io.File;

public class MediaPlayer_ALi extends PlayerAbs {
    private String TAG = MediaPlayer_ALi.class.getSimpleName();


    /**
     * Final and assigned only in the constructor, so every method works on the same native
     * instance. Nothing here recreates it after release.
     */
    private final AliPlayer mAliPlayer;
    private long mExtraValue;
    /**
     * Written only by CurrentPosition info events and zeroed on completion. seekTo and reset leave
     * it unchanged until the next event arrives.
     */
    private long mCurrentPosition; //当前播放位置
    private long mBufferedPosition; //已缓冲位置

    /**
     * Set to true by start and to false by pause, stop, reset, release or completion. Autoplay
     * from setDataSource does not touch it, so it stays false until start is called.
     */
    private boolean isPlaying;

    /**
     * Reloads made for fetch timeouts since the source was set; each timeout makes one.
     */
    private int reloadCount;

    /**
     * Passed to setMaxAccurateSeekDelta in the constructor. The unit is milliseconds, so 10000 is
     * 10 seconds.
     */
    private static final int MAX_ACCURATE_SEEK_DELTA = 10000;

    public MediaPlayer_ALi() {
        // The application context is used, so the player holds no Activity.
        mAliPlayer = AliPlayerFactory.createAliPlayer(AppCommon.getInstance().getApplicationContext());
        // 设置画面显示模式-填充不留黑边
        mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
        mAliPlayer.setMaxAccurateSeekDelta(MAX_ACCURATE_SEEK_DELTA);
        mAliPlayer.selectTrack(-1);
        // The channel check only supplies the default. A saved player_model_type preference
        // overrides it.
        boolean ss = ChannelDetector.getInstance().isSs();
        boolean hardwareDecode = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "player_model_type", ss);
        mAliPlayer.enableHardwareDecoder(hardwareDecode);
        PlayerConfig config = mAliPlayer.getConfig();
        // Each network attempt times out after 5000 ms, with 5 retries. The timeout toast in the
        // error handler mentions the same count of 5.
        config.mNetworkTimeout = 5 * 1000;//网络超时时间
        config.mNetworkRetryCount = 5;//重试次数

        //蕾鸟不设置缓存参数
        if(!ConstantCommon.isLeiNiao()) {
            // All four values are in milliseconds: 20 s of maximum forward buffer, 3 s high mark,
            // 500 ms needed to start playback, and 100 s kept behind the playhead.
            config.mMaxBufferDuration = 20 * 1000;// 最大缓存时间
            config.mHighBufferDuration = 3 * 1000;//  高位的缓冲时间
            config.mStartBufferDuration = 500;//起播缓冲时间
            config.mMaxBackwardBufferDurationMs = 100*1000;

        }

        // Applies the edited config before any source is set, so these settings cover every stream
        // this instance later plays.
        mAliPlayer.setConfig(config);

        //蕾鸟不开启视频缓冲
        if(!ConstantCommon.isLeiNiao()){
            // The preference turns the cache off, so its default of false means the cache is
            // enabled.
            boolean cacheOff = SharedPreferencesUtils.getBoolean(
                    AppCommon.getInstance(),
                    "cache_model_type",
                    false);
            //开启视频缓存
            if (!cacheOff) {
                // A failed mkdirs is only printed; enableLocalCache is still called with this
                // path.
                File file = new File(AppCommon.getInstance().getCacheDir(), "folderName");
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        System.out.println("文件夹创建成功");
                    } else {
                        System.out.println("文件夹创建失败");
                    }
                } else {
                    System.out.println("文件夹已存在");
                }
                // These are static global settings. They affect every AliPlayer in the process and
                // are applied again each time an instance is constructed.
                AliPlayerGlobalSettings.enableLocalCache(true, 500 * 1024, file.getPath());
                AliPlayerGlobalSettings.setCacheFileClearConfig(30, 500, 4096);
            }
        }
    }

    @Override
    public int getAudioSessionId() {
        // Always 0; this adapter exposes no audio session.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Returns the value cached from info events and does not ask the player.
        return mCurrentPosition;
    }

    @Override
    public long getDuration() {
        if (mAliPlayer != null) {
            return mAliPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public <T> T[] getTrackInfo() {
        return null;
    }

    @Override
    public int getVideoHeight() {
        return mAliPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        if (mAliPlayer != null) {
            return mAliPlayer.getVideoWidth();
        }
        return 0;
    }

    /**
     * 判断是否开启循环播放
     */
    public boolean isLooping() {
        if (mAliPlayer != null) {
            return mAliPlayer.isLoop();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void pause() {
        if (mAliPlayer != null) {
            mAliPlayer.pause();
            isPlaying = false;
        }
    }

    @Override
    public void prepare() {
        if (mAliPlayer != null) {
            // prepare and prepareAsync make the same call. Readiness is reported through the
            // callback attached in setOnPreparedListener.
            mAliPlayer.prepare();
        }
    }

    @Override
    public void prepareAsync() {
        if (mAliPlayer != null) {
            mAliPlayer.prepare();
        }
    }

    @Override
    public void release() {
        if (mAliPlayer != null) {
            mAliPlayer.release();
            isPlaying = false;
        }
    }

    @Override
    public void reset() {
        if (mAliPlayer != null) {
            mAliPlayer.reset();
            isPlaying = false;
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mAliPlayer != null) {
            // The int milliseconds widen to long. Every seek uses Accurate mode, within the limit
            // set from MAX_ACCURATE_SEEK_DELTA.
            mAliPlayer.seekTo(msec, IPlayer.SeekMode.Accurate);
        }
    }

    @Override
    public void seleckTrack(int index) {
        mAliPlayer.selectTrack(index);
    }

    @Override
    public void setDataSource(Uri uri) {

    }

    @Override
    public void setDataSource(String sourceUrl) {
        // The string goes to the player unchanged, as a URL.
        setALiDataSources(sourceUrl);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mAliPlayer != null) {
            mAliPlayer.setDisplay(sh);
        }
    }

    /**
     * 循环播放
     */
    @Override
    public void setLoop(boolean isLoop) {
        if (mAliPlayer != null) {
            // setLoop and setLooping both set the same player flag.
            mAliPlayer.setLoop(isLoop);
        }
    }

    public void setLooping(boolean loop) {
        if (mAliPlayer != null) {
            mAliPlayer.setLoop(loop);
        }
    }

    /**
     * 缓冲监听
     */
    public void setOnBufferingUpdateListener() {
        if (mAliPlayer != null) {
            // Replaces any earlier loading listener. Loading begin reports 0, progress reports the
            // player's percent and ignores kbps, and loading end forwards nothing.
            mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override
                public void onLoadingBegin() {
                    //缓冲开始
                    Log.e("阿里缓冲", "缓冲进度开始：onLoadingBegin");
                    // The dedicated listener takes precedence; playerListenerAbs hears the event
                    // only when no dedicated listener is set. The other callbacks follow the same
                    // rule.
                    if (mPlayBufferingListener != null) {
                        mPlayBufferingListener.onBufferingUpdate(MediaPlayer_ALi.this, 0);
                    } else {
                        //回调给内部类
                        if (playerListenerAbs != null) {
                            playerListenerAbs.onBufferingUpdate(MediaPlayer_ALi.this, 0);
                        }
                    }
                }

                @Override
                public void onLoadingProgress(int percent, float kbps) {
                    //缓冲进度
                    Log.e("阿里缓冲", "进度：" + percent);
                    if (mPlayBufferingListener != null) {
                        mPlayBufferingListener.onBufferingUpdate(MediaPlayer_ALi.this, percent);
                    } else {
                        //回调给内部类
                        if (playerListenerAbs != null) {
                            playerListenerAbs.onBufferingUpdate(MediaPlayer_ALi.this, percent);
                        }
                    }
                }

                @Override
                public void onLoadingEnd() {
                }
            });
        }
    }

    /**
     * 播放完成监听
     */
    public void setOnCompletionListener() {
        if (mAliPlayer != null)
            mAliPlayer.setOnCompletionListener(() -> {
                // State is reset before the listeners run, so a listener that reads isPlaying or
                // getCurrentPosition sees a stopped player at 0.
                isPlaying = false;
                mCurrentPosition = 0;
                if (playCompletionListener != null) {
                    playCompletionListener.onCompletion(this);
                } else {
                    //内部类回调
                    if (playerListenerAbs != null) {
                        playerListenerAbs.onCompletion(this);
                    }
                }
            });
    }

    /**
     * 错误回调监听
     */
    public void setOnErrorListener() {
        if (mAliPlayer != null) {
            // Runs for every player error. It builds a message, queues a UI-thread toast chosen by
            // network state and error code, then either reloads on a fetch timeout or reports the
            // code to the error listeners.
            mAliPlayer.setOnErrorListener(errorInfo -> {
                ErrorCode code = errorInfo.getCode();
                int value = code.getValue();
                String extra = errorInfo.getExtra();
                String msg = errorInfo.getMsg();
                String toastMsg = "视频播放错误：" + "code=" + code.getValue() + "—" + "extra=" + extra + "—" + "msg=" + msg;
                Log.i(TAG, "onError: " + toastMsg);
                //非网络错误弹出：视频播放错误
                final Activity activity = ActivityListManager.getInstance().currentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With the network up, a non-timeout error shows its code, extra and
                            // msg. With it down, a generic bad-network message is shown instead.
                            if (NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
                                //拉取资源超时
                                if (537067524 == code.getValue()) {
                                    Toast.makeText(activity, "拉取资源超时，已重连5次失败,努力重连中，可以返回或退出重试", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(activity, "视频播放错误：" + "code=" + code.getValue() + "—" + "extra=" + extra + "—" + "msg=" + msg, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                //拉取资源超时
                                if (537067524 == code.getValue()) {
                                    Toast.makeText(activity, "拉取资源超时，已重连5次失败,努力重连中，可以返回或退出重试", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(activity, "网络环境差，如无法继续播放，请重启网络", Toast.LENGTH_LONG).show();
                                    // The Handler is created inside the UI-thread runnable, so it
                                    // posts to the main looper. All three toasts use the same 2000
                                    // ms delay, so they come due together about 2 seconds later,
                                    // and each is skipped if the activity is finishing.
                                    int reTryNum = 3;
                                    //多次弹窗提示重启网络
                                    for (int i = 0; i < reTryNum; i++) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!activity.isFinishing()) {
                                                    Toast.makeText(activity, "网络环境差，如无法继续播放，请重启网络", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }, 2000);
                                    }
                                }
                            }
                        }
                    });
                }
                //拉取资源超时时重连
                if (537067524 == code.getValue()) {
                    int reLoadNum = 15;
                    int reTryNum = 20;
                    //最多重连15次，之后回调错误
                    // Runs on the callback's thread. Each timeout reloads once while reloadCount is
                    // below 15, and the reload's own timeout comes back here. The timeout after the
                    // 15th reload reports the error once, so reTryNum is never reached. A toast is
                    // queued on each timeout.
                    while (reloadCount <= reTryNum) {
                        try {
                            Loger.e("第" + reloadCount + "次重连中");
                            if (activity != null){
                                activity.runOnUiThread(() -> {
                                    if (!activity.isFinishing()) {
                                        Toast.makeText(activity, "检测到网络问题，努力重连中...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            // Example: after setDataSource, reloadCount is 0. Timeouts 1 through
                            // 15 each reload and raise the count to 15. The 16th timeout skips the
                            // reload and reports the error.
                            if (reloadCount < reLoadNum) {
                                mAliPlayer.reload();
                                reloadCount++;
                                break;
                            }
                            if (playErrorListener != null) {
                                // Only the code value is passed; the extra argument is always 0.
                                playErrorListener.onError(this, value, 0);
                            } else {
                                //内部类回调
                                if (playerListenerAbs != null) {
                                    playerListenerAbs.onError(this, value, 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        break;
                    }
                } else {
                    if (playErrorListener != null) {
                        playErrorListener.onError(this, value, 0);
                    } else {
                        //内部类回调
                        if (playerListenerAbs != null) {
                            playerListenerAbs.onError(this, value, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 播放器状态变化监听
     */
    public void setOnInfoListener() {
        if (mAliPlayer != null) {
            mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void onInfo(InfoBean infoBean) {
                    InfoCode code = infoBean.getCode();
                    String extraMsg = infoBean.getExtraMsg();
                    long extraValue = infoBean.getExtraValue();
                    int value = code.getValue();
                    // Positions are matched by the enum constant's name, ignoring case.
                    String description = code.name();
                    // NetworkRetry shows a toast and returns early, so playInfoListener never
                    // receives that event.
                    if (InfoCode.NetworkRetry.equals(code)) {
                        ToastUtils.showToastCenter(AppCommon.getInstance(), "无网络", Toast.LENGTH_LONG);
                        return;
                    } else {
                        //当前播放位置
                        if ("CurrentPosition".equalsIgnoreCase(description)) {
                            mCurrentPosition = extraValue;
                        } else if ("BufferedPosition".equalsIgnoreCase(description)) {
                            mBufferedPosition = extraValue;
                            if (mPlayBufferingListener != null) {
                                // The buffered position, cast to int, goes to the same
                                // onBufferingUpdate that receives loading percentages.
                                mPlayBufferingListener.onBufferingUpdate(MediaPlayer_ALi.this, (int) extraValue);
                            } else {
                                if (playerListenerAbs != null) {
                                    playerListenerAbs.onBufferingUpdate(MediaPlayer_ALi.this, (int) extraValue);
                                }
                            }
                        }
                    }
                    // Every other info event reaches playInfoListener with extraValue cast to int.
                    // Unlike the other callbacks, there is no fallback to playerListenerAbs here.
                    if (playInfoListener != null) {
                        playInfoListener.onInfo(MediaPlayer_ALi.this, value, (int) extraValue);
                    }
                }
            });
        }
    }

    /**
     * 视频播放准备完成监听
     */
    public void setOnPreparedListener() {
        if (mAliPlayer != null) {
            mAliPlayer.setOnPreparedListener(() -> {
                if (playPreparedListener != null) {
                    playPreparedListener.onPrepared(MediaPlayer_ALi.this);
                } else {
                    if (playerListenerAbs != null) {
                        playerListenerAbs.onPrepared(MediaPlayer_ALi.this);
                    }
                }
            });
        }
    }

    public void setOnSeekCompleteListener() {
        if (mAliPlayer != null) {
            mAliPlayer.setOnSeekCompleteListener(() -> {
                if (playSeekListener != null) {
                    playSeekListener.onSeekComplete(MediaPlayer_ALi.this);
                } else {
                    if (playerListenerAbs != null) {
                        playerListenerAbs.onSeekComplete(MediaPlayer_ALi.this);
                    }
                }
            });
        }
    }

    public void setOnVideoSizeChangedListener() {
        if (mAliPlayer != null) {
            mAliPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    if (playVideoChangedListener != null) {
                        // Both trailing arguments are -1 because this callback supplies only width
                        // and height.
                        playVideoChangedListener.onVideoSizeChanged(MediaPlayer_ALi.this, width, height, -1, -1);
                    } else {
                        if (playerListenerAbs != null) {
                            playerListenerAbs.onVideoSizeChanged(MediaPlayer_ALi.this, width, height, -1, -1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setSurface(Surface s) {
        if (mAliPlayer != null) {
            mAliPlayer.setSurface(s);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mAliPlayer != null) {
            // Only leftVolume is applied; rightVolume is ignored.
            mAliPlayer.setVolume(leftVolume);
        }
    }

    @Override
    public void start() {
        if (mAliPlayer != null) {
            mAliPlayer.start();
            // isPlaying becomes true as soon as start is issued, before any frame is rendered.
            isPlaying = true;
        }
    }

    @Override
    public void stop() {
        if (mAliPlayer != null) {
            mAliPlayer.stop();
            isPlaying = false;
        }
    }

    private void setALiDataSources(String sourceUrl) {
        //设置accessKeyId
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        //设置accessKeySecret
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        VidSts vidsource = new VidSts();
        vidsource.setVid(sourceUrl);
        vidsource.setAccessKeyId(accessKeyId);
        vidsource.setAccessKeySecret(accessKeySecret);

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(sourceUrl);

        if (mAliPlayer != null) {
            // reloadCount restarts at 0 for each new source, so the 15-reload budget applies per
            // source. The listeners are reattached on every call.
            reloadCount = 0;
            //初始化各种回调
            initListener();
            //是否开启自动播放
            mAliPlayer.setAutoPlay(true);
            //设置url模式播放地址
            mAliPlayer.setDataSource(urlSource);
        }
    }

    /**
     * Each setter replaces the player's current listener of that kind, so repeated calls do not
     * stack handlers.
     */
    private void initListener() {
        setOnPreparedListener();
        setOnBufferingUpdateListener();
        setOnCompletionListener();
        setOnErrorListener();
        setOnInfoListener();
        setOnSeekCompleteListener();
        setOnVideoSizeChangedListener();
    }

    /**
     * Calls made directly on the returned player bypass isPlaying and the cached positions kept
     * here.
     */
    public AliPlayer getAliPlayer() {
        return mAliPlayer;
    }


}
