/*
 * Plays a list of audio items through one shared MediaPlayer and reports playback state to
 * registered listeners. playSong records the requested item as pending, then either hands a given
 * URL to setDataSource or asks the server for one in getPlayUrl, whose response also ends in
 * setDataSource. setDataSource resets the player and prepares it asynchronously. The prepared
 * callback promotes the pending item to current, requests audio focus, seeks to any restored
 * offset, starts playback and begins a one-second progress loop on the main looper. Completion and
 * error callbacks pick the next item according to the play mode. The play mode and a playback
 * snapshot are kept in SharedPreferences, so restorePlayState only has effect after an earlier
 * savePlayState.
 */
package com.brivetor.lib_common.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.RadioPlayAddress;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.enums.PlayMode;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class AudioPlayerManager {

    private static final String TAG = "AudioPlayerManager";

    // SharedPreferences键名
    private static final String KEY_CURRENT_POSITION = "audio_current_position";
    private static final String KEY_PLAYING_POSITION = "audio_playing_position";
    private static final String KEY_IS_PLAYING = "audio_is_playing";
    private static final String KEY_ALBUM_COVER = "audio_album_cover";
    private static final String KEY_CURRENT_SONG = "audio_current_song";
    private static final String KEY_PLAY_LIST = "audio_play_list";
    /**
     * The snapshot keys above are written by savePlayState and cleared by clearSavedPlayState,
     * while the play mode key is handled separately, so clearing the snapshot keeps the chosen
     * mode.
     */
    private static final String KEY_PLAY_MODE = "audio_play_mode";

    /**
     * The singleton only keeps the application context, because init calls getApplicationContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static AudioPlayerManager instance;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Context context;
    private final List<PlayStateListener> playerListeners = new ArrayList<>();
    private boolean hasAudioFocus = false;
    /**
     * isPrepared is true only from the prepared callback until the next reset or error, and every
     * player query and control checks it first.
     */
    private boolean isPrepared = false;
    private boolean isPlaying = false;
    private PlayMode playMode = PlayMode.SEQUENTIAL;
    private List<ResVo> playList = new ArrayList<>();
    private ResVo currentPlayingSong;
    private String currentAlbumCover;
    /**
     * The pending item and position are set as soon as a play request is made, but are copied into
     * the current fields only in the prepared callback. The current fields therefore keep
     * describing the previous item while a URL fetch or preparation is still running.
     */
    private ResVo willPlaySong;
    /**
     * -1 means no item has been prepared from this list, so playNext from here yields index 0.
     */
    private int currentPlayingPosition = -1;
    private int willPlayPosition = -1;
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * The progress runnable reads this flag before re-posting itself, so clearing it ends the loop
     * after at most one more tick.
     */
    private boolean isProgressUpdateEnabled = false;

    // 用于恢复播放位置
    private int savedPosition;

    // 音频焦点监听器
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Created lazily on API 26+ and reused, so that abandonAudioFocus can pass the same request
     * object that was granted.
     */
    private AudioFocusRequestCompat audioFocusRequestCompat;

    private AudioPlayerManager() {

    }

    /**
     * Does nothing unless focus is currently held. On API 26+ focus is released through the stored
     * request object, and on older versions through the listener that requested it.
     */
    private void abandonAudioFocus() {
        if (audioManager == null || !hasAudioFocus) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequestCompat != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequestCompat.request);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
        hasAudioFocus = false;
    }

    /**
     * Builds the singleton on first use and initializes it with the application object from
     * AppCommon, so every caller shares one player, playlist and set of listeners.
     */
    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
            instance.init(AppCommon.getInstance());
        }
        return instance;
    }

    /**
     * Callers must set willPlaySong before calling, because the method returns early when it is
     * null. playSong and restorePlayState both do this. The response arrives asynchronously
     * through the callback.
     */
    private void getPlayUrl(final ResVo res) {
        if (willPlaySong == null || res == null || res.getCode() == null || res.getCode().isEmpty() || context == null) {
            return;
        }
        RadioPlayAddress radioPlayAddress = new RadioPlayAddress();
        radioPlayAddress.setPx(2);
        radioPlayAddress.setResCode(res.getCode());
        radioPlayAddress.setResType(2);

        NetEntity.sendPostJson(RequestUrl.MUSIC_URL, radioPlayAddress, new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // 获取播放地址失败
                if (context != null) {
                    ToastUtils.showToastShort(context, "获取播放地址失败: " + e.getMessage());
                }

                // A network failure only notifies listeners; unlike handlePlayError it leaves the
                // player state untouched and does not advance to another item.
                for (PlayStateListener listener : playerListeners) {
                    listener.onError("获取播放地址失败: " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(PlayResResponse vo) {
                // 只处理最新请求的歌曲
                if (willPlaySong == res) {
                    // This compares object identity. If item A is requested and then item B is
                    // requested before A's response arrives, willPlaySong is B, so A's late
                    // response is dropped and B's is used.
                    onGetPlayUrlSuccess(vo, res);
                }
            }
        });
    }

    /**
     * Called from the completion callback after playback state has been cleared. SINGLE_LOOP
     * replays the current item through playSong, which fetches its URL again. In SEQUENTIAL mode
     * with 3 items, finishing index 1 moves to index 2, and finishing index 2 restarts at index 0.
     * In RANDOM mode playNext may pick the same index again.
     */
    private void handlePlayCompletion() {
        switch (playMode) {
            case SINGLE_LOOP:
                if (currentPlayingSong != null) {
                    playCurrentSong();
                }
                break;
            case SEQUENTIAL:
                if (currentPlayingPosition < playList.size() - 1) {
                    playNext();
                } else if (!playList.isEmpty()) {
                    // 到达列表末尾，重新从头开始播放
                    playSong(playList.get(0), 0, null);
                }
                break;
            case RANDOM:
                playNext();
                break;
        }
    }

    /**
     * Clears prepared and playing state, stops the progress loop, releases focus and notifies
     * listeners, then advances to the next item.
     */
    private void handlePlayError(String error) {
        isPrepared = false;
        setPlaying(false);
        stopProgressUpdate();
        abandonAudioFocus();
        // 通知监听器播放出错
        for (PlayStateListener listener : playerListeners) {
            listener.onError(error);
        }
        // 提示错误后尝试播放下一首
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        // The failed pending item is promoted first so that playNext counts from it. For example,
        // if index 2 is current and pending index 3 fails, the position becomes 3 and playNext
        // tries index 4, or wraps to 0 when the list is shorter. With an empty list playNext
        // returns and nothing further happens.
        if (willPlaySong != null) {
            currentPlayingSong = willPlaySong;
            currentPlayingPosition = willPlayPosition;
        }
        playNext();
    }

    /**
     * Each resource is created only while its field is still null, so repeated calls keep the
     * existing objects.
     */
    private void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        if (playList == null) {
            playList = new ArrayList<>();
        }

        if (audioManager == null) {
            // 初始化AudioManager
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mediaPlayer == null) {
            // 初始化MediaPlayer
            mediaPlayer = new MediaPlayer();
            // Audio attributes are used on API 21+ unless isAllBoshilian returns true; otherwise
            // the legacy music stream type is set.
            if (!ConstantCommon.isAllBoshilian() && Build.VERSION.SDK_INT >= 21) {
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // Player callbacks and the persisted play mode are attached only when a new player is
            // created here.
            setupPlayerListener();
            restorePlayMode();
        }

        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
            // The runnable posts itself again every 1000 ms while updates are enabled.
            // stopProgressUpdate clears the flag and removes the pending post.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    notifyProgressUpdate();
                    if (isProgressUpdateEnabled) {
                        progressHandler.postDelayed(this, 1000); // 每秒更新一次
                    }
                }
            };
        }
    }

    /**
     * Lets callers check for the singleton without creating it, because getInstance would create
     * one.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Positions come from getCurrentPosition and getDuration in milliseconds. Nothing is sent
     * before preparation, so listeners never receive the zeros those getters return in that state.
     */
    private void notifyProgressUpdate() {
        if (mediaPlayer != null && isPrepared) {
            long currentPosition = getCurrentPosition();
            long duration = getDuration();
            // 通知监听器进度更新
            for (PlayStateListener listener : playerListeners) {
                listener.onProgressUpdate(currentPosition, duration);
            }
        }
    }

    /**
     * A URL is used only when the response code equals code_success and the nested play resource
     * has a non-empty URL. Every other outcome only notifies listeners, without advancing or
     * changing player state.
     */
    private void onGetPlayUrlSuccess(PlayResResponse vo, ResVo res) {
        if (vo != null && vo.getCode() == ConstantCode.code_success) {
            String url = vo.getPlayres() != null ? vo.getPlayres().getPlayurl() : null;
            if (url != null && !url.isEmpty()) {
                setDataSource(url);
            } else {
                // 播放地址为空
                for (PlayStateListener listener : playerListeners) {
                    listener.onError("获取播放地址为空");
                }
            }
        } else {
            // 获取播放地址失败
            for (PlayStateListener listener : playerListeners) {
                listener.onError("获取播放地址失败");
            }
        }
    }

    /**
     * Requires a valid position. Passing a null URL makes playSong fetch the address again.
     */
    private void playCurrentSong() {
        if (currentPlayingSong != null && currentPlayingPosition >= 0) {
            playSong(currentPlayingSong, currentPlayingPosition, null);
        }
    }

    /**
     * hasAudioFocus records whether the request was granted. Callers start playback whether or not
     * focus was granted.
     */
    private void requestAudioFocus() {
        if (audioManager == null) return;

        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+ 使用新的AudioFocusRequest
            if (audioFocusRequestCompat == null) {
                audioFocusRequestCompat = new AudioFocusRequestCompat(audioFocusChangeListener);
            }
            result = audioManager.requestAudioFocus(audioFocusRequestCompat.request);
        } else {
            // 旧版本API使用传统方式
            result = audioManager.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    /**
     * Defaults to SEQUENTIAL when nothing is stored, and PlayMode.fromValue maps the stored
     * integer back to a mode.
     */
    private void restorePlayMode() {
        if (context != null) {
            int mode = SharedPreferencesUtils.getInt(context, KEY_PLAY_MODE, PlayMode.SEQUENTIAL.getValue());
            playMode = PlayMode.fromValue(mode);
        }
    }

    private void savePlayMode() {
        if (context != null) {
            SharedPreferencesUtils.saveInt(context, KEY_PLAY_MODE, playMode.getValue());
        }
    }

    /**
     * The only place isPlaying is changed. Listeners are notified on every call, even when the
     * value is the same.
     */
    private void setPlaying(boolean playing) {
        this.isPlaying = playing;
        // 通知监听器状态变化
        for (PlayStateListener listener : playerListeners) {
            listener.onStateChanged(playing);
        }
    }

    private void setupPlayerListener() {
        // 初始化音频焦点改变监听器
        if (audioFocusChangeListener == null) {
            // After a loss or a transient loss, pause also abandons focus, so playback stays
            // paused until start is called again. A regained focus only restores full volume after
            // ducking.
            audioFocusChangeListener = focusChange -> {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // 重新获得焦点，恢复音量
                        if (mediaPlayer != null && isPrepared) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // 失去焦点，暂停播放
                        pause();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // 短暂失去焦点，降低音量
                        if (mediaPlayer != null && isPrepared) {
                            // 降低音量
                            mediaPlayer.setVolume(0.2f, 0.2f);
                        }
                        break;
                }
            };
        }

        if (mediaPlayer == null) return;

        // 准备完成监听器
        mediaPlayer.setOnPreparedListener(mp -> {
            // The pending item becomes current only here, once the player is ready.
            isPrepared = true;
            currentPlayingSong = willPlaySong;
            currentPlayingPosition = willPlayPosition;
            requestAudioFocus();
            try {
                // The offset is read into a local variable and the field is cleared, so a restored
                // offset is applied only once. playSong clears it for new requests, while
                // restorePlayState sets it and then fetches directly.
                int savedPosition = AudioPlayerManager.this.savedPosition;
                // 如果有保存的播放位置，恢复播放进度
                if (savedPosition > 0) {
                    mp.seekTo(savedPosition);
                    AudioPlayerManager.this.savedPosition = 0; // 清除保存的位置
                }
                mp.start();
                // 上报播放开始
                if (currentPlayingSong != null) {
                    // The manager itself is passed as the key for startPlayback, and the same key
                    // is passed to endPlayback on completion and release.
                    ReportManager.getInstance().startPlayback(
                            AudioPlayerManager.this,
                            ReportConstant.VideoPlayer,
                            currentPlayingSong.getCode(),
                            currentPlayingSong.getName()
                    );
                }

                setPlaying(true);
                startProgressUpdate();
                // 通知监听器播放准备完成
                for (PlayStateListener listener : playerListeners) {
                    listener.onPrepared();
                }
            } catch (IllegalStateException e) {
                // A player in the wrong state goes through the same path as other player errors.
                handlePlayError("播放出错: " + e.getMessage());
            }
        });

        // 播放完成监听器
        mediaPlayer.setOnCompletionListener(mp -> {
            // 上报播放结束
            ReportManager.getInstance().endPlayback(AudioPlayerManager.this);
            // State is cleared before handlePlayCompletion may request the next item, so
            // onCompletion reaches listeners after that request has already been issued.
            setPlaying(false);
            stopProgressUpdate();
            abandonAudioFocus();
            handlePlayCompletion();
            // 通知监听器播放完成
            for (PlayStateListener listener : playerListeners) {
                listener.onCompletion();
            }
        });

        // 缓冲更新监听器
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            // 通知监听器缓冲更新
            for (PlayStateListener listener : playerListeners) {
                listener.onBufferingUpdate(percent);
            }
        });

        // 设置拖动完成监听
        mediaPlayer.setOnSeekCompleteListener(mp -> {

        });

        // 错误监听器
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion callback for it.
            String errorMsg = "what=" + what + ", extra=" + extra;
            handlePlayError("播放出错: " + errorMsg);
            return true;
        });
    }

    /**
     * Removing any queued run before posting prevents two loops from running at once. The first
     * tick runs right away.
     */
    private void startProgressUpdate() {
        if (progressHandler != null && progressRunnable != null) {
            isProgressUpdateEnabled = true;
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.post(progressRunnable);
        }
    }

    private void stopProgressUpdate() {
        if (progressHandler != null && progressRunnable != null) {
            isProgressUpdateEnabled = false;
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Duplicates are skipped through contains, which uses equals.
     */
    public void addPlayStateListener(PlayStateListener listener) {
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    public void clearPlayStateListeners() {
        playerListeners.clear();
    }

    /**
     * After this, the stored playing flag is false, so restorePlayState does nothing until
     * savePlayState runs again.
     */
    public void clearSavedPlayState() {
        if (context == null) return;

        SharedPreferencesUtils.saveLong(context, KEY_CURRENT_POSITION, 0);
        SharedPreferencesUtils.saveInt(context, KEY_PLAYING_POSITION, -1);
        SharedPreferencesUtils.saveBoolean(context, KEY_IS_PLAYING, false);
        SharedPreferencesUtils.saveString(context, KEY_ALBUM_COVER, "");
        SharedPreferencesUtils.saveString(context, KEY_CURRENT_SONG, "");
        SharedPreferencesUtils.saveString(context, KEY_PLAY_LIST, "");
    }

    public String getCurrentAlbumCover() {
        return currentAlbumCover;
    }

    public int getCurrentPlayingPosition() {
        return currentPlayingPosition;
    }

    public ResVo getCurrentPlayingSong() {
        return currentPlayingSong;
    }

    /**
     * Returns milliseconds, or 0 before preparation or when the player rejects the call.
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null && isPrepared) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public long getDuration() {
        if (mediaPlayer != null && isPrepared) {
            try {
                return mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns a copy, so changing it does not alter the manager's list.
     */
    public List<ResVo> getPlayList() {
        return new ArrayList<>(playList);
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Playing state, the progress loop and focus are reset whenever a source is prepared, even if
     * the player was already stopped.
     */
    public void pause() {
        if (mediaPlayer != null && isPrepared) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                // 忽略
            }
            setPlaying(false);
            stopProgressUpdate();
            abandonAudioFocus();
        }
    }

    /**
     * In sequential and loop modes the index wraps around. With 4 items, index 3 goes to 0, and -1
     * also goes to 0. RANDOM mode picks any index, including the current one.
     */
    public void playNext() {
        if (playList.isEmpty()) return;

        int nextPosition;
        if (playMode == PlayMode.RANDOM) {
            nextPosition = new Random().nextInt(playList.size());
        } else {
            nextPosition = currentPlayingPosition + 1;
            if (nextPosition >= playList.size()) {
                nextPosition = 0;
            }
        }
        playSong(playList.get(nextPosition), nextPosition, null);
    }

    /**
     * With 4 items, index 0 wraps to 3, and -1 becomes -2, which also maps to 3.
     */
    public void playPrevious() {
        if (playList.isEmpty()) return;

        int previousPosition;
        if (playMode == PlayMode.RANDOM) {
            previousPosition = new Random().nextInt(playList.size());
        } else {
            previousPosition = currentPlayingPosition - 1;
            if (previousPosition < 0) {
                previousPosition = playList.size() - 1;
            }
        }
        playSong(playList.get(previousPosition), previousPosition, null);
    }

    /**
     * Items whose freeFlag is 0 are refused unless the user from UserConfig is VIP, and only
     * onNeedVip is reported. When the URL has to be fetched, the previous item keeps playing until
     * the response reaches setDataSource, which resets the player.
     */
    public void playSong(ResVo song, int position, String url) {
        if (song == null) return;
        if (song.getFreeFlag() == 0 && !UserConfig.getUserInfo().isVIP()) {
            for (PlayStateListener listener : playerListeners) {
                listener.onNeedVip();
            }
            return;
        }
        willPlaySong = song;
        willPlayPosition = position;
        savedPosition = 0;
        if (url != null && !url.isEmpty()) {
            setDataSource(url);
        } else {
            getPlayUrl(song);
        }
    }

    /**
     * Ends reporting, removes every queued handler message, releases focus and frees the player.
     * Once mediaPlayer is null, setDataSource and the other player calls return early. All
     * listeners are dropped as well.
     */
    public void release() {
        // 结束上报
        ReportManager.getInstance().endPlayback(AudioPlayerManager.this);

        stopProgressUpdate();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        abandonAudioFocus();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                // 忽略
            }
            mediaPlayer = null;
        }
        // 清除所有监听器
        playerListeners.clear();
    }

    public void removePlayStateListener(PlayStateListener listener) {
        playerListeners.remove(listener);
    }

    /**
     * Acts only when the saved playing flag is true. setPlayList must run before the pending song
     * is read back, because it sets the pending and current fields to null. The saved position is
     * clamped, so 5 with a 3-item list becomes 0, and -1 also becomes 0. The URL is fetched
     * directly, which skips the VIP check in playSong and keeps the saved offset.
     */
    public void restorePlayState() {
        if (context == null) return;

        // 恢复播放状态
        boolean wasPlaying = SharedPreferencesUtils.getBoolean(context, KEY_IS_PLAYING, false);
        if (wasPlaying) {
            // 恢复播放进度
            savedPosition = (int) SharedPreferencesUtils.getLong(context, KEY_CURRENT_POSITION, 0);
            // 恢复专辑封面
            currentAlbumCover = SharedPreferencesUtils.getString(context, KEY_ALBUM_COVER, null);
            // 恢复播放列表
            String savedPlayList = SharedPreferencesUtils.getString(context, KEY_PLAY_LIST, null);
            if (savedPlayList != null && !savedPlayList.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ResVo>>() {
                    }.getType();
                    List<ResVo> restoredList = gson.fromJson(savedPlayList, listType);
                    if (restoredList != null && !restoredList.isEmpty()) {
                        setPlayList(restoredList, currentAlbumCover);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 恢复播放位置
            int savedPlaying = SharedPreferencesUtils.getInt(context, KEY_PLAYING_POSITION, 0);
            // 恢复播放歌曲
            String savedSong = SharedPreferencesUtils.getString(context, KEY_CURRENT_SONG, null);
            if (savedSong != null && !savedSong.isEmpty()) {
                try {
                    Gson gson = new Gson();
                    willPlaySong = gson.fromJson(savedSong, ResVo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            willPlayPosition = savedPlaying;
            if (willPlayPosition < 0 || (playList != null && willPlayPosition >= playList.size())) {
                willPlayPosition = 0;
            }

            // 恢复播放
            if (willPlaySong != null && !playList.isEmpty()) {
                getPlayUrl(willPlaySong);
            }
        }
    }

    /**
     * Positions are stored in milliseconds as a long and read back as an int. The cover, song and
     * list are written only when present, so earlier stored values survive otherwise. A current
     * index of -1 is saved as is and clamped to 0 on restore.
     */
    public void savePlayState() {
        if (context == null) return;
        // 保存当前播放位置
        long currentPosition = getCurrentPosition();
        SharedPreferencesUtils.saveLong(context, KEY_CURRENT_POSITION, currentPosition);
        // 保存当前曲目在列表中的位置
        SharedPreferencesUtils.saveInt(context, KEY_PLAYING_POSITION, currentPlayingPosition);
        // 保存是否正在播放
        SharedPreferencesUtils.saveBoolean(context, KEY_IS_PLAYING, isPlaying);
        // 保存专辑封面
        if (currentAlbumCover != null) {
            SharedPreferencesUtils.saveString(context, KEY_ALBUM_COVER, currentAlbumCover);
        }
        // 保存当前播放音频
        if (currentPlayingSong != null) {
            Gson gson = new Gson();
            String savedSong = gson.toJson(currentPlayingSong);
            SharedPreferencesUtils.saveString(context, KEY_CURRENT_SONG, savedSong);
        }
        // 保存播放列表
        if (playList != null && !playList.isEmpty()) {
            Gson gson = new Gson();
            String savedPlayList = gson.toJson(playList);
            SharedPreferencesUtils.saveString(context, KEY_PLAY_LIST, savedPlayList);
        }
    }

    /**
     * The position is in milliseconds and is ignored before preparation.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null && isPrepared) {
            try {
                mediaPlayer.seekTo(position);
            } catch (IllegalStateException e) {
                // 忽略
            }
        }
    }

    /**
     * isPrepared is cleared before the reset, so position queries return 0 while preparing.
     * prepareAsync then ends in the prepared or error callback. The attribute condition matches
     * the one in init.
     */
    public void setDataSource(String url) {
        if (mediaPlayer == null || url == null || url.isEmpty()) return;

        try {
            isPrepared = false;
            mediaPlayer.reset();
            // 设置数据源
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                    && !ConstantCommon.isAllBoshilian()) {
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
            }
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            handlePlayError("设置播放源失败: " + e.getMessage());
        }
    }

    // ==================== 播放列表管理方法 ====================

    public void setPlayList(List<ResVo> voList, String albumCover) {
        // The list is copied, so later changes by the caller do not affect playback order.
        playList = new ArrayList<>(voList);
        currentAlbumCover = albumCover;
        // 重置当前播放位置
        currentPlayingPosition = -1;
        // Clearing the current item makes togglePlayPause start again from index 0. Whatever the
        // player is currently playing continues until another source is set.
        willPlayPosition = -1;
        currentPlayingSong = null;
        willPlaySong = null;
    }

    /**
     * Resumes only an already prepared source, and requests focus before starting.
     */
    public void start() {
        if (mediaPlayer != null && isPrepared) {
            try {
                requestAudioFocus();
                mediaPlayer.start();
                setPlaying(true);
                startProgressUpdate();
            } catch (IllegalStateException e) {
                handlePlayError("播放出错: " + e.getMessage());
            }
        }
    }

    /**
     * Cycles SINGLE_LOOP, then SEQUENTIAL, then RANDOM, then back to SINGLE_LOOP, and stores the
     * new mode.
     */
    public void switchPlayMode() {
        switch (playMode) {
            case SINGLE_LOOP:
                playMode = PlayMode.SEQUENTIAL;
                break;
            case SEQUENTIAL:
                playMode = PlayMode.RANDOM;
                break;
            case RANDOM:
                playMode = PlayMode.SINGLE_LOOP;
                break;
        }
        savePlayMode();
    }

    /**
     * When nothing is playing, this resumes the current item if one exists, or otherwise starts
     * the list at index 0. A current item that is not prepared leads to start doing nothing.
     */
    public void togglePlayPause() {
        if (isPlaying) {
            pause();
        } else {
            if (currentPlayingSong != null) {
                start();
            } else if (!playList.isEmpty()) {
                playSong(playList.get(0), 0, null);
            }
        }
    }

    /**
     * onError is used both for failed address lookups and for player errors. onNeedVip is sent
     * when playSong refuses an item.
     */
    public interface PlayStateListener {
        void onPrepared();

        void onStateChanged(boolean isPlaying);

        void onProgressUpdate(long currentPosition, long duration);

        void onCompletion();

        void onError(String error);

        void onBufferingUpdate(int percent);

        void onNeedVip();
    }

    /**
     * Holds a single AudioFocusRequest for media music. It is only built on API 26+ inside
     * requestAudioFocus.
     */
    private static class AudioFocusRequestCompat {
        final AudioFocusRequest request;

        @RequiresApi(api = Build.VERSION_CODES.O)
        AudioFocusRequestCompat(AudioManager.OnAudioFocusChangeListener listener) {
            this.request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(listener)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .build();
        }
    }
}
