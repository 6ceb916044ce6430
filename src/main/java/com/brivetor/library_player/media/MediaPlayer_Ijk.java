/*
 * Implements every PlayerAbs method with no behavior: queries return 0, false or null, and
 * commands and setters return at once. A caller given this player gets an object that never plays,
 * never changes state and never fires callbacks.
 */
package com.brivetor.library_player.media;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.brivetor.library_player.media.able.PlayerAbs;

public class MediaPlayer_Ijk extends PlayerAbs {

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Position and duration are fixed at 0, so callers polling progress always read the start
        // of an empty stream.
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public <T> T[] getTrackInfo() {
        return null;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Always false, even after start, because start does nothing.
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void prepareAsync() {

    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void seekTo(int msec) {

    }

    @Override
    public void seleckTrack(int index) {

    }

    @Override
    public void setDataSource(Uri uri) {

    }

    @Override
    public void setDataSource(String sourceUrl) {

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {

    }

    @Override
    public void setLoop(boolean isLoop) {

    }



    @Override
    public void setSurface(Surface s) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }


}
