/*
 * Turns player callbacks into UI changes and handler messages for the live-streaming ad fragment
 * it wraps. The fragment handed to the constructor is kept, and the callbacks read its
 * playerService, playHandler and parentActivity and set its isPlayPrepared flag. When the player
 * is prepared, playback starts and the loading views are swapped. Buffering and info callbacks,
 * gated by the player's playerModel and the configured channel, toggle the progress bar and the
 * loading background. Completion schedules the next item through the fragment's handler, and
 * errors record a play log and write the error and extra codes to the log.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.utils.LogUtils;

public class LiveStreamingAdPlayerStateListener extends BasePlayFragmentListener {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Same object handed to super, kept with its concrete type so playerService, playHandler and
     * the show/hide methods are reachable without casts.
     */
    LiveStreamingAdFragment mLiveStreamingAdFragment;

    boolean skipSplashView = false;

    private int tipsString = -1;

    public LiveStreamingAdPlayerStateListener(LiveStreamingAdFragment basePlayFragment) {
        super(basePlayFragment);
        this.mLiveStreamingAdFragment = basePlayFragment;
    }


    @Override
    public void onPlayBufferingUpdate(int percent) {
        // Ignores buffering updates that arrive after the fragment or its player is gone; the
        // other callbacks below have no such guard.
        if(mLiveStreamingAdFragment == null || mLiveStreamingAdFragment.playerService == null)return;
        // Only a channel equal to this name, ignoring case, acts on buffering updates; on any
        // other channel they do nothing.
        if (ConstantCommon.channel.equalsIgnoreCase("leiniao")) {
            PlayerManager playerService = mLiveStreamingAdFragment.playerService;
            if (playerService.playerModel == "2") {

                // Subtracts the current play position from the reported value, so percent 1500 at
                // position 400 gives 1100, which reaches the 1000 threshold and swaps the progress
                // bar for the loading background.
                int percentage = percent - (int) playerService.getPlayPosition();
                if (percentage >= 1000) {
                    mLiveStreamingAdFragment.hideNullProgressBar();
                    mLiveStreamingAdFragment.showLoadingBg();
                }
            }
        }

    }

    @Override
    public void onPlayCompletion() {
        //播放结束

        HandlerUtils.remove_Messages(mLiveStreamingAdFragment.playHandler, LiveStreamingAdFragment.MSG_PLAY_NEXT);
        HandlerUtils.send_EmptyMessageDelayed(mLiveStreamingAdFragment.playHandler, LiveStreamingAdFragment.MSG_PLAY_NEXT, 500L);
    }

    @Override
    public void onPlayError(int errorCode, int extra, String msg) {
        //播放错误
        super.onPlayError(errorCode, extra, msg);
        ((BaseActivity) mLiveStreamingAdFragment.parentActivity).baseRecorder.recordPlayLog();
        // Maps errorCode to a MediaPlayer constant name for the log only; a code with no matching
        // case logs nothing, and nothing here retries playback.
        switch (errorCode) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.d(TAG, "MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.d(TAG, "MEDIA_ERROR_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.d(TAG, "MEDIA_ERROR_IO");
                break;
        }

        // The extra value is matched against MediaPlayer info codes, again only to write a name to
        // the log.
        switch (extra) {

           case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                //媒体视频不能显示多媒体数据，但是声音正常播放
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                //媒体在缓存完数据，重新再播放视频
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                //媒体数据错误，不是按时间交织Interleaving。
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                //媒体不能Seek，如直播流等
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
        }
    }

    @Override
    public void onPlayInfo(int what, int extra, boolean isError) {
        // Only player model "1" reacts, and only when isError is set; every other info event is
        // dropped here.
        if (mLiveStreamingAdFragment.playerService.playerModel == "1") {
            if (!isError) return;

            switch (what) {

                // The start of buffering shows the spinner, and any other code ends the wait by
                // hiding the progress bar and showing the loading background.
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    //媒体不能显示多媒体数据，但是声音正常播放
                    mLiveStreamingAdFragment.showProgressBar();
                    break;
                default:
                    mLiveStreamingAdFragment.hideNullProgressBar();
                    mLiveStreamingAdFragment.showLoadingBg();
                    break;
            }
        }
    }

    @Override
    public void onPlayPrepared() {
        //播放器准备完成

        LogUtils.i(TAG, "onPrepared: 已准备好资源文件，开始播放 mSeekWhenPrepared =" + mLiveStreamingAdFragment.mSeekWhenPrepared);
        // Playback is started before the placeholder views are hidden, and isPlayPrepared is set
        // last, after playback has started and the views have switched.
        mLiveStreamingAdFragment.startMedia();
        mLiveStreamingAdFragment.hideSvBg();
        mLiveStreamingAdFragment.hideNullProgressBar();
        mLiveStreamingAdFragment.showLoadingBg();
        mLiveStreamingAdFragment.isPlayPrepared = true;

    }

    Play4kVideo mPlay4kVideo;

    public void setPlay4kVideoListtener(Play4kVideo mPlay4kVideo) {
        this.mPlay4kVideo = mPlay4kVideo;
    }

    interface Play4kVideo {
        public void play4kVideo();
    }


}
