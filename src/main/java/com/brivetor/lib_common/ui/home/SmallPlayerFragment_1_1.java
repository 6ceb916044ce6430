/*
 * Plays video in a small embedded SurfaceView and chooses what to play through a chain of
 * fallbacks. init first replays the last started resource if one exists. Otherwise it asks for the
 * play history list, and if that fails it requests recommendations, then the list passed in the
 * arguments, and finally shows an error toast. The playing resource and the position reported by
 * PlayerTimer are kept in static fields, so they survive across instances of this fragment, and
 * the next start seeks back to that position once after a resume.
 */
package com.brivetor.lib_common.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.brivetor.lib_common.bean.response.ResListResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_view.indicators.LoadingView;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.player.BasePlayFragmentListener;
import com.brivetor.library_player.player.PlayListFragmentManager;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.timer.PlayerTimer;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.util.HashMap;

public class SmallPlayerFragment_1_1 extends BasePlayFragment implements PlayerTimer
        .TimerListener {

    private LoadingView loading_view;
    private View view_bg_video;

    /**
     * Last positive playback position recorded by update(). It is static and so shared by every
     * instance of this fragment.
     */
    private static int process;
    /**
     * Set by startMedia and static, so a newly created instance replays it through setoutPlayData
     * instead of loading the history list.
     */
    private static PlayResVo mPlayResVo;
    private boolean isSeekTo;
    private String intentValue="";
    private String mValue;
    private UserStoreProcess mUserStoreProcess;

    /**
     * The SurfaceView is added at index 0 so that it sits behind the background view and the
     * loading indicator declared in the layout.
     */
    private void findView() {
        ViewGroup fl_container = (ViewGroup) rootView.findViewById(R.id.fl_container);
        SurfaceView videoView =new SurfaceView(parentActivity);
        fl_container.addView(videoView,0,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setSurfaceView(videoView);
        view_bg_video = rootView.findViewById(R.id.view_bg_video);
        loading_view = (LoadingView) rootView.findViewById(R.id.loading_view);
    }



    /**
     * The "value" argument becomes intentValue, which is the last fallback list tried by
     * noHistoryData.
     */
    public static SmallPlayerFragment_1_1 newInstance(String values, int searchType) {

        Bundle args = new Bundle();
        args.putString("value", values);
        args.putInt("type", searchType);
        SmallPlayerFragment_1_1 fragment = new SmallPlayerFragment_1_1();
        fragment.setArguments(args);
        return fragment;
    }

    private void getActivityBundle() {
        Bundle extras = getArguments();
        if(extras!=null){
            intentValue = extras.getString("value", "");
        }
    }



    /**
     * Neither this method nor showProgressBar touches the loading view when resType is 2.
     */
    private void hideNullProgressBar() {
        if (resType == 2) {
            return;
        }
        if (loading_view.getVisibility() == View.VISIBLE) {
            loading_view.setVisibility(View.GONE);
        }
    }

    /**
     * findView must run before setoutPlayData, because playback callbacks touch view_bg_video and
     * loading_view. getActivityBundle must also run first so that intentValue is set for the
     * fallback chain.
     */
    private void init() {
        PlayerTimer.getInstance().addListener(this);
        PlayerTimer.getInstance().start();
        playListManager.setCirculation(3);
        findView();
        getActivityBundle();

        setoutPlayData();
    }

    /**
     * A seek happens only when onResume has armed isSeekTo and the saved position is above 1000.
     * For example, a saved position of 45000 seeks there, while a position of 800 restarts without
     * seeking.
     */
    private boolean checkSkipSeekTo() {
        if (isSeekTo&&process>1000) {
            return true;
        }
        return false;
    }

    private void reqRecommendData(String userId) {
        // mValue is set before the request so that, if it fails, noHistoryData takes the
        // "_recommend" branch rather than requesting recommendations again.
        mValue = "_recommend";
        RecommendProcess recommendProcess = new RecommendProcess();
        recommendProcess.recommendRes(ConstantValue.project, userId, 1, 30, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A failed recommendation request clears the page map and moves on to the next
                // stage.
                playListManager.setPageBeanMap(null);
                noHistoryData();
            }

            @Override
            public void onSuccess(ResListResponse responseBean) {
                // The single recommendation page is stored under page key 1 before playback of the
                // "_recommend" list starts.
                PageBean<ResVo> pb = responseBean.getPb();
                HashMap<Integer, PageBean<ResVo>> pageBeanMap = new HashMap<>();
                pageBeanMap.put(1, pb);
                playListManager.setPageBeanMap(pageBeanMap);
                playMediaEntrance("plist", "_recommend", 0);
            }
        });
    }

    /**
     * 没有播放历史记录时请求推荐数据，推荐也没有时播放传入的列表
     */
    private void noHistoryData() {
        // mValue records which stage has just failed. "history" leads to recommendations, and
        // "_recommend" leads to the argument list if it is non-empty. Any other value, including
        // the argument list itself, ends with the failure toast, so the chain cannot loop.
        LogUtils.i(TAG, "noHistoryData:mValue = " + mValue);
        playListManager.setCirculation(2);
        if ("history".equals(mValue)) {
            reqRecommendData(UserIdUtil.getCurrentId());
        } else if ("_recommend".equals(mValue)&&!TextUtils.isEmpty(intentValue)) {
            reqListData();
        }else {
            playFail();
        }
    }

    private void playFail() {
        String getPlayDataFail = getString(R.string.get_play_data_fail);
        ToastUtils.showToastShort(getContext(),getPlayDataFail);
    }

    private void reqListData() {
        mValue = intentValue;
        playMediaEntrance("plist", mValue, 0);
    }

    /**
     * mPlayResVo is non-null once any instance has reached startMedia with a resource. Until then,
     * playback starts from the history list.
     */
    private void setoutPlayData() {
        if (mPlayResVo != null) {
            handlerMediaUrl(mPlayResVo.getPlayurl(), mPlayResVo.getTime(),playListManager.getToken());
        } else {
            mValue="history";
            playMediaEntrance("plist", "history", 0);
        }
    }

    private void showProgressBar() {
        if (resType == 2) {
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    @Override
    public void initPlayerManager() {
        Log.i(TAG, "initPlayerManager: 初始化播放相关的类");
        // This runs before onCreateView builds the views, so its callbacks depend on init having
        // completed before they fire.
        playerService = new PlayerManager(context);
        playListManager = new PlayListFragmentManager(parentActivity, new Handler(), this,
                UserIdUtil.getUserId(), 30) {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void getDataFailAfter(boolean isMore,PageBean<ResVo> pb,int page) {
                // Any failed list load shows a toast and then moves the fallback chain forward one
                // stage according to mValue.
                ToastUtils.setToastStringInt(SmallPlayerFragment_1_1.this.getContext(),R.string.get_play_data_fail);
                //没有历史记录
                noHistoryData();

            }

            @Override
            public void getDataSuccessAfter(boolean isMore,PageBean<ResVo> pb,int page) {
                // A successful history load is played like any other list.
                super.getDataSuccessAfter(isMore,pb,page);
            }


        };
        iPlayerStateListener = new BasePlayFragmentListener(this) {
            @Override
            public void onPlayCompletion() {
                // Because startMedia has already stored the finished resource in mPlayResVo,
                // setoutPlayData replays the same item rather than loading a list.
                super.onPlayCompletion();
                //播放完成播放一遍
                setoutPlayData();
            }

            @Override
            public void onPlayInfo(int what, int extra, boolean normal) {
                // 701: buffering started
                if (what == 701 && extra == 0) {
                    showProgressBar();
                } else {
                    //缓冲结束
                    hideNullProgressBar();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_small_player, container, false);
        // init needs rootView, so it is called after the layout has been inflated.
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the addListener call in init, so the shared timer stops calling update on
        // this fragment.
        PlayerTimer.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arms a one-time seek to the saved position for the next startMedia.
        isSeekTo = true;
    }

    @Override
    public void resetPlayerAbout() {
        super.resetPlayerAbout();
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void startMedia() {
        if (playerService == null) {
            return;
        }
        // The resource is saved before playback starts, so a later instance or a completion replay
        // can find it.
        mPlayResVo = playResVo;
        super.startMedia();
        // The background and loading views are hidden only if the base class reports that playback
        // actually started.
        if (isStartMedia()) {
            view_bg_video.setVisibility(View.GONE);
            loading_view.setVisibility(View.GONE);
        }
        if (checkSkipSeekTo()) {
            // The flag is cleared before seeking so that later starts in the same resume play from
            // their own beginning.
            isSeekTo = false;
            seekToMedia(process);
        }
    }


    @Override
    public void update() {
        if (playerService!=null&&isFragmentOnResume){
            long position = playerService.getCurrentPosition();
            if (position>0){
                process = (int) position;
            }
        }
    }
}
