/*
 * Default player callbacks that drive a play fragment. Once the media is prepared, it seeks to any
 * saved position and starts playback. On completion it asks the fragment for another item. After a
 * seek it either stays paused or resumes, depending on the user's play state. Size, buffering,
 * error and info events are ignored.
 */
package com.brivetor.library_player.player;

import android.util.Log;

import com.brivetor.library_player.BasePlayFragment;

/**
 * @Description: 默认自带的播控相关监听
 */


public class DefaultStateListener implements PlayerManager.PlayerCallback {

    protected String TAG = getClass().getSimpleName();

    BasePlayFragment mBasePlayFragment;

    public DefaultStateListener(BasePlayFragment basePlayFragment){
        mBasePlayFragment = basePlayFragment;
    }

    @Override
    public void onPlayPrepared() {
        Log.i(TAG, "onPlayPrepared: 已准备好资源文件，开始播放");
        // Saved positions of 1000 or less are skipped. For example, 800 starts playback from the
        // beginning.
        if (mBasePlayFragment.mSeekWhenPrepared > 1000) {
            mBasePlayFragment.seekToMedia(mBasePlayFragment.mSeekWhenPrepared);
        }

        // Playback starts whether or not a seek was issued.
        mBasePlayFragment.startMedia();

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {

    }

    @Override
    public void onPlayCompletion() {
        mBasePlayFragment.playLastAndNextMedia(2);
    }

    @Override
    public void onPlayBufferingUpdate(int percent) {

    }

    @Override
    public void onPlayError(int what, int extra, String msgInfo) {

    }

    @Override
    public void onPlayInfo(int what, int extra, boolean isInfo) {

    }

    @Override
    public void onSeekComplete() {
        //用户暂停状态
        if (mBasePlayFragment.user_play_state == 11) {
            mBasePlayFragment.pauseMedia();
        } else {
            mBasePlayFragment.startMedia();
        }

    }
}
