/*
 * Wraps one of several player implementations, picked by a stored "player_model" setting, behind a
 * small play, pause and seek API with its own state machine. setDataSource posts a numbered
 * request to a private HandlerThread, where the player is created, reset, given the URL and
 * display, and prepared. Release requests go through the same queue, so they stay in order with
 * data-source requests. Player events update the state, duration and buffer fields and are
 * forwarded to a PlayerCallback on the main thread. Position, duration and isPlaying return
 * neutral values until the player is both prepared and in a playable state.
 */
package com.brivetor.library_player.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.player.AliPlayerGlobalSettings;
import com.prisazo.core.utils.CoreManager;
import com.prisazo.core.utils.LogUtils;
import com.prisazo.core.utils.ThreadManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.library_player.media.MediaPlayer_ALi;
import com.brivetor.library_player.media.MediaPlayer_M;
import com.brivetor.media.able.PlayerAble;
import com.brivetor.library_player.media.able.PlayerAbs;
import com.brivetor.library_player.media.listener.PlayBufferingListener;
import com.brivetor.library_player.media.listener.PlayCompletionListener;
import com.brivetor.library_player.media.listener.PlayErrorListener;
import com.brivetor.library_player.media.listener.PlayInfoListener;
import com.brivetor.library_player.media.listener.PlayPreparedListener;
import com.brivetor.library_player.media.listener.PlaySeekListener;
import com.brivetor.library_player.media.listener.PlayVideoChangedListener;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.PlayErrorUtils;
import com.brivetor.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayerManager {

    /**
     * States stored in playerState; only prepared, started, paused and playbackCompleted count as
     * ready in isPlayerReady.
     */
    public static final int player_state_error = -1;//播放出错
    public static final int player_state_idle = 0; //播放器空闲状态
    public static final int player_state_preparing = 1;// 准备中
    public static final int player_state_prepared = 2;//准备完成,可以播放了
    public static final int player_state_started = 3; // 开始播放
    public static final int player_state_paused = 4; // 播放暂停
    public static final int player_state_playbackCompleted = 5; // 设置播放完成
    public static final int player_state_stopped = 6; // 停止播放
    public static final int player_state_end = 7; //播放器结束了

    /**
     * Message codes for the media thread's handler; the handler acts on MSG_SET_DATA_SOURCE,
     * MSG_RELEASE and MSG_RELEASE_MEDIA_PLAYER.
     */
    public static final int MSG_SET_DATA_SOURCE = 1;
    public static final int MSG_RELEASE = 2;
    public static final int MSG_SET_HOLDER = 3;
    public static final int MSG_SET_SURFACE = 4;
    public static final int MSG_RELEASE_MEDIA_PLAYER = 5;

    /**
     * Read once in the constructor; createPlayer builds a player only for "1", "2" or "3", so any
     * other value leaves player null.
     */
    public String playerModel = "";

    protected String tag = getClass().getSimpleName();
    private final Context context;
    @Nullable
    private PlayerAbs player;
    private PlayerCallback listener;
    private HandlerThread handlerThread;
    @Nullable
    private Handler handler;
    /**
     * Incremented by every setDataSource call and sent with the request; setDataSourceInternal
     * drops a request whose number no longer matches, so only the newest URL is opened.
     */
    private int sourceSeq;
    private int playerState = player_state_idle;
    /**
     * Set by releasePlayer before MSG_RELEASE is queued, so data-source requests still waiting on
     * the thread are skipped; setDataSource clears it again.
     */
    private boolean released = false;
    /**
     * Set only after prepare returns without throwing; isPlayerReady also needs the state set by
     * onPrepared.
     */
    private boolean prepared = false;
    private boolean seeking = false;
    /**
     * -1 means unknown; getDuration turns it into 0.
     */
    private long durationMs = -1L;
    /**
     * Running sum of buffering percentages reported by MediaPlayer_ALi, reset to 0 when a player
     * is created or released.
     */
    private long bufferedTotal = 0L;
    private boolean waitForThread;
    /**
     * This manager's entry in recentThreads; "living" while its media thread runs and "nonliving"
     * once release quits it.
     */
    private final ThreadState threadState = new ThreadState();
    /**
     * 1 means surfaceHolder is the display target and 2 means surface; whichever setter ran last
     * decides.
     */
    private int surfaceType = 1;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private View videoView;
    private final Handler mainHandler;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    /**
     * False until 500 ms after onPrepared, and cleared whenever a new source is set; while false,
     * getPlayPosition returns 0.
     */
    private boolean positionReady = false;
    private final Runnable positionRunnable = () -> positionReady = true;
    private boolean fitVideo = false;
    /**
     * Shared by all instances, holds at most the three most recently started media threads, oldest
     * first.
     */
    private static final List<ThreadState> recentThreads = new ArrayList<>();

    static class ThreadState {
        String state = "nonliving";
    }

    public PlayerManager(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only stores references and the player setting; no thread or player exists until the first
     * setDataSource.
     */
    public PlayerManager(@NonNull Context context, @Nullable View videoView) {
        Loger.i(tag, "PlayerManager: 创建播放管理类");
        this.context = context;
        this.videoView = videoView;
        this.mainHandler = new Handler(Looper.getMainLooper());
        playerModel = SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "");

        CoreManager.checkInit();
    }


    /**
     * Tears down the player under the instance lock and detaches its listener and surface, so no
     * callback or frame reaches a released player; playerState is not changed here.
     */
    private synchronized void releasePlayerSync() {
        PlayerAbs player = this.player;
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player.setListener(null);
            player.setSurface(null);
            this.player = null;
        }
    }

    /**
     * Attaches the current holder or surface to the player. Off the main thread it reposts itself
     * to the main thread and returns. Without forceCache it skips idle, end and error states. A
     * holder is used only when its Surface exists and is valid.
     */
    private void applyDisplay(boolean forceCache) {
        if (released) {
            return;
        }
        PlayerAbs player = this.player;
        if (player == null) {
            return;
        }
        if (!ThreadManager.getInstance().isMainThread()) {
            ThreadManager.getInstance().runOnMainThread(() -> refreshDisplay(forceCache));
            return;
        }
        // setDataSourceInternal passes forceCache true, because at that point the state has not
        // yet left idle.
        if (!forceCache && (playerState == player_state_idle || playerState == player_state_end || playerState == player_state_error)) {
            return;
        }
        if (surfaceType == 1 && surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            player.setDisplay(surfaceHolder);
        } else if (surfaceType == 2 && surface != null) {
            player.setSurface(surface);
        }
    }

    private void refreshDisplay(boolean forceCache) {
        applyDisplay(forceCache);
    }


    /**
     * The player is released on a background thread, while the display targets are cleared at once
     * on the caller's thread, so a later applyDisplay has nothing to reattach.
     */
    public void releaseInBackground() {
        ThreadManager.getInstance().runOnBackgroundThread(() -> releasePlayerSync());
        surfaceHolder = null;
        surface = null;
    }


    /**
     * Returns 0 until the player is ready, even if buffering updates have already been summed.
     */
    public long getBufferedTotal() {
        if (!isPlayerReady()) {
            return 0L;
        }
        return bufferedTotal;
    }

    /**
     * Scales the video into the view's bounds while keeping its aspect ratio. It does nothing if
     * the player, the view, or either pair of sizes is missing or zero. For example, a 1280x720
     * video in a 640x640 view gives scale min(0.5, 0.889) = 0.5, so the view becomes 640x360.
     */
    private void fitVideoToSurface() {
        if (player == null || videoView == null) {
            return;
        }

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        try {
            int surfaceWidth = videoView.getWidth();
            int surfaceHeight = videoView.getHeight();

            if (surfaceWidth <= 0 || surfaceHeight <= 0) {
                return;
            }

            // 等比缩放，使视频完整显示在控件内
            float scale = Math.min((float) surfaceWidth / videoWidth, (float) surfaceHeight / videoHeight);

            int targetWidth = (int) (videoWidth * scale);
            int targetHeight = (int) (videoHeight * scale);

            // The layout change is posted to the main thread, because this runs from onPrepared,
            // which may not be on the UI thread.
            ThreadManager.getInstance().runOnMainThread(() -> setVideoViewSize(targetWidth, targetHeight));
            Loger.i(tag, "fitVideo: 视频原始尺寸 " + videoWidth + "x" + videoHeight + ", Surface尺寸 " + surfaceWidth + "x" + surfaceHeight + ", 调整后尺寸 " + targetWidth + "x" + targetHeight);
        } catch (Exception e) {
            LogUtils.e(tag, "fitVideo: 调整SurfaceView尺寸异常", e);
        }
    }

    private void setVideoViewSize(int targetWidth, int targetHeight) {
        videoView.getLayoutParams().width = targetWidth;
        videoView.getLayoutParams().height = targetHeight;
        videoView.requestLayout();
    }


    public long getCurrentPosition() {
        return getPlayPosition();
    }

    /**
     * Returns 0 until the player is ready and the 500 ms delay after onPrepared has passed.
     */
    public long getPlayPosition() {
        if (!isPlayerReady() || !positionReady || player == null) {
            return 0L;
        }
        return player.getCurrentPosition();
    }

    public long getDuration() {
        if (!isPlayerReady()) {
            return 0;
        }
        if (durationMs < 0) {
            return 0;
        }
        return durationMs;
    }

    @Nullable
    public PlayerAbs getPlayer() {
        return player;
    }

    public int getPlayerState() {
        return playerState;
    }


    /**
     * True only when the manager's own state is started and the player itself reports that it is
     * playing.
     */
    public boolean isPlaying() {
        if (!isPlayerReady()) {
            return false;
        }
        if (playerState != player_state_started) {
            return false;
        }
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }


    /**
     * 暂停播放
     */
    public void pauseMedia() {
        Loger.i(tag, "pauseMedia: ");
        // Pausing needs an actual playing player and is ignored during a seek; the state then
        // moves to paused so startPlayback can resume it.
        if (isPlayerReady() && isPlaying()) {
            if (seeking) {
                return;
            }
            Loger.i(tag, "pauseMedia: 执行暂停mediaPlayer.pause()");
            PlayerLogManager.getInstance().getRecord().playPauseMediaTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            player.pause();
            setPlayerState(player_state_paused);
        }
    }


    /**
     * 释放
     */
    public void releasePlayer() {
        // With no handler (no source was ever set, or the thread has already quit), nothing is
        // queued and released stays unchanged.
        if (handler == null) return;
        released = true;
        handler.sendEmptyMessage(MSG_RELEASE);
    }

    /**
     * 播放到某个地方
     *
     * @param time 目标位置
     * @return 是否执行了跳转
     */
    public boolean seekTo(int time) {
        Loger.i(tag, "seekToMedia: ");
        // Seeks only in a ready state and returns false otherwise; the request is not queued for
        // later.
        if (isPlayerReady()) {
            Loger.i(tag, "seekToMedia: 执行快进快退mediaPlayer.seekTo(" + time + ")");

            player.seekTo(time);
            return true;
        }
        return false;
    }

    /**
     * 设置播放路径url
     *
     * @param playUrl 播放地址
     */
    public void setDataSource(String playUrl) {
        PlayerLogManager.getInstance().getRecord().setDataSourceTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        Loger.i(tag, "setDataSource: playUrl = " + playUrl);

        // Empty URLs are ignored before the thread is started or the sequence number changes.
        if (TextUtils.isEmpty(playUrl)) return;
        // Creates the media thread on first use, or again after release quit it and cleared
        // handler.
        initMediaThread();
        sourceSeq++;
        released = false;
        prepared = false;
        if (handler == null) return;
        Message msg = new Message();
        msg.what = MSG_SET_DATA_SOURCE;
        msg.obj = playUrl;
        msg.arg1 = sourceSeq;
        handler.sendMessage(msg);
    }

    /**
     * Switches to holder mode and tries to attach it at once; if the player is not ready yet,
     * setDataSourceInternal attaches it later.
     */
    public synchronized void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        surfaceType = 1;
        this.surfaceHolder = surfaceHolder;
        applyDisplay(false);
    }

    /**
     * Used by fitVideoToSurface when a video is prepared.
     */
    public void setVideoView(@Nullable View videoView) {
        this.videoView = videoView;
    }

    /**
     * Player events keep the callback captured when the player was created; this field is read at
     * call time only by the set-data-source error path.
     */
    public void setListener(PlayerCallback callback) {
        this.listener = callback;
    }

    public void setSurface(Surface surface) {
        surfaceType = 2;
        this.surface = surface;
        applyDisplay(false);
    }

    public void setFitVideo(boolean fitVideo) {
        this.fitVideo = fitVideo;
    }

    /**
     * 开始播放
     */
    public void startPlayback() {

        Loger.i(tag, "startMedia: ");

        if (player == null) {
            return;
        }


        // Start is allowed from prepared, started, paused or completed, but not while a seek is
        // pending.
        if (isPlayerReady()) {

            if (seeking) {
                return;
            }
            Loger.i(tag, "startMedia: 执行播放mediaPlayer.start()");
            PlayerLogManager.getInstance().getRecord().playStartMediaTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            player.start();
            setPlayerState(player_state_started);

        }
    }


    /**
     * Both checks are needed: prepared is set on the media thread after prepare returns, and the
     * state is set by onPrepared.
     */
    private boolean isPlayerReady() {
        return player != null && prepared
                && (playerState == player_state_prepared
                || playerState == player_state_started
                || playerState == player_state_paused
                || playerState == player_state_playbackCompleted);
    }

    /**
     * Runs on the media thread for MSG_RELEASE. It pauses if playing, stops only from a ready
     * state, then resets, releases and marks the state end.
     */
    public synchronized void release(boolean exitThread) {
        // The local copy keeps the old player for the cache check below, after the field has been
        // cleared.
        PlayerAble player = this.player;
        if (player != null) {
            PlayerLogManager.getInstance().getRecord()._releasePlayerTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            Loger.i(tag, "_release: 销毁播放器");
            if (player.isPlaying()) {
                player.pause();
            }
            if (isPlayerReady()) {
                player.stop();
            }
            player.reset();
            player.release();
            this.player = null;
            setPlayerState(player_state_end);
            seeking = false;
            durationMs = -1;
            bufferedTotal = 0;

        }
        // Quitting the thread and clearing handler makes the next setDataSource start a new media
        // thread.
        if (exitThread) {
            handlerThread.quit();
            handler = null;
            threadState.state = "nonliving";
        }

        // Caches are cleared only for model "2" when the released player was a MediaPlayer_ALi and
        // ConstantCommon.isLeiNiao() is false.
        if ("2".equals(playerModel)) {
            if (player instanceof MediaPlayer_ALi && !ConstantCommon.isLeiNiao()) {
                AliPlayerGlobalSettings.clearCaches();
            }
        }
    }

    /**
     * Gives setListener one listener object per event type. Each one updates the manager's fields
     * where the player reports the event, then posts the callback to the main thread, and checks
     * callback for null there.
     */
    private void bindPlayerListeners(PlayerCallback callback) {
        if (player == null) {
            return;
        }
        player.setListener(new PlayVideoChangedListener() {
            @Override
            public  <T> void onVideoSizeChanged(T the, int width, int height, int sarNum, int sarDen) {
                Loger.i(tag, "onVideoSizeChanged: width = " + width + ", height = " + height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVideoSizeChanged(width, height, sarNum, sarDen);
                        }
                    }
                });
            }
        });

        player.setListener(new PlayPreparedListener() {
            @Override
            public <T> void onPrepared(T the) {
                Loger.i(tag, "onPrepared: 多媒体资源已准备好");
                if (fitVideo) {
                    // 调整SurfaceView大小以保持视频比例（不拉伸）
                    fitVideoToSurface();
                }
                PlayerLogManager.getInstance().getRecord().onPlayPreparedTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                setPlayerState(player_state_prepared);
                mainHandler.removeCallbacks(positionRunnable);
                // Restarts the 500 ms timer that allows getPlayPosition to return real positions
                // after a prepare.
                mainHandler.postDelayed(positionRunnable, 500);
                // Any player other than MediaPlayer_M is paused right after preparing, which
                // leaves starting to startPlayback.
                if (!(player instanceof MediaPlayer_M)) {
                    player.pause();
                }
                // Durations below 0 or above 24 h (86,400,000 ms) are stored as -1, so getDuration
                // reports 0 for them.
                durationMs = (int) player.getDuration();
                if (durationMs < 0 || durationMs > 24 * 60 * 60 * 1000) {
                    durationMs = -1;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPlayPrepared();
                        }
                    }
                });

            }
        });
        player.setListener(new PlayCompletionListener() {
            @Override
            public <T> void onCompletion(T the) {
                Loger.i(tag, "onCompletion: 多媒体播放结束");
                PlayerLogManager.getInstance().getRecord().onPlayCompletionTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                // A completion that arrives after an error keeps the error state and sends no
                // completion callback.
                if (playerState == player_state_error) {
                    // 播放出错了
                    return;
                }
                setPlayerState(player_state_playbackCompleted);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPlayCompletion();
                        }
                    }
                });


            }
        });
        player.setListener(new PlayBufferingListener() {
            @Override
            public <T> void onBufferingUpdate(T the, int percent) {
                // Only MediaPlayer_ALi updates are summed; for example, reports of 10 and then 20
                // give a total of 30, and every implementation's percent is still forwarded.
                if (the instanceof MediaPlayer_ALi) {
                    bufferedTotal += percent;
                }
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onPlayBufferingUpdate(percent);
                    }
                });
            }
        });
        player.setListener(new PlayErrorListener() {
            @Override
            public <T> void onError(T the, int what, int extra) {
                Loger.i(tag, "onError: Player=" + the.getClass().getName() + ", what = " + what + ", extra = " + extra);
                PlayerLogManager.getInstance().getRecord().onPlayErrorTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                PlayerLogManager.getInstance().getRecord().onPlayError = "what = " + what + " extra = " + extra;
                setPlayerState(player_state_error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Player errors reach the callback with an empty message, unlike
                            // set-data-source failures, which pass a stack trace.
                            callback.onPlayError(what, extra, "");
                        }
                    }
                });


            }
        });
        player.setListener(new PlayInfoListener() {
            @Override
            public <T> void onInfo(T the, int what, int extra) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Info events are always forwarded with normal set to true.
                            callback.onPlayInfo(what, extra, true);
                        }
                    }
                });
            }
        });
        player.setListener(new PlaySeekListener() {
            @Override
            public <T> void onSeekComplete(T the) {
                Loger.i(tag, "onSeekComplete: 定点播放成功回调");
                // Clears the flag that makes startPlayback and pauseMedia return early.
                seeking = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSeekComplete();
                        }
                    }
                });

            }
        });
    }

    private void setPlayerState(int state) {
        Loger.i(tag, "setPlayer_state: player_state = " + state + " ,,, lastState = " + this.playerState);
        this.playerState = state;
    }


    private boolean isWaitRequired() {
        return waitForThread;
    }

    /**
     * Sleeps in 500 ms steps, at most 20 times (about 10 s), while the entry before the newest in
     * recentThreads is still "living". With fewer than two entries it returns at once, and an
     * interrupt ends the wait.
     */
    private void waitForPreviousThread() {
        int size = recentThreads.size();
        if (size < 2) {
            return;
        }
        for (int i = 0; i < 10 * 2; i++) {
            try {
                ThreadState state = recentThreads.get(size - 2);
                Loger.d(tag, "sleep: state.isThreadExist = " + state.state);
                if (TextUtils.equals(state.state, "living")) {
                    Thread.sleep(500);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                LogUtils.e(tag, "sleep: InterruptedException", e);
                break;
            }
        }

    }

    private void initMediaThread() {
        // Both checks are needed: after release(true), handler is null but handlerThread still
        // refers to the quit thread.
        if (handlerThread == null || handler == null) {
            String threadName = toString() + "_media_handler_thread";
            handlerThread = new HandlerThread(threadName);
            handlerThread.start();
            threadState.state = "living";
            recentThreads.add(threadState);
            // Keeps the list at three entries by dropping the oldest; for example, adding a fourth
            // removes index 0.
            if (recentThreads.size() > 3) {
                recentThreads.remove(0);
            }
            handler = new Handler(handlerThread.getLooper()) {
                //子线程中回调
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_SET_DATA_SOURCE:
                            // Waits for an earlier media thread only when waitForThread is set.
                            if (isWaitRequired()) {
                                waitForPreviousThread();
                            }
                            setDataSourceInternal((String) msg.obj, msg.arg1);
                            break;
                        case MSG_RELEASE:
                            // A data-source request queued behind this release keeps the thread,
                            // since quitting it would discard that request.
                            release(!hasMessages(MSG_SET_DATA_SOURCE));
                            break;
                        case MSG_RELEASE_MEDIA_PLAYER:
                            releasePlayerSync();
                            break;

                    }
                }
            };
        }
    }

    /**
     * Runs on the media thread. It drops the request if the manager was released, if a newer URL
     * has been queued, or if the URL is empty. Otherwise it reuses or creates the player, resets
     * it, applies volume, URL and display, and calls prepare.
     */
    private void setDataSourceInternal(String playUrl, int seq) {
        Loger.i(tag, "_setDataSource: playUrl = " + playUrl);
        PlayerLogManager.getInstance().getRecord()._setDataSource = playUrl;
        PlayerLogManager.getInstance().getRecord()._setDataSourceTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (released) {
            return;
        }
        if (sourceSeq != seq) {
            return;
        }
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }

        // 将创建mediaPlayer的引用放在设置播放url里了。
        try {
            createPlayer();
            if (player == null) {
                return;
            }
            // Positions from the previous source must not be reported while the new one prepares.
            mainHandler.removeCallbacks(positionRunnable);
            positionReady = false;
            // Each teardown step is wrapped on its own so a state error in one does not skip the
            // rest.
            try {
                player.pause();
            } catch (Exception e) {
                // no-op
            }
            try {
                player.stop();
            } catch (Exception e) {
                // no-op
            }
            try {
                player.reset();
            } catch (Exception e) {
                // no-op
            }
            try {
                player.setVolume(leftVolume, rightVolume);
            } catch (Exception e) {
                // no-op
            }
            Loger.i(tag, " _setDataSource: 设置播放器的播放路径 playUrl= " + playUrl);

            player.setDataSource(playUrl);
            // Called from the media thread, so applyDisplay reposts the attach to the main thread
            // instead of doing it here.
            applyDisplay(true);
            setPlayerState(player_state_preparing);
            player.prepare();
            PlayerLogManager.getInstance().getRecord().prepareAsyncTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            prepared = true;
        } catch (IOException e) {
            Loger.i(tag, "_setDataSource: 设置播放路径异常");
            PlayerLogManager.getInstance().getRecord()._setDataSourceException = e.toString();
            PlayerLogManager.getInstance().getRecord()._setDataSourceExceptionTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            setPlayerState(player_state_error);
            // An IOException reaches listeners as MEDIA_ERROR_IO and any other exception as
            // MEDIA_ERROR_UNKNOWN. Both go through the current listener field on the main thread.
            mainHandler.post(() -> onSetDataSourceIOException(e));
            LogUtils.e(tag, "_setDataSource: 设置播放路径异常", e);
        } catch (Exception e) {
            PlayerLogManager.getInstance().getRecord()._setDataSourceException = e.toString();
            PlayerLogManager.getInstance().getRecord()._setDataSourceExceptionTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            setPlayerState(player_state_error);
            mainHandler.post(() -> onPlayException(e));
            LogUtils.e(tag, "_setDataSource: 设置播放路径异常", e);
        }
    }


    /**
     * The stack trace is passed as the message and extra is 0.
     */
    private void onSetDataSourceIOException(IOException e) {
        if (listener != null) {
            listener.onPlayError(MediaPlayer.MEDIA_ERROR_IO, 0, PlayErrorUtils.getStackTraceInfo(e));
        }
    }

    private void onPlayException(Exception e) {
        if (listener != null) {
            listener.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, PlayErrorUtils.getStackTraceInfo(e));
        }
    }

    /**
     * Does nothing if a player already exists. For a model outside "1" to "3", player stays null
     * but the state and counters are still reset; the current listener is bound here and stays
     * with this player.
     */
    private void createPlayer() {
        if (player != null) {
            return;
        }
        try {
            if ("1".equals(playerModel)) {
                player = new MediaPlayer_M(context);
            } else if ("2".equals(playerModel)) {
                player = new MediaPlayer_ALi();
            } else if ("3".equals(playerModel)) {
                player = new MediaPlayer_ALi();
            }
            Log.i(tag, "player_model" + playerModel);
            PlayerLogManager.getInstance().getRecord()._createPlayerTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());

            setPlayerState(player_state_idle);
            bindPlayerListeners(listener);
            seeking = false;
            durationMs = -1;
            bufferedTotal = 0;
        } catch (Exception e) {
            LogUtils.e(tag, "_createPlayer: Exception", e);
        }
    }

    /**
     * Every method is called on the main thread through mainHandler.
     */
    public interface PlayerCallback {
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onPlayPrepared();

        void onPlayCompletion();

        void onPlayBufferingUpdate(int percent);

        void onPlayError(int errorCode, int extra, String msgInfo);

        void onPlayInfo(int infoType, int extra, boolean normal);

        void onSeekComplete();
    }


}
