/*
 * Common contract for media players, covering source, transport control, display, volume, looping
 * and track selection, so callers can switch between player implementations.
 */
package com.brivetor.media.able;

import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface PlayerAble {

    void setDataSource(String path) throws IOException;
    void setDataSource(Uri uri) throws IOException;
    void start();
    void pause();
    void seekTo(int msec);
    long getCurrentPosition();
    long getDuration();
    void release();
    void reset();
    void stop();
    void prepare();
    boolean isPlaying();
    void setDisplay(SurfaceHolder sh);
    int getVideoWidth();
    int getVideoHeight();

    <T> void setDataSource(T data) throws IOException;

    void setVolume(float leftVolume, float rightVolume);
    void setLoop(boolean loop);

    int getAudioSessionId();

    <T> T[] getTrackInfo();

    /**
     * Takes an index into the array that getTrackInfo returns.
     */
    void sleckTrack(int index);
}
