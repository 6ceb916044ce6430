/*
 * Turns player events into actions on a RadioBasePlayFragment. When a track is prepared it reads
 * the saved play position, posts a RadioPlayStatus on EventBus, seeks when the saved point is far
 * enough in, starts playback, adds a play record and clears the saved position. Completion asks
 * the fragment for the next item, and a finished seek restores either the paused or the playing
 * state; error, info, buffering and size events do nothing.
 */
package com.brivetor.lib_common.ui.fragment.player;

import com.brivetor.lib_common.bean.vo.RadioPlayStatus;
import com.brivetor.lib_common.ui.activity.RadioPlayActivity;
import com.brivetor.lib_common.ui.fragment.radio.RadioBasePlayFragment;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.utils.Loger;

import org.greenrobot.eventbus.EventBus;

public class RadioPlayStateListener implements PlayerManager.PlayerCallback {

    protected String TAG = getClass().getSimpleName();

    RadioBasePlayFragment mBasePlayFragment;

    public RadioPlayStateListener(RadioBasePlayFragment basePlayFragment) {
        mBasePlayFragment = basePlayFragment;
    }

    @Override
    public void onPlayPrepared() {
        Loger.i(TAG, "onPlayPrepared: 已准备好资源文件，开始播放");
        if (mBasePlayFragment == null || mBasePlayFragment.mPlayLogManager == null || mBasePlayFragment.getActivity() == null)
            return;
        int seekWhenPrepared = mBasePlayFragment.mPlayLogManager.getSPPlayPosition(mBasePlayFragment.getActivity());
        mBasePlayFragment.mPlayListManager.getCurrentResVo();
        EventBus.getDefault().post(new RadioPlayStatus("onPlayPrepared", mBasePlayFragment.getAlbumPosition(), mBasePlayFragment.mPlayListManager.getPosition()));
        // The saved position is moved back by 1000 ms and a seek happens only above 1000: a saved
        // 5000 seeks to 4000, while a saved 1800 gives 800 and no seek. mSeekWhenPrepared is
        // stored either way and is negative for saved values under 1000.
        int skipHeadSecond = seekWhenPrepared - 1000;
        mBasePlayFragment.mSeekWhenPrepared = skipHeadSecond;
        if (skipHeadSecond > 1000) {
            mBasePlayFragment.seekToMedia(skipHeadSecond);
        }
        mBasePlayFragment.startMedia();
        if (mBasePlayFragment.getActivity() instanceof RadioPlayActivity)
            ((RadioPlayActivity) mBasePlayFragment.getActivity()).postHandler();

        // The play record is added before the saved position is cleared.
        mBasePlayFragment.mPlayLogManager.addPlayRecord();
        // 清空sp存储的播放位置
        mBasePlayFragment.mPlayLogManager.cleanSP(mBasePlayFragment.getActivity());
    }


    @Override
    public void onPlayCompletion() {
        // Passes 2, the same value getNextResVo uses with getLastOrNextPosition for the next item.
        mBasePlayFragment.playLastAndNextMedia(2);
    }

    @Override
    public void onPlayError(int frameworkErr, int implErr, String msg) {

    }

    @Override
    public void onPlayInfo(int what, int extra, boolean isStart) {

    }

    @Override
    public void onSeekComplete() {
        // A user_play_state of 11 keeps the player paused after the seek; any other value resumes
        // playback.
        if (mBasePlayFragment.user_play_state == 11) {
            mBasePlayFragment.pauseMedia();
        } else {
            mBasePlayFragment.startMedia();
        }
    }

    @Override
    public void onPlayBufferingUpdate(int percent) {

    }

    @Override
    public void onVideoSizeChanged(int sarNum, int sarDen, int width, int height) {

    }
}
