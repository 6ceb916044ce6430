/*
 * Turns player callbacks for the video fragment it is built with into UI changes, play-log uploads
 * and follow-up actions on that fragment. Preparation is the busiest path: it picks a start
 * position and starts playback, and it stamps a new shared play id that later start and completion
 * uploads reuse. It also schedules the splash view and a one-shot definition tip dialog.
 * Completion reports the end, clears saved progress and queues the next item through the
 * fragment's handler. Errors either warn about a missing network, with one delayed repeat, or ask
 * the fragment to switch play mode.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.WeiLaiLogBean;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.delegate.WeiLaiDelegate;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.fragment.player.view.SplashView;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.view.dialogutils.BaseFragmentDialog;
import com.brivetor.lib_common.view.dialogutils.CommonFragmentDialog;
import com.brivetor.lib_common.view.dialogutils.ViewConvertListener;
import com.brivetor.lib_common.view.dialogutils.ViewHolder;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.NetworkUtil;
import com.brivetor.utils.StaticUtils;

import java.lang.ref.WeakReference;

public class VideoPlayerStateListener extends BasePlayFragmentListener {
    String TAG = getClass().getSimpleName();
    /**
     * The fragment whose fields and methods every callback reads and drives; the same object is
     * handed to the superclass constructor.
     */
    VideoPlayFragment mVideoPlayFragment;
    /**
     * Callback run when the user presses the switch button in the tip dialog; while it is null
     * that button does nothing.
     */
    Play4kVideo mPlay4kVideo;

    public void setPlay4kVideoListtener(Play4kVideo play4kVideo) {
        this.mPlay4kVideo = play4kVideo;
    }

    public VideoPlayerStateListener(VideoPlayFragment playFragment) {
        super(playFragment);
        this.mVideoPlayFragment = playFragment;
    }

    /**
     * Play sequence id, rewritten as the current millisecond time on each prepare and sent in the
     * start, buffer and completion uploads so they share one value; being static, it is shared by
     * every listener instance.
     */
    public static String mPlayId;

    /**
     * 延迟后在无网时再次提示
     */
    private void recycleShowTip() {

        // Nothing is scheduled once the activity is finishing, since the repeat toast would have
        // no screen to show on.
        if (mVideoPlayFragment.parentActivity.isFinishing()) return;

        // Posts a single repeat check 500 ms later; the runnable holds the activity only weakly
        // and toasts again only if the network is still down, and it does not reschedule itself.
        new Handler().postDelayed(new WeakRunnable(mVideoPlayFragment.parentActivity), 500L);
    }


    /**
     * 缓冲进度回调 有可能是多次回调
     *
     * @param percent
     */
    @Override
    public void onPlayBufferingUpdate(int percent) {

        if (mVideoPlayFragment != null && mVideoPlayFragment.playerService != null) {
            // Buffering percentages drive the loading UI only for the leiniao channel with player
            // model 2; with model 1 the same UI is driven from onPlayInfo instead.
            if (ConstantCommon.channel.equalsIgnoreCase("leiniao") && mVideoPlayFragment.playerService.playerModel.equals("2")) {
                // Because this callback can repeat, each call just sets the state for its percent:
                // for example 40 shows the progress bar, and 100 swaps it for the loading
                // background.
                if (percent < 100) {
                    mVideoPlayFragment.showProgressBar();
                } else {
                    mVideoPlayFragment.hideNullProgressBar();
                    mVideoPlayFragment.showLoadingBg();
                }
            }
        }
    }


    /**
     * 播放完成回调
     */
    @Override
    public void onPlayCompletion() {


        // The end-of-playback report runs before the null checks below, so it is sent even when
        // the player service is gone.
        ReportManager.getInstance().endPlayback(mVideoPlayFragment);

        Loger.e(TAG, "onPlayCompletion");
        if (mVideoPlayFragment != null && mVideoPlayFragment.playerService != null) {
            // The completion upload needs both the player service and the current resource, and it
            // reuses the mPlayId stamped by onPlayPrepared.
            if (mVideoPlayFragment.resVo != null)
                WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean
                                .newBuilder()
                                .subtype("3")
                                .seriesId(mVideoPlayFragment.resVo.getAlbumCode())
                                .programId(mVideoPlayFragment.resVo.getCode())
                                .chargeType(mVideoPlayFragment.isMenuFree() ? "0" : "1")
                                .playId(mPlayId)/*播放序列码    */
                                .movieLength(mVideoPlayFragment.getPlayAllTime() + "")/*视频总时长位置 s*/
                                .location(mVideoPlayFragment.getPlayAllTime() + "")//播放完成，位置置默认为节目总时长
                                .endType("0")//当前固定为填0手动结束
                                .build()
                );

        }

        if (mVideoPlayFragment != null && mVideoPlayFragment.playResVo != null) {
            // Dropping the saved progress for the finished item means opening it again will not
            // resume near its end.
            mVideoPlayFragment.mPlayLogManager.clearPlayProgress(mVideoPlayFragment.playResVo.getCode());
        }


        // Removing any pending MSG_PLAY_NEXT first keeps only one queued, even if completion fires
        // twice within 500 ms.
        HandlerUtils.remove_Messages(mVideoPlayFragment.playHandler, VideoPlayFragment.MSG_PLAY_NEXT);
        HandlerUtils.send_EmptyMessageDelayed(mVideoPlayFragment.playHandler, VideoPlayFragment.MSG_PLAY_NEXT, 500L);


    }


    /**
     * 播放失败回调
     */
    @Override
    public void onPlayError(int framework_err, int impl_err, String obj) {
        // The base listener handles the error first; the cast on the next line requires the
        // fragment's parent activity to be a BaseActivity.
        super.onPlayError(framework_err, impl_err, obj);

        ((BaseActivity) mVideoPlayFragment.parentActivity).baseRecorder.recordPlayLog();

        // The two switches only log the framework code and the extra code; they change no state.
        switch (framework_err) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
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
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.d(TAG, "MEDIA_ERROR_MALFORMED");
                break;
        }
        switch (impl_err) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
        }

        //这里判断网络状态 用于区分无网 播放失败的场景
        if (!NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
            // Without a network the user gets a long toast now and one repeat half a second later,
            // and the play mode is left unchanged.
            Toast.makeText(mVideoPlayFragment.parentActivity, "无法拉取视频，网络环境差-无网，更换网络或重启光猫", Toast.LENGTH_LONG).show();
            recycleShowTip();
        } else {
            // When a network is present the failure is not a connectivity one, so the fragment
            // switches play mode instead of warning.
            mVideoPlayFragment.switchPlayMode();
        }
    }


    /**
     * 播放信息回调
     */
    @Override
    public void onPlayInfo(int request, int extra, boolean isPlaying) {
        // Only player model 1 uses info events for the loading UI, and only while playing; model 2
        // relies on buffering percentages in onPlayBufferingUpdate.
        if (mVideoPlayFragment.playerService.playerModel.equals("1")) {

            if (isPlaying) {
                // Buffering start shows the progress bar; any other info code clears it and shows
                // the loading background.
                if (request == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mVideoPlayFragment.showProgressBar();
                } else {
                    mVideoPlayFragment.hideNullProgressBar();
                    mVideoPlayFragment.showLoadingBg();
                    // Info code 8888 with a known resource restarts that same resource through
                    // playMedia, using the play list token.
                    if (request == 8888 && mVideoPlayFragment.resVo != null) {
                        mVideoPlayFragment.playMedia(mVideoPlayFragment.resVo, mVideoPlayFragment.playListManager.getToken(), false);
                    }
                }

            }
        }
    }


    /**
     * 当前影片播放，准备好了
     */
    @Override
    public void onPlayPrepared() {
        LogUtils.i(TAG, "onPrepared: 已准备好资源文件，开始播放 mSeekWhenPrepared =" + mVideoPlayFragment.mSeekWhenPrepared);
        mPlayId = System.currentTimeMillis() + "";
        // For example, a saved 1500 seeks to 1500, while 800 falls through to the replay time or
        // to seekToProcess.
        if (mVideoPlayFragment.mSeekWhenPrepared > 1000) {  //保存的进度大于1秒才跳到对应的播放位置，要不然还是从0开始
            mVideoPlayFragment.seekToMedia(mVideoPlayFragment.mSeekWhenPrepared);
        } else if (mVideoPlayFragment.replayTime > 0) {
            mVideoPlayFragment.seekToMedia(mVideoPlayFragment.replayTime);
            mVideoPlayFragment.replayTime = 0;
            skipSplashView = true;
        } else {
            // With no saved or replay position, the fragment chooses the start point itself.
            mVideoPlayFragment.seekToProcess();
        }
        mVideoPlayFragment.startMedia(); //电影开始播放对应的时间

        // The uploads run 800 ms after start and recheck the fragment, service and resource, any
        // of which may have gone by then.
        new Handler().postDelayed(() -> {
            if (mVideoPlayFragment != null && mVideoPlayFragment.playerService != null) {
                if (mVideoPlayFragment.resVo != null) {
                    WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean
                            .newBuilder()
                            .subtype("0")/*播放开始*/
                            .seriesId(mVideoPlayFragment.resVo.getAlbumCode())
                            .programId(mVideoPlayFragment.resVo.getCode())
                            .chargeType(mVideoPlayFragment.isMenuFree() ? "0" : "1")
                            .playId(mPlayId)/*播放序列码    */
                            .movieLength(mVideoPlayFragment.getPlayAllTime() + "")/*视频总时长位置 s*/
                            .build()
                    );
                    Loger.e(TAG, "getCurrentPlayTime " + mVideoPlayFragment.playerService.getCurrentPosition());
                    // A position past 5000 ms at that moment, as after a resume seek, also sends a
                    // subtype 7 upload with that position and an empty buffer time.
                    if (mVideoPlayFragment.playerService.getCurrentPosition() > 5000) {
                        WeiLaiDelegate.getDefault().logUploadPlay(WeiLaiLogBean
                                .newBuilder()
                                .subtype("7")/*节目起播时缓冲时间*/
                                .seriesId(mVideoPlayFragment.resVo.getAlbumCode())
                                .programId(mVideoPlayFragment.resVo.getCode())
                                .chargeType(mVideoPlayFragment.isMenuFree() ? "0" : "1")
                                .playId(mPlayId)/*播放序列码    */
                                .movieLength(mVideoPlayFragment.getPlayAllTime() + "")/*视频总时长位置 s*/
                                .bufferTime("")
                                .location(mVideoPlayFragment.playerService.getCurrentPosition() + "")
                                .build()
                        );
                    }
                }
            }
        }, 800);

        mVideoPlayFragment.mPlayLogManager.addPlayRecord();    //上报服务器当前播放的视频节目
        // The background is hidden and the loading background shown only after start has been
        // requested.
        mVideoPlayFragment.hideSvBg();
        mVideoPlayFragment.hideNullProgressBar();
        mVideoPlayFragment.showLoadingBg();

        // The splash and the tip are scheduled only when hasCreateFragment is set.
        if (mVideoPlayFragment.hasCreateFragment) {

            // Unless this prepare came from a replay seek, the splash view is shown 5 s later,
            // provided the fragment, its activity and the splash view still exist then.
            if (!skipSplashView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoPlayFragment == null
                                || mVideoPlayFragment.getActivity() == null
                                || mVideoPlayFragment.splashView == null) {
                            return;
                        }
                        mVideoPlayFragment.splashView.showSplashView();
                        skipSplashView = false;
                    }
                }, 5000L);
            }
            if (mVideoPlayFragment.splashView != null) {
                // While a splash is showing, the tip waits 6 s, just after the 5 s splash post,
                // and videoDefiniTips adds its own 1 s delay on top of that.
                if (SplashView.isShowSplashView) {
                    mVideoPlayFragment.playHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The tipsString field is read when the runnable runs, so a
                            // setTipsString call during those 6 s changes which tip appears.
                            videoDefiniTips(tipsString);
                        }
                    }, 6000L);
                } else {
                    videoDefiniTips(tipsString);
                }
            } else {
                videoDefiniTips(tipsString);
            }

        }


        // The flag is also reset here, so a replay flag never carries over to the next prepare.
        skipSplashView = false;
        // The fragment is marked prepared, and FreeVideoCountUtil is updated, only after seek and
        // start have been requested.
        mVideoPlayFragment.isPlayPrepared = true;
        FreeVideoCountUtil.setFreeCount();

        // The old play list, when present, is told to refresh its album info.
        if (null != mVideoPlayFragment.mOldPlayListFragment) {
            mVideoPlayFragment.mOldPlayListFragment.setPlayAlbumInfo();
        }

    }

    /**
     * Set only by a replay seek in onPlayPrepared; it is cleared again at the end of that same
     * call.
     */
    boolean skipSplashView = false;

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // Seeking is re-enabled only when the handler, playResVo and resVo all exist; otherwise
        // isGoSeekTo keeps its value.
        if (mVideoPlayFragment != null && mVideoPlayFragment.playHandler != null && mVideoPlayFragment.playResVo != null) {
            if (mVideoPlayFragment.resVo != null) {
                // 可以去滑动了
                mVideoPlayFragment.isGoSeekTo = false;
            }
        }
    }

    // 切换播放4K视频的回调
    interface Play4kVideo {
        /**
         * Implemented by whoever registers through setPlay4kVideoListtener, and called from the
         * tip dialog's switch button.
         */
        void play4kVideo();
    }

    //各种视频清晰度选述 与自有逻辑有关的交互
    private int tipsString = -1;

    //设置提示
    public void setTipsString(int tipsString) {
        // Stores the string resource id of the next tip; -1 means no tip, and videoDefiniTips
        // resets the field to -1 after each use, so each set tip is shown once.
        this.tipsString = tipsString;
    }

    /**
     * Builds the tip dialog from a string resource id and shows it 1 s later, hiding the player
     * controls at the same moment.
     */
    public void videoDefiniTips(final int tipsString) { // 视频清晰度提示弹窗

        if (tipsString == -1) return;

        BaseFragmentDialog dialog = CommonFragmentDialog.newInstance()
                .setLayoutId(R.layout.dialog_video_opera_tips)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView tvTipsWords = holder.getView(R.id.tv_tips_words);
                        // The resource text is parsed as HTML, so any markup in the string is
                        // rendered.
                        tvTipsWords.setText(Html.fromHtml(mVideoPlayFragment.getActivity().getString(tipsString)));
                        TextView tvSwitchDefini = holder.getView(R.id.tv_switch_defini);
                        // Any key on the dialog root dismisses it; returning false leaves the key
                        // unconsumed for other handlers.
                        holder.getView(R.id.cl_video_opera_tips).setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                dialog.dismiss();
                                return false;
                            }
                        });


                        // The switch button appears, and takes focus, only for the video_sk_rd
                        // tip.
                        if (tipsString == R.string.video_sk_rd) {
                            tvSwitchDefini.setVisibility(View.VISIBLE);
                            StaticUtils.setDefaultFocus(tvSwitchDefini);
                        } else {
                            tvSwitchDefini.setVisibility(View.GONE);
                        }
                        // A click dismisses the dialog only after calling mPlay4kVideo; with no
                        // callback registered the dialog stays open.
                        tvSwitchDefini.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //更换清晰度逻辑到回调中处理
                                if (mPlay4kVideo != null) {
                                    mPlay4kVideo.play4kVideo();
                                    dialog.dismiss();
                                }
                            }
                        });
                        // Plain tips close after 3 s, while a tip with the switch button stays for
                        // 15 s.
                        int closeTime = 3000;
                        if (tvSwitchDefini.getVisibility() == View.GONE) {
                            closeTime = 3000;
                        } else {
                            closeTime = 15000;
                        }

                        // The auto-close first checks that the dialog is still showing, since a
                        // key press may already have dismissed it.
                        tvTipsWords.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, closeTime);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }
                })
                .setDimAmount(0.0f)
                .setSize(-1, -1);

        // The show is delayed 1 s and uses the fragment manager available at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show(mVideoPlayFragment.getFragmentManager());
                mVideoPlayFragment.hideControl();
            }
        }, 1000L);

        // The field is cleared even though the parameter was what got used, so later prepares show
        // no tip until setTipsString is called again.
        this.tipsString = -1;
    }


    /**
     * Holds the activity through a weak reference for the delayed no-network repeat, and skips the
     * toast if the activity is collected or finishing, or the network is back.
     */
    private static class WeakRunnable implements Runnable {
        private final WeakReference<Activity> activityRef;

        public WeakRunnable(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (!NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
                    Toast.makeText(activity, "无法拉取视频，网络环境差-无网，更换网络或重启光猫", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
