/*
 * Adapts the platform android.media.MediaPlayer to the PlayerAbs interface. The constructor calls
 * init, which creates the player, selects the music audio stream and installs the listeners. Each
 * platform callback goes to its own listener field when that field is set, and otherwise to the
 * general playerListenerAbs, never to both. Most query and control calls catch
 * IllegalStateException and return a default value or do nothing. Both setDataSource variants
 * rethrow IOException, but on an IllegalStateException they reset the player and retry once.
 */
package com.brivetor.library_player.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.utils.NetIpUtil;
import com.brivetor.library_player.media.able.PlayerAbs;

import java.io.IOException;

/**
 * 系统播放器MediaPlayer
 */
public class MediaPlayer_M extends PlayerAbs {
    private static String TAG = "MediaPlayer_M------>";
    /**
     * Created once in init and reused afterwards; every method delegates to this instance.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Used only by the error listener, to read the network speed of this app's uid.
     */
    private NetIpUtil ipUtil;
    private Context context;

    public MediaPlayer_M(Context context) {
        this.context = context;
        init();
    }


    private void initListener() {
        ipUtil = new NetIpUtil();
        // The activity is captured when the listeners are installed. The error toast targets this
        // activity, not whichever one is in front when the error happens.
        final Activity activity = ActivityListManager.getInstance().currentActivity();

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (playVideoChangedListener != null) {
                    // The platform callback reports only width and height, so both
                    // sample-aspect-ratio arguments are passed as -1.
                    playVideoChangedListener.onVideoSizeChanged(mp, width, height, -1, -1);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onVideoSizeChanged(mp, width, height, -1, -1);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 播放错误弹框
                if (what == 1) {
                    if ("0 kb/s".equals(ipUtil.getNetSpeed(context.getApplicationInfo().uid))) {
                        if (!activity.isFinishing()) {
                            Toast.makeText(activity, "0 kb/s，播放卡顿，【切换播放器】重试，或重新连接网络", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }

                // Every error is forwarded, whether or not the toast was shown.
                if (playErrorListener != null) {
                    playErrorListener.onError(mp, what, extra);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onError(mp, what, extra);
                }
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener, which forwards onCompletion as well.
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
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onInfo(mp, what, extra);
                }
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
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (playCompletionListener != null) {
                    playCompletionListener.onCompletion(mediaPlayer);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onCompletion(mediaPlayer);
                }
            }
        });


        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playPreparedListener != null) {
                    playPreparedListener.onPrepared(mp);
                } else if (playerListenerAbs != null) {
                    playerListenerAbs.onPrepared(mp);
                }
            }
        });

    }


    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when the player is in a state where the call is illegal.
        int currentPosition = 0;
        try {
            currentPosition = mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return currentPosition;
    }

    @Override
    public long getDuration() {
        // -1 stands for an unknown duration, so it can be told apart from a real length of 0.
        long duration = -1;
        try {
            duration = mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }


    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public <T> T[] getTrackInfo() {
        // This is an unchecked cast. T must fit MediaPlayer.TrackInfo, or the caller gets a
        // ClassCastException when it uses the elements.
        return (T[]) mediaPlayer.getTrackInfo();
    }

    @Override
    public int getVideoHeight() {
        int videoHeight = 0;
        try {
            videoHeight = mediaPlayer.getVideoHeight();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        int videoWidth = 0;
        try {
            videoWidth = mediaPlayer.getVideoWidth();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return videoWidth;
    }


    /**
     * Can be called again safely. It reuses the existing player, sets the stream type again and
     * re-registers all listeners; each setOn call keeps only one listener, so the old ones are
     * replaced.
     */
    public MediaPlayer init() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // The stream type has to be set before the player is prepared, which is why it is done
        // here at construction.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        initListener();
        return mediaPlayer;
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mediaPlayer.isPlaying();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    @Override
    public void pause() {
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            // Only IOException is caught. It is reported as MEDIA_ERROR_UNKNOWN with extra
            // MEDIA_ERROR_IO, routed the same way as onError but without the toast.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            if (playErrorListener != null) {
                playErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            } else if (playerListenerAbs != null) {
                playerListenerAbs.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void prepareAsync() {
        // Unlike the guarded calls, prepareAsync, release, setDisplay, setLoop, setVolume and
        // selectTrack let IllegalStateException reach the caller.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }


    @Override
    public void reset() {
        try {
            // Catches any Exception, not only IllegalStateException.
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int msec) {
        try {
            mediaPlayer.seekTo(msec);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void seleckTrack(int index) {
        mediaPlayer.selectTrack(index);
    }


    @Override
    public void setDataSource(String path) throws IOException {
        // An IOException is logged and passed on to the caller, which reports it as an error.
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalStateException e) {
            // An IllegalStateException means the player is not idle. Reset returns it to idle, the
            // stream type is set again as in init, and the path is set once more. If the retry
            // fails it is only logged, so the caller gets no exception and the player may have no
            // source.
            try {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(path);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setLoop(boolean isLoop) {
        mediaPlayer.setLooping(isLoop);
    }

    @Override
    public void setSurface(Surface surface) {
        // A null surface is ignored, so the surface already attached stays in place.
        if (surface != null)
            mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(Uri uri) throws IOException {
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalStateException e) {
            try {
                // Same recovery as the path variant, with the Uri resolved through the stored
                // context.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(context, uri);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
