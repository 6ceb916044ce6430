/*
 * Adapts Android's MediaPlayer to the PlayerAbs contract, so callers drive playback through the
 * shared player interface. The constructor builds one MediaPlayer and registers framework
 * callbacks. Each callback forwards its event to a dedicated listener field inherited from
 * PlayerAbs when that field is set, and otherwise to the general playerListenerAbs. Setting a data
 * source immediately starts asynchronous preparation, so start() belongs after the prepared
 * callback fires. The remaining methods mostly delegate straight to the wrapped player.
 */
package com.brivetor.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.brivetor.media.able.PlayerAbs;

import java.io.IOException;

/**
 * MediaPlayer播放器兼容
 */
public class MediaPlayer_M extends PlayerAbs {
    private MediaPlayer mediaPlayer;
    private Context context;

    public MediaPlayer_M(Context context) {
        this.context = context;
        init();
    }

    /**
     * Creates the MediaPlayer only on the first call. Later calls keep the existing instance but
     * reapply the audio stream type and re-register all listeners.
     */
    public MediaPlayer init() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        initListener();
        return mediaPlayer;
    }

    /**
     * The listener fields are read when an event fires, not when it is registered, so listeners
     * assigned after init still receive events.
     */
    private void initListener() {
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (playVideoChangedListener != null) {
                    // The framework reports only width and height, so -1 fills the two extra
                    // arguments of the five-argument callback.
                    playVideoChangedListener.onVideoSizeChanged(mp, width, height, -1, -1);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onVideoSizeChanged(mp, width, height, -1, -1);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playErrorListener != null) {
                    playErrorListener.onError(mp, what, extra);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onError(mp, what, extra);
                }
                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call the completion listener.
                return false;
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (playSeekListener != null) {
                    playSeekListener.onSeekComplete(mp);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onSeekComplete(mp);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (playInfoListener != null) {
                    playInfoListener.onInfo(mp, what, extra);
                }else if (playerListenerAbs != null) {
                    playerListenerAbs.onInfo(mp, what, extra);
                }
                // False reports the info event as not handled.
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mPlayBufferingListener != null) {
                    mPlayBufferingListener.onBufferingUpdate(mp, percent);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onBufferingUpdate(mp, percent);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playCompletionListener != null) {
                    playCompletionListener.onCompletion(mp);
                }else if (playerListenerAbs != null) {
                    playerListenerAbs.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playPreparedListener != null) {
                    playPreparedListener.onPrepared(mp);
                }else if (playerListenerAbs != null) {
                    playerListenerAbs.onPrepared(mp);
                }
            }
        });
    }

    /**
     * Exposes the wrapped instance for calls the PlayerAble contract does not cover.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // An IOException is printed and passed on to the caller.
        try {
            // The player must be idle (new or after reset), or MediaPlayer throws
            // IllegalStateException. prepare() uses prepareAsync, so this returns before the
            // source is ready.
            mediaPlayer.setDataSource(path);
            prepare();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void setDataSource(Uri uri) throws IOException {
        try {
            // The context is required to resolve content and file URIs.
            mediaPlayer.setDataSource(context, uri);
            prepare();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void release() {
        // Afterwards this wrapper cannot be reused: init() keeps the released instance because the
        // field stays non-null.
        mediaPlayer.release();
    }

    @Override
    public void reset() {
        try {
            // Any exception from reset is caught and ignored. On success the player is idle and
            // can accept a new data source.
            mediaPlayer.reset();
        } catch (Exception e) {

        }
    }

    @Override
    public void prepare() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Passing null detaches the video surface while audio continues.
        mediaPlayer.setDisplay(sh);
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    @Deprecated
    public <T> void setDataSource(T data) throws IOException {

    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLoop(boolean loop) {
        mediaPlayer.setLooping(loop);
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public <T> T[] getTrackInfo() {
        // The array is MediaPlayer.TrackInfo[]. Because the cast is unchecked, a caller that binds
        // T to an unrelated type gets a ClassCastException at its assignment.
        return (T[]) mediaPlayer.getTrackInfo();
    }

    @Override
    public void sleckTrack(int index) {
        // The index is a position in the array returned by getTrackInfo.
        mediaPlayer.selectTrack(index);
    }
}
