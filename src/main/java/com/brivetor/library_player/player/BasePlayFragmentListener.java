/*
 * Default PlayerManager.PlayerCallback that drives a BasePlayFragment from player events. On
 * completion it calls playLastAndNextMedia(2). When the player is prepared it seeks to the
 * fragment's saved mSeekWhenPrepared and starts. When a seek finishes it starts or pauses
 * according to user_play_state, and errors are uploaded with context read from the fragment. The
 * info, buffering and video-size callbacks are empty.
 */
package com.brivetor.library_player.player;

import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.utils.NetworkUtil;
import com.brivetor.utils.PlayErrorUtils;

public class BasePlayFragmentListener implements PlayerManager.PlayerCallback{
    protected String TAG = getClass().getSimpleName();
    BasePlayFragment mBasePlayFragment;

    public BasePlayFragmentListener(BasePlayFragment playFragment) {
        mBasePlayFragment = playFragment;
    }

    @Override
    public void onPlayInfo(int what, int extra, boolean isrunning) {

    }

    @Override
    public void onPlayCompletion() {
        mBasePlayFragment.playLastAndNextMedia(2);
    }

    @Override
    public void onPlayError(int what, int extra, String videoURL) {

        try {
            // Each value falls back to a default when its source is null (empty URL, reason "2",
            // empty content id), so an upload still happens without a fragment or service.
            String playUrl = "";
            if (mBasePlayFragment != null) {
                playUrl = mBasePlayFragment.mPlayUrl;
            }

            String removedReason = "2";
            if (mBasePlayFragment != null && mBasePlayFragment.playerService != null) {
                removedReason = mBasePlayFragment.playerService.playerModel;
            }
            String contentId = "";
            if (mBasePlayFragment != null && mBasePlayFragment.playResVo != null) {
                contentId = mBasePlayFragment.playResVo.getCode();
            }

            // 上报错误信息
            if (NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
                // The upload happens only when a network is available; otherwise the error is
                // dropped, not queued.
                PlayErrorUtils.uploadPlayError(what, extra, videoURL, removedReason, playUrl, contentId);
            }

        } catch (Exception e) {
            // Any exception while gathering data or uploading is logged and swallowed, so it never
            // reaches the player callback.
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {

    }

    @Override
    public void onPlayBufferingUpdate(int percent) {

    }

    @Override
    public void onPlayPrepared() {
        Loger.i(TAG, "onPlayPrepared: 已准备好资源文件，开始播放");
        int mSeekWhenPrepared = mBasePlayFragment.mSeekWhenPrepared;
        // Only positions over 1000 ms are restored. For example, 5000 seeks to 5 s before
        // starting, while 800 issues no seek at all.
        if (mSeekWhenPrepared > 1000 ){
            mBasePlayFragment.seekToMedia(mSeekWhenPrepared);
        }
        // Start is called right after seekTo, without waiting for the seek. onSeekComplete later
        // calls startMedia or pauseMedia again.
        mBasePlayFragment.startMedia();
    }

    @Override
    public void onSeekComplete() {
        // 11: user paused playback
        if (mBasePlayFragment.user_play_state == 11) {
            mBasePlayFragment.pauseMedia();
        } else {
            mBasePlayFragment.startMedia();
        }
    }
}
