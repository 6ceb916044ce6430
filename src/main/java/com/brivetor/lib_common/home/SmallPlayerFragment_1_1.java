/*
 * Small embedded video player fragment built on BasePlayFragment. On creation it registers with
 * PlayerTimer, finds its views, reads its "value" argument and starts playback. Playback tries a
 * remembered resource first, then the "history" list, then recommendations, then the list named by
 * the argument, and finally shows a failure toast. Two statics, mPlayResVo and process, are shared
 * by every instance. They keep the last played resource and position so a new instance can resume.
 * The timer callback updates the position, and startMedia seeks to it once after each resume.
 */
package com.brivetor.lib_common.home;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_view.indicators.LoadingView;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.player.AbsPlayListManager;
import com.brivetor.library_player.player.DefaultPlayListManager;
import com.brivetor.library_player.player.DefaultStateListener;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.timer.PlayerTimer;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.util.HashMap;

public class SmallPlayerFragment_1_1 extends BasePlayFragment implements PlayerTimer.IMyTimer {

    public String intentValue = "";//跳转传入的值
    /**
     * Static, so a fragment created later starts from the resource the previous one last played.
     */
    public static PlayResVo mPlayResVo;//播放的地址
    /**
     * Static playback position, refreshed by update() and used by startMedia to resume.
     */
    public static int process;//播放进度
    LoadingView loading_view;
    SurfaceView sv_little_video;
    View view_bg_video;

    private String mValue;
    /**
     * Set true on every onResume and cleared after the first seek, so each resume seeks at most
     * once.
     */
    private boolean isSeekTo;//是否需要跳转到记录的播放进度
    private UserStoreProcess mUserStoreProcess;

    /**
     * 获取Bundle的信息
     */
    public void getActivityBundle() {
        Bundle extras = getArguments();
        if (extras != null) {
            intentValue = extras.getString("value", "");
        }
    }

