/*
 * Handles player callbacks for a VideoPlayFragment on top of BasePlayFragmentListener. Once the
 * base preparation handling has run, the background and the empty-state progress bar are hidden.
 * Completion and errors both end in a single MSG_PLAY_NEXT on the fragment's playHandler 500 ms
 * later; errors first record test play info and clear the video cache directory. In player model
 * "1", start-type info events toggle between the progress bar and the loading background.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.media.MediaPlayer;

import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.utils.HttpProxyCacheUtils;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.utils.LogUtils;

import java.io.IOException;

public class TitlePlayStateListener extends BasePlayFragmentListener {
    private final String TAG = getClass().getSimpleName();
    private final VideoPlayFragment mVideoPlayFragment;

    public TitlePlayStateListener(VideoPlayFragment videoPlayFragment) {
        super(videoPlayFragment);
        mVideoPlayFragment = videoPlayFragment;
    }

    @Override
    public void onPlayPrepared() {
        LogUtils.i(TAG, "onPrepared: 已准备好资源文件，开始播放");
        // The base handling runs before the overlay views are hidden.
        super.onPlayPrepared();
        mVideoPlayFragment.hideSvBg();
        mVideoPlayFragment.hideNullProgressBar();
    }

    @Override
    public void onPlayBufferingUpdate(int percent) {

    }

    @Override
    public void onPlayCompletion() {
        // Clearing MSG_PLAY_NEXT first means back-to-back completion or error callbacks leave only
        // one pending message, sent 500 ms later.
        HandlerUtils.remove_Messages(mVideoPlayFragment.playHandler, VideoPlayFragment.MSG_PLAY_NEXT);
        HandlerUtils.send_EmptyMessageDelayed(mVideoPlayFragment.playHandler,
                VideoPlayFragment.MSG_PLAY_NEXT, 500L);
    }

    @Override
    public void onPlayError(int frameworkErr, int implErr, String errMsg) {
        super.onPlayError(frameworkErr, implErr, errMsg);
        LogUtils.e("video play error", frameworkErr + "==" + implErr);
        // The type, value and position of the failing item are stored together with both error
        // codes before the next item is scheduled.
        mVideoPlayFragment.setTestPlayInfo(mVideoPlayFragment.playListManager.getType(),
                mVideoPlayFragment.playListManager.getValue(), mVideoPlayFragment.playListManager.getPosition() + "",
                frameworkErr, implErr);
        // A failed cache cleanup is only logged, so MSG_PLAY_NEXT is still scheduled.
        try {
            HttpProxyCacheUtils.cleanVideoCacheDir(mVideoPlayFragment.parentActivity);
        } catch (IOException e) {
            LogUtils.e("HttpProxyCacheUtils", e);
        }
        HandlerUtils.remove_Messages(mVideoPlayFragment.playHandler, VideoPlayFragment.MSG_PLAY_NEXT);
        HandlerUtils.send_EmptyMessageDelayed(mVideoPlayFragment.playHandler,
                VideoPlayFragment.MSG_PLAY_NEXT, 500L);
    }

    @Override
    public void onPlayInfo(int what, int extra, boolean isStart) {
        // Only player model "1" reacts, and only to start events: buffering start shows the
        // progress bar, while any other start event calls hideNullProgressBar and shows the
        // loading background.
        if (mVideoPlayFragment.playerService.playerModel == "1") {
            if (isStart) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mVideoPlayFragment.showProgressBar();
                } else {
                    mVideoPlayFragment.hideNullProgressBar();
                    mVideoPlayFragment.showLoadingBg();
                }
            }
        }
    }

}
