/*
 * Stand-in for the Aliyun ApsaraVideo player (com.aliyun.player.AliPlayer), a native renderer that cannot be had here.
 * Own code: called members only. Playback is handed on to Android's MediaPlayer; prepared, position (info
 * CurrentPosition, once a second while playing), buffering, seek, size, completion and errors are reported to the
 * listeners the app sets, on the main thread.
 */
package com.aliyun.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private static final long POSITION_INTERVAL_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlayerConfig config = new PlayerConfig();
    private String uri;
    private boolean autoPlay;
    private boolean loop;
    private boolean prepared;
    private float volume = 1f;
    private SurfaceHolder holder;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && isPlayingSafe()) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition(), ""));
                }
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    AliPlayer(Context context) {
        this.context = context;
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.setLooping(loop);
                mp.setVolume(volume, volume);
                // autoplay starts before prepared is reported, so the app may pause it from its listener
                if (autoPlay) {
                    // Unlike the Aliyun player, which reports InfoCode.AutoPlayStart to the info
                    // listener when autoplay begins, this stub only starts playback and sends no
                    // such info.
                    start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                handler.removeCallbacks(positionTask);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                handler.removeCallbacks(positionTask);
                reportError("what=" + what, String.valueOf(extra));
                return true;
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (onLoadingStatusListener != null) {
                    // The speed argument is always 0 in this stub, where the Aliyun player passes
                    // the measured network speed.
                    onLoadingStatusListener.onLoadingProgress(percent, 0f);
                }
                if (onInfoListener != null && prepared) {
                    // This stub works out the buffered position from MediaPlayer's percentage
                    // rather than getting it from the player, so it is only as fine as whole
                    // percents: a 200000 ms source at 25 percent gives 200000 * 25 / 100 = 50000
                    // ms.
                    long buffered = getDuration() * percent / 100;
                    onInfoListener.onInfo(new InfoBean(InfoCode.BufferedPosition, buffered, ""));
                }
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (onLoadingStatusListener != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        onLoadingStatusListener.onLoadingBegin();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        onLoadingStatusListener.onLoadingEnd();
                    }
                }
                return false;
            });
        }
        return mediaPlayer;
    }

    private void reportError(String msg, String extra) {
        if (onErrorListener != null) {
            // Every error reaches the app as ERROR_UNKNOWN with MediaPlayer's raw codes in the
            // message and extra, unlike the Aliyun player, which reports its own specific error
            // codes.
            onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_UNKNOWN, msg, extra));
        }
    }

    private boolean isPlayingSafe() {
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void setScaleMode(ScaleMode mode) {
        // MediaPlayer fills the surface it is given; the surface size is the app's.
    }

    public void setMaxAccurateSeekDelta(int delta) {
        // MediaPlayer seeks to the nearest sync frame; nothing to set.
    }

    public void selectTrack(int index) {
        // -1 means automatic; MediaPlayer chooses its tracks itself.
        if (index >= 0 && prepared) {
            try {
                player().selectTrack(index);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void enableHardwareDecoder(boolean enable) {
        // MediaPlayer decides the decoder itself.
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        // The config is only kept here; none of its timeouts, retry counts or buffer durations
        // reach MediaPlayer, while the Aliyun player applies them to its loading and buffering.
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDataSource(UrlSource source) {
        uri = source == null ? null : source.getUri();
    }

    /**
     * Asynchronous: the OnPreparedListener is called once the source is ready.
     */
    public void prepare() {
        prepared = false;
        MediaPlayer mp = player();
        try {
            mp.reset();
            mp.setDataSource(uri);
            if (holder != null) {
                mp.setDisplay(holder);
            } else if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            handler.post(() -> reportError(String.valueOf(e), uri));
        }
    }

    public void reload() {
        if (uri != null) {
            prepare();
        }
    }

    public void start() {
        if (mediaPlayer == null || !prepared) {
            autoPlay = true;
            return;
        }
        try {
            mediaPlayer.start();
            handler.removeCallbacks(positionTask);
            handler.post(positionTask);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mediaPlayer == null || !prepared) {
            autoPlay = false;
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(positionTask);
    }

    public void stop() {
        handler.removeCallbacks(positionTask);
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        prepared = false;
    }

    public void reset() {
        handler.removeCallbacks(positionTask);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void release() {
        handler.removeCallbacks(positionTask);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void seekTo(long position, SeekMode mode) {
        if (mediaPlayer != null && prepared) {
            // The seek mode is ignored in this stub, so SeekMode.Accurate gives no exact-frame
            // seek as it does in the Aliyun player.
            mediaPlayer.seekTo((int) position);
        }
    }

    public long getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getVideoWidth() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setLooping(loop);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
        this.surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        this.holder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }
}
