/*
 * Stand-in for the Tencent LiteAV VOD player (com.tencent.rtmp.TXVodPlayer), a native renderer that cannot be had
 * here. Own code: called members only. Playback is handed on to Android's MediaPlayer; events go to the
 * ITXVodPlayListener on the main thread: 2004 begin, 2005 progress (once a second while playing), 2006 end,
 * -2301 error. Every event Bundle carries EVT_MSG.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class TXVodPlayer {
    private static final int EVT_PLAY_BEGIN = 2004;
    private static final int EVT_PLAY_PROGRESS = 2005;
    private static final int EVT_PLAY_END = 2006;
    private static final int ERR_PLAY = -2301;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private ITXVodPlayListener listener;
    private Surface surface;
    private boolean loop;
    private boolean prepared;
    private int startTimeMs;
    private int bufferedPercent;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                Bundle b = event("progress");
                b.putInt("EVT_PLAY_PROGRESS_MS", mediaPlayer.getCurrentPosition());
                b.putInt("EVT_PLAY_DURATION_MS", duration);
                b.putInt("EVT_PLAYABLE_DURATION_MS", duration * bufferedPercent / 100);
                send(EVT_PLAY_PROGRESS, b);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    private static Bundle event(String msg) {
        Bundle b = new Bundle();
        b.putString("EVT_MSG", msg);
        return b;
    }

    private void send(int evt, Bundle b) {
        if (listener != null) {
            listener.onPlayEvent(this, evt, b);
        }
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, so the buffer size and smooth bitrate switching set in the config take
     * no effect, unlike the LiteAV SDK, which applies the config to its playback.
     */
    public void setConfig(TXVodPlayConfig config) {
        // MediaPlayer takes no play options.
    }

    public void enableHardwareDecode(boolean enable) {
        // MediaPlayer decides the decoder itself.
    }

    public int startVodPlay(String url) {
        stopPlay(false);
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.setLooping(loop);
            if (startTimeMs > 0) {
                mp.seekTo(startTimeMs);
            }
            mp.start();
            send(EVT_PLAY_BEGIN, event("play begin"));
            handler.post(progressTask);
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            send(EVT_PLAY_END, event("play end"));
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTask);
            send(ERR_PLAY, event("play error what=" + what + " extra=" + extra));
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            return 0;
        } catch (Exception e) {
            handler.post(() -> send(ERR_PLAY, event("play error " + e)));
            return -1;
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return 0;
    }

    public void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void seek(int seconds) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(seconds * 1000);
        }
    }

    public void setStartTime(float seconds) {
        startTimeMs = (int) (seconds * 1000);
    }

    public void selectTrack(int track) {
        if (mediaPlayer != null && prepared && track >= 0) {
            mediaPlayer.selectTrack(track);
        }
    }

    /**
     * Ignored in this stub, unlike the LiteAV SDK, which switches between the bitrates of a
     * multi-bitrate HLS stream by this index.
     */
    public void setBitrateIndex(int index) {
        // One stream per URL on MediaPlayer; -1 (automatic) is what it does anyway.
    }

    public void setStringOption(String key, Object value) {
        // No renderer options on MediaPlayer.
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setLooping(loop);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public int getWidth() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getHeight() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoHeight() : 0;
    }
}