    /**
     * The "type" argument is stored, but only "value" is read back, by getActivityBundle.
     */
    public static SmallPlayerFragment_1_1 newInstance(String value, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        bundle.putInt("type",type);
        SmallPlayerFragment_1_1 fragment = new SmallPlayerFragment_1_1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_small_player, container, false);
        init();
        return rootView;
    }

    /**
     * 初始化操作
     */
    private void init() {

        // Every init registers this fragment and calls startTask. onDestroy removes the listener
        // again, but does not stop the task.
        PlayerTimer.getInstance().addIMyTimer(this);
        PlayerTimer.getInstance().startTask();
        playListManager.setCirculation(3);

        // Views and intentValue must be ready before setoutPlayData: startMedia touches the views
        // and the fallback chain reads intentValue.
        findView();
        getActivityBundle();
        setoutPlayData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isSeekTo = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerTimer.getInstance().removeIMyTimer(this);
    }

    /**
     * 设置播放的地址，存在 传入数据，历史播放，推荐位数据
     */
    private void setoutPlayData() {
        // When a resource has been remembered, its URL is replayed directly. Otherwise the
        // "history" list is requested, and a failure enters noHistoryData with mValue "history".
        if (mPlayResVo != null) {
            handlerMediaUrl(mPlayResVo.getPlayurl(), playListManager.getToken());
        } else {
            mValue = "history";
            playMediaEntrance("plist", mValue, 0);
        }
    }

    /**
     * 无历史播放记录的情况
     */
    private void noHistoryData() {
        LogUtils.i(TAG, "noHistoryData:mValue = " + mValue);
        playListManager.setCirculation(2);
        if ("history".equals(mValue)) {
            mValue = ConstantCommon.type_recommend;
            reqRecommendData(ConstantCommon.userId);
        } else if (ConstantCommon.type_recommend.equals(mValue) && !TextUtils.isEmpty(intentValue)) {
            mValue = intentValue;
            reqListData();
        } else {
            playFail();
        }
    }

    private void playFail() {
        ToastUtils.showToastShort(getContext(), getString(R.string.get_play_data_fail));
    }

    /**
     * 使用传入的id数据 请求，去处是否有数据
     */
    private void reqListData() {
        mValue = intentValue;
        playMediaEntrance("plist", intentValue, 0);
    }

    /**
     * 使用推荐数据
     */
    protected void reqRecommendData(String userId) {
        mValue = ConstantCommon.type_recommend;
        // Requests page 1 with 30 items. On success that single page is placed in a map under key
        // 1 so the play list manager plays it as the recommend list.
        new RecommendProcess().recommendRes(ConstantValue.project, userId,
                1, 30, new OkHttpResponseCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        PageBean<ResVo> pb = response.getPb();
                        HashMap<Integer, PageBean<ResVo>> pageBeanMap = new HashMap<>();
                        pageBeanMap.put(1, pb);
                        playListManager.setPageBeanMap(pageBeanMap);
                        playMediaEntrance("plist", ConstantCommon.type_recommend, 0);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        playListManager.setPageBeanMap(null);
                        noHistoryData();
                    }
                });
    }

    /**
     * 查找控件
     */
    private void findView() {
        sv_little_video = (SurfaceView) rootView.findViewById(R.id.sv_little_video);
        setSurfaceView(sv_little_video);
        view_bg_video = rootView.findViewById(R.id.view_bg_video);
        loading_view = (LoadingView) rootView.findViewById(R.id.loading_view);
    }

    /**
     * 开始播放，可做相应的其他扩展
     */
    @Override
    public void startMedia() {
        if (playerService == null) {
            return;
        }
        // The resource is remembered statically before playback starts, so setoutPlayData can
        // replay it after completion or in a new instance.
        mPlayResVo = playResVo;
        super.startMedia();
        if (isStartMedia()) {
            view_bg_video.setVisibility(View.GONE);
            loading_view.setVisibility(View.GONE);
        }
        // Example: with process at 45000 after a resume, the player seeks to 45000 and isSeekTo is
        // cleared. A later startMedia before the next resume does not seek again, and a process of
        // 800 never triggers a seek.
        if (checkSkipSeekTo()) {
            isSeekTo = false;
            seekToMedia(process);
        }
    }

    /**
     * 是否需要跳转到记录的播放进度
     */
    private boolean checkSkipSeekTo() {
        if (isSeekTo && process > 1000) {
            return true;
        }
        return false;
    }

    /**
     * 恢复播放器状态
     */
    @Override
    public void resetPlayerAbout() {
        super.resetPlayerAbout();
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
    }

    /**
     * 缓冲状态中显示
     */
    public void showProgressBar() {
        // resType 2 skips the loading indicator entirely; showProgressBar and hideNullProgressBar
        // both return early for it.
        if (resType == 2) return;
        loading_view.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏缓冲状态中显示
     */
    public void hideNullProgressBar() {
        if (resType == 2) return;
        if (loading_view.getVisibility() == View.VISIBLE) {
            loading_view.setVisibility(View.GONE);
        }
    }

    @Override
    public AbsPlayListManager createPlayList() {
        return new DefaultPlayListManager(getContext(), new Handler(), this,ConstantCommon.userId,30) {
            @Override
            public void getDataSuccessAfter(boolean isSucc, PageBean<ResVo> resVoPageBean, int retryNumber) {
                super.getDataSuccessAfter(isSucc, resVoPageBean, retryNumber);
            }

            @Override
            public void getDataFailAfter(boolean isSucc, PageBean<ResVo> resVoPageBean, int retryNumber) {
                // A failed list load shows a toast, then moves to the next source in the fallback
                // chain.
                ToastUtils.setToastStringInt(SmallPlayerFragment_1_1.this.getContext(), R.string.get_play_data_fail);
                noHistoryData();
            }
        };
    }

    @Override
    public PlayerManager.IPlayerStateListener createPlayStateListener() {

        return new DefaultStateListener(this){
            @Override
            public void onPlayInfo(int what, int extra, boolean isMpegUrl) {
                // Only buffering start with extra 0 shows the loading view; every other info event
                // hides it.
                if(what==MediaPlayer.MEDIA_INFO_BUFFERING_START&&extra==0){
                    showProgressBar();
                }else{
                    hideNullProgressBar();
                }
            }

            @Override
            public void onPlayCompletion() {
                super.onPlayCompletion();
                // Completion restarts playback through setoutPlayData. After startMedia has stored
                // a non-null mPlayResVo, this replays the same URL instead of repeating the
                // history lookup.
                setoutPlayData();
            }
        };
    }

    /**
     * 定时器操作，记录当前的播放进度
     */
    @Override
    public void update() {
        // Position is sampled only while the fragment is resumed and the service exists. A reading
        // of 0 or less keeps the previous value, so a reset player does not erase the resume
        // point.
        if (playerService != null && isFragmentOnResume) {
            long currentPlayTime = playerService.getCurrentPlayTime();
            if (currentPlayTime > 0) {
                process = (int) currentPlayTime;
            }
        }
    }

}
