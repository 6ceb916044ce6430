/*
 * Hosts a small video surface inside a fragment and drives playback through BasePlayFragment using
 * a type and value passed as arguments. newInstance stores them in the argument bundle, and
 * onCreateView inflates the layout, binds the views, reads the values back and starts playback
 * when both are non-empty. The overridden player hooks show the background and loading view while
 * a source is being set or reset, and hide them once playback has started. The state listener
 * shows or hides the loading view from buffering info.
 */
package com.brivetor.lib_common.ui.fragment.small_player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.lib_common.R;
import com.brivetor.lib_view.indicators.LoadingView;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.constant.ConstantPlayerKey;
import com.brivetor.library_player.player.DefaultStateListener;
import com.brivetor.library_player.player.PlayerManager;

//带小窗口视频界面的fragment
public class SmallPlayerFragment extends BasePlayFragment {

    //小视频播放区域
    SurfaceView sv_little_video;
    //视频背景
    View view_bg_video;
    //加载视图
    LoadingView loading_view;

    //存储传值的数据 播放 type,value
    public String intentValue = "";
    public String intentType = "";

    /**
     * vod_id is stored as a string, e.g. 42 becomes "42", so it is later checked for emptiness by
     * playLittleVideo just like type.
     */
    public static SmallPlayerFragment newInstance(String type, int vod_id) {
        Bundle args = new Bundle();
        args.putString(ConstantPlayerKey.type, type);
        args.putString(ConstantPlayerKey.value, String.valueOf(vod_id));
        SmallPlayerFragment fragment = new SmallPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing keys, or a fragment created without arguments, leave both fields at "", which makes
     * playLittleVideo skip playback.
     */
    public void getActivityBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            intentType = bundle.getString(ConstantPlayerKey.type, "");
            intentValue = bundle.getString(ConstantPlayerKey.value, "");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be set before init, because findView looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_small_player, container, false);
        init();
        return rootView;
    }

    private void init() {
        // Views are bound before playback starts, since setMediaSourceData and resetPlayerAbout
        // change the visibility of view_bg_video and loading_view and would fail on unbound
        // fields.
        findView();
        getActivityBundle();
        playLittleVideo(intentType, intentValue, 0);
    }

    private void findView() {
        sv_little_video = rootView.findViewById(R.id.sv_little_video);
        setSurfaceView(sv_little_video);
        view_bg_video = rootView.findViewById(R.id.view_bg_video);
        loading_view = rootView.findViewById(R.id.loading_view);
    }

    public void playLittleVideo(String type, String value, int index) {
        // Both type and value must be non-empty; otherwise nothing is played and the background
        // and loading view keep their layout state.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
            Log.i(TAG, "playLittleVideo: 开始播放小视频");
            playMediaEntrance(type, value, index);
        }
    }

    //------重写 BasePlayFragment 的方法--------------**********//
    @Override
    public void startMedia() {
        super.startMedia();
        // Returning here leaves the background and loading view on screen when there is no player
        // service.
        if (playerService == null) {
            return;
        }
        if (isStartMedia()) {
            view_bg_video.setVisibility(View.GONE);
            loading_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetPlayerAbout() {
        super.resetPlayerAbout();
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMediaSourceData(String type, int index) {
        super.setMediaSourceData(type, index);
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
    }


    public void showProgressBar() { //缓冲icon的显示  resType 为 2 时不处理
        if (resType == 2) return;
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideNullProgressBar() { //缓冲icon的隐藏  resType 为 2 时不处理
        if (resType == 2) return;
        if (loading_view.getVisibility() == View.VISIBLE) {
            loading_view.setVisibility(View.GONE);
        }
    }

    //创建刷新主界面 UI的监听器
    @Override
    public PlayerManager.IPlayerStateListener createPlayStateListener() {
        // The anonymous listener reaches the outer instance through SmallPlayerFragment.this, so
        // its callbacks act on this fragment's loading view.
        return new DefaultStateListener(this) {

            @Override
            public void onPlayInfo(int status, int extra, boolean succ) {   //播放状态信息
                // Info with succ false is ignored; every successful code except
                // MEDIA_INFO_BUFFERING_START with extra 0 hides the loading view.
                if (succ) {
                    if (status == MediaPlayer.MEDIA_INFO_BUFFERING_START && extra == 0) {       //状态为IMediaPlayer.MEDIA_INFO_BUFFERING_START
                        SmallPlayerFragment.this.showProgressBar();
                    } else {
                        SmallPlayerFragment.this.hideNullProgressBar();
                    }
                }
            }
        };
    }

}
