/*
 * Runs a radio/audio play screen. Subclasses supply the views, and this class wires them to a
 * PlayerManager, a RadioPlayListManager and the album favourites service. onCreateView must run
 * first: it builds the player and list manager, registers for EventBus play-list events, loads the
 * favourites, and binds the views. Playback runs as a chain: playMedia and reqPlayResInfo fetch a
 * PlayResVo, handlerPlayResVo and handlerMediaUrl (optionally through a shared PlayUrlHelper)
 * resolve it, and setMediaSourceData and openVideo hand the URL to the player. Several steps
 * compare the request token with the list manager's current token and drop stale results. Key and
 * touch seeks share the static mFromUser flag and a delayed-message handler.
 */
package com.brivetor.lib_common.ui.fragment.radio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dr.iptv.msg.req.res.ResInfoRequest;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.bean.req.NewStoreResListRequest;
import com.brivetor.lib_common.bean.req.RadioPlayAddress;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.PlayListDataBean;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.collect.contract.CollectContract;
import com.brivetor.lib_common.ui.fragment.player.PlayRadioLogManager;
import com.brivetor.lib_common.ui.fragment.player.RadioPlayListManager;
import com.brivetor.lib_common.ui.fragment.player.RadioPlayStateListener;
import com.brivetor.lib_common.utils.SeekBarUtil;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.utils.helper.DefaultKeyCodeHelper;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.PlayUrlCallback;
import com.brivetor.library_player.PlayUrlHelper;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RadioBasePlayFragment extends Fragment implements IFragmentKeyEventHandler, View.OnClickListener {
    private static final String TAG = "RadioBasePlayFragment";

    /**
     * 数请求页数
     **/
    protected int reqPageSize = 7; // 播放页每页请求7条
    /**
     * 当前播放集数所属于的栏目名
     */
    protected String mValue = "";
    //当前播放集数所属于的栏目type
    protected String mType = "";
    /**
     * 暂停or播放
     */
    protected ImageView mImageViewPlayPause,
            /**
             * 上一首歌曲
             */
            mImageViewPlayPrevious,
            /**
             * 下一首歌曲
             */
            mImageViewPlayNext,
            /**
             * 收藏
             */
            mImageViewCollect,
            /**
             * 返回广播页
             */
            mImageViewToRadio;
    /**
     * 当前播放的时间
     */
    protected TextView mTextViewCurrentTime,
            /**
             * 总时长
             */
            mTextViewCountTime,
            /**
             * 暂停or播放
             */
            mPlayPauseTextView,
            /**
             * 模式
             */
            mModelTextView,

    /**
     * 当前专辑所包含总集数
     */
    mTextViewAllCount;

    /**
     * 第几首歌曲
     */
    protected int mPosition;

    protected int mPlayPosition;

    /**
     * 点击暂停时候不重播
     */
    protected boolean mNoRePlay;
    /**
     * Created in initPlayerManager. playLastAndNextMedia, playMedia, handlerPlayResVo, getResType
     * and playAppointMedia use it without a null check, so they need onCreateView to have run
     * first.
     */
    public RadioPlayListManager mPlayListManager;

    /**
     * 播放器
     */
    public PlayerManager mPlayerService;

    public PlayerManager.PlayerCallback iPlayerStateListener;

    /**
     * Albums that playLastAndNextMedia steps through when the current list is at its first or last
     * item. albumPosition is the index of the album now playing.
     */
    public List<AlbumResVo> albumList;
    public int albumPosition;
    /**
     * 是否开启调试模式(打印日志)
     */
    public boolean isDebug;
    /**
     * 播放地址
     */
    public String mPlayUrl;
    public PlayResVo playResVo;
    /**
     * isStartMedia only allows playback while this is 10. A manual pause in onClickPlayPause sets
     * it to 11, and resetPlayerAbout sets it back to 10 before each new item.
     */
    public int user_play_state = 10; // 用户调整的状态：10 播放，11 暂停
    public int resType;
    public static boolean mFreeFlag;
    public View rootView;
    public SurfaceHolder surfaceHolder;
    public Activity parentActivity;
    public Context context;
    /**
     * Kept in step with the fragment lifecycle by onResume and onPause, so startMedia never starts
     * playback while the fragment is paused.
     */
    public boolean isFragmentOnResume;
    private boolean isVisibleToUser;
    /**
     * 跳转到播放页时是否已经创建成功
     */
    public boolean hasCreateFragment;
    public static PlayUrlHelper playUrlHelp;
    private static final int MSG_SEEK_BAR_SPEED = 1;
    public PlayRadioLogManager mPlayLogManager = new PlayRadioLogManager(this);
    private SeekBar mSeekBar;
    private SeekBarUtil mSeekBarUtil;
    /**
     * Static, so every instance shares it. While it is true (during a touch drag or a key seek),
     * updateSeekBar stops moving the bar. It is cleared when the touch is released or when the
     * delayed seek message is handled.
     */
    private static boolean mFromUser;
    private ScrollTextView mTextViewSongName;
    private ScrollTextView mTextViewNextSongName;
    /**
     * Highest page number currently loaded, recomputed on each loadMore call.
     */
    private int maxCur;
    /**
     * Handles the delayed seeks posted by postSeekBarSpeed. initPlay binds it to this fragment,
     * and handleMessage needs that binding to reach the player.
     */
    RadioHandle mHandler = new RadioHandle();
    /**
     * Position kept when seekToMedia could not seek. setMediaSourceData resets it to 0 for each
     * new source.
     */
    public int mSeekWhenPrepared = 0;

    /**
     * 延迟执行进度跳转的Handler
     */
    static class RadioHandle extends Handler {
        private RadioBasePlayFragment mRadioFragment;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the seek bar progress, which updateSeekBar keeps in the player's
            // position units, so it can be passed to seekTo unchanged.
            int i = msg.arg1;
            if (msg.what == MSG_SEEK_BAR_SPEED) {
                mRadioFragment.mPlayerService.seekTo(i);
                // Clearing the flag after the real seek lets updateSeekBar follow the player
                // again.
                mFromUser = false;
            }
        }

        public void relese() {
            // Drops the fragment reference set by setRadioFragment.
            mRadioFragment = null;
        }

        public void setRadioFragment(RadioBasePlayFragment radioFragment) {
            mRadioFragment = radioFragment;
        }

    }

    /**
     * Called during initPlayerManager to build the list manager, so it must work before any view
     * exists.
     */
    protected abstract String getUserId();

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // 进度值改变，可以得到当前的进度值
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mFromUser) { // 只有用手操作才去设置，系统自动的不管
                seekBar.setProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { // 表示用户开始点击SeekBar
            // Setting the shared flag at touch start stops player ticks from pulling the thumb
            // back while the user drags it.
            onSeekBar(true);
            Log.e(TAG, "onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { // 表示用户停止拖动SeekBar
            onSeekBar(false);
            // The player seeks only once, at release, to the final position. Intermediate drag
            // positions never reach the player.
            seekToMedia(seekBar.getProgress());
            Log.e(TAG, "onStopTrackingTouch");
        }
    };
    /**
     * Only the keys DefaultKeyCodeHelper treats as seek keys are handled. The right D-pad key
     * means forward, and any other seek key means backward. Other keys return false so normal
     * focus handling still applies.
     */
    View.OnKeyListener mSeekBarListener = (v, keyCode, event) -> {
        DefaultKeyCodeHelper keyCodeHelper = new DefaultKeyCodeHelper();
        if (keyCodeHelper.isSeekTo(keyCode) || keyCodeHelper.isKeySeekTo(keyCode)) {
            return postSeekBarSpeed(event.getAction() == KeyEvent.ACTION_DOWN, event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        return false; // 继续传递事件
    };

    /**
     * Prefers the player's duration. When the player reports 0 or less, for example before it is
     * prepared, it falls back to the PlayResVo's total time, which handlerPlayResVo has already
     * converted to milliseconds: 180 s is stored as 180000, so 180000 is returned.
     */
    public int getPlayAllTime() {
        if (mPlayerService == null) {
            return 0;
        }
        if (playResVo == null) {
            return 0;
        }
        int duration = (int) mPlayerService.getDuration();
        return duration <= 0 ? playResVo.getAllTime() : duration;
    }

    private void onSeekBar(boolean fromUser) {
        mFromUser = fromUser;
    }

    /**
     * Two modes. If SeekBarUtil.isUserSystem is set, a key-down cancels any pending seek and
     * returns false so the SeekBar moves itself, and the key-up posts a seek to the current
     * progress. Otherwise each key-down, including auto-repeats, cancels the pending seek and sets
     * a progress computed by getSeekBarSpeed, and the key-up posts the seek and resets the helper.
     * Because pending messages are removed on every press, rapid presses give one seek, 500 ms
     * after the last release.
     */
    private boolean postSeekBarSpeed(boolean isDown, boolean isDIRECTION_RIGHT) {
        if (isDebug) {
            LogUtils.i(TAG, "postSeekBarSpeed: " + isDown);
        }
        mFromUser = true; // 让拖动时间的操作是用户手动的
        // The message is obtained before the branch because both modes fill arg1 and may post it.
        Message message = mHandler.obtainMessage(MSG_SEEK_BAR_SPEED);
        if (SeekBarUtil.isUserSystem) {
            message.arg1 = mSeekBar.getProgress();
            if (isDown) {
                mHandler.removeMessages(MSG_SEEK_BAR_SPEED);
                return false;
            }
            mHandler.sendMessageDelayed(message, 500);
            return true;
        }
        if (mSeekBarUtil == null) {
            mSeekBarUtil = new SeekBarUtil();
        }
        if (isDown) {
            mHandler.removeMessages(MSG_SEEK_BAR_SPEED);
            message.arg1 = mSeekBarUtil.getSeekBarSpeed(mSeekBar, isDIRECTION_RIGHT);
            mSeekBar.setProgress(message.arg1);
        } else {
            message.arg1 = mSeekBar.getProgress();
            mSeekBarUtil.clear();
            mHandler.sendMessageDelayed(message, 500);
        }
        return true;
    }

    /**
     * 选集第几集
     */
    protected void reqDataToPlay() {
        if (mPlayListManager != null) {
            mPlayListManager.reqDataAndPlay(mPlayListManager.getType(), mPlayListManager.getValue(), mPosition);
        }
    }

    protected abstract ScrollTextView getSongNameView();

    protected abstract ScrollTextView getNextSongNameView();

    protected abstract SeekBar getSeekBarView();

    protected abstract TextView getPlayPauseTextView();

    protected abstract ImageView getPlayPauseButton();

    protected abstract TextView getCurrentTimeView();

    protected abstract TextView getCountTimeView();

    protected abstract TextView getAllCountView();

    protected abstract ImageView getPlayPreviousButton();

    protected abstract ImageView getPlayNextButton();

    protected abstract ImageView getCollectButton();

    protected abstract ImageView getRadioButton();


    protected void checkAuth() {

    }

    /**
     * The null check on the play/pause view also guards the player, because the views are bound
     * only after the player exists. That matters when setUserVisibleHint arrives before
     * onCreateView. Each call also starts a network fetch of the favourites to refresh the collect
     * icon.
     */
    public void updatePlayUI() {
        // 播放状态
        if (mImageViewPlayPause == null) {
            return;
        }
        if (mPlayerService.isPlaying()) {
            mImageViewPlayPause.setImageResource(R.drawable.selector_pause);
        } else {
            mImageViewPlayPause.setImageResource(R.drawable.selector_play);
        }
        // 刷新收藏状态
        getCollectData();
    }

    /**
     * While the user is seeking, the bar keeps the user's position. The current-time label is read
     * from the bar rather than the player, so during a drag it shows the dragged position.
     */
    protected void updateSeekBar() {
        if (mSeekBar != null && !mFromUser) {
            mSeekBar.setProgress((int) mPlayerService.getPlayPosition());
            mSeekBar.setMax((int) mPlayerService.getDuration());
            mSeekBar.setSecondaryProgress((int) mPlayerService.getBufferedTotal());
        }
        if (mPlayerService != null) {
            // 总时间
            mTextViewCountTime.setText(StaticUtils.getShowTime(mPlayerService.getDuration()));
            if (mSeekBar != null) {
                int progress = mSeekBar.getProgress();
                mTextViewCurrentTime.setText(StaticUtils.getShowTime(progress));
            }
        }
    }

    /**
     * Delegates to the list manager. It returns false until initPlayerManager has run.
     */
    public boolean hasUpMore() {
        if (mPlayListManager != null) {
            return mPlayListManager.isLoadTopMore();
        }
        return false;
    }

    public boolean isLoadMore() {
        if (mPlayListManager != null) {
            return mPlayListManager.isLoadMore();
        }
        return false;
    }

    private boolean isLoadPreDating;

    /**
     * maxCur is recomputed from the pages currently loaded. Example: with pages {1, 2,
     * 3} loaded, page 4 is requested.
     */
    public void loadMore() {
        if (mPlayListManager != null) {
            maxCur = 0;
            for (Integer cur : mPlayListManager.getPageBeanMap().keySet()) {
                if (maxCur < cur) {
                    maxCur = cur;
                }
            }
            mPlayListManager.reqData(mPlayListManager.getType(), mPlayListManager.getValue(), maxCur + 1);
        }
    }

    /**
     * 加载上一页
     */
    public void loadUpMore() {
        if (mPlayListManager != null) {
            if (isLoadPreDating) {
                return;
            }
            for (Integer cur : mPlayListManager.getPageBeanMap().keySet()) {
                if (minCur == -1) {
                    minCur = cur;
                } else {
                    if (minCur > cur) {
                        minCur = cur;
                    }
                }
            }
            mPlayListManager.reqData(mPlayListManager.getType(), mPlayListManager.getValue(), minCur - 1);
        }
    }

    /**
     * -1 means no page has been seen yet. The first key scanned by loadUpMore replaces it.
     */
    private int minCur = -1;// 当前最小页码

    /**
     * Album codes the user has favourited. getCollectData rebuilds it from the server, and add or
     * delete successes update it locally so the icon changes without another fetch.
     */
    private List<String> albumVoList = new ArrayList<>();// 收藏专辑编码列表

    private void updateCollect() {
    }

    /**
     * Reads only page 1 with a page size of 100. The local list therefore holds at most what that
     * one page returns, and each entry of the album page is cast to AlbumVo to take its code.
     */
    private void getCollectData() {
        NewStoreResListRequest request = new NewStoreResListRequest();
        request.setCur(1);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setPageSize(100);
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setMediaType(2);
        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(request));
        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), request, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(ResListResponse response) {
                // Cleared before refilling, so albums removed on the server also leave the local
                // list.
                albumVoList.clear();
                if (response.getAlbpb().getDataList() != null) {
                    for (int i = 0; i < response.getAlbpb().getDataList().size(); i++) {
                        albumVoList.add(((AlbumVo) response.getAlbpb().getDataList().get(i)).getCode());
                    }
                }
                setCollectUI();
            }
        });
    }

    /**
     * 收藏当前专辑
     */
    private void addCollect(String albumCode, CollectContract.Callback<StoreAddResponse> callback) {
        StoreAddRequest request = new StoreAddRequest();
        request.setResCode(albumCode);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        request.setLimitNum(100);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_add_res(""), request, new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                LogUtils.e("error==>", e);
                if (callback != null) {
                    callback.onFail(null);
                }
            }

            @Override
            public void onSuccess(StoreAddResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void delCollect(String[] codes, CollectContract.Callback<StoreDelResponse> callback) {
        StoreDelRequest request = new StoreDelRequest();
        request.setUserId(UserIdUtil.getCurrentId());
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setCodes(codes);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), request, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                LogUtils.e("error==>", e);
                if (callback != null) {
                    callback.onFail(null);
                }
            }

            @Override
            public void onSuccess(StoreDelResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 已收藏则取消收藏，否则收藏当前专辑
     */
    private void addOrDelCollect() {
        ResVo resVo = mPlayListManager.getCurrentResVo();
        if (resVo == null) {
            return;
        }
        if (albumVoList.contains(resVo.getAlbumCode())) {
            delCollect(new String[]{resVo.getAlbumCode()}, new CollectContract.Callback<StoreDelResponse>() {
                @Override
                public void onFail(StoreDelResponse response) {
                    if (response != null) {
                        ToastUtils.showToastShort(getContext(), response.getText());
                    }
                }

                @Override
                public void onSuccess(StoreDelResponse response) {
                    if (response.getCode() == ConstantCode.code_success) {
                        // Removes by value (List.remove(Object)), taking out the first matching
                        // code.
                        albumVoList.remove(resVo.getAlbumCode());
                        setCollectUI();
                        ToastUtils.showToastShort(getContext(), "删除收藏成功");
                    } else {
                        ToastUtils.showToastShort(getContext(), "删除收藏失败");
                    }
                }
            });
        } else {
            addCollect(resVo.getAlbumCode(), new CollectContract.Callback<StoreAddResponse>() {
                @Override
                public void onFail(StoreAddResponse response) {
                    if (response != null) {
                        ToastUtils.showToastShort(getContext(), response.getText());
                    }
                }

                @Override
                public void onSuccess(StoreAddResponse response) {
                    if (response.getCode() == ConstantCode.code_success) {
                        albumVoList.add(resVo.getAlbumCode());
                        setCollectUI();
                        ToastUtils.showToastShort(getContext(), "收藏成功");
                    } else if (response.getCode() == 20000006) {
                        // 收藏数量已达上限
                        ToastUtils.showToastCenter(context, "最多可收藏100戏曲，\n请整理收藏夹后再来", 1);
                    } else {
                        ToastUtils.showToastShort(getContext(), "收藏失败");
                    }
                }
            });
        }
    }

    /**
     * 根据收藏专辑列表设置收藏按钮的状态
     */
    private void setCollectUI() {
        if (mImageViewCollect == null || mPlayerService == null) {
            return;
        }
        if (mPlayListManager == null || mPlayListManager.getCurrentResVo() == null) {
            return;
        }
        if (albumVoList.size() > 0) {
            if (albumVoList.contains(mPlayListManager.getCurrentResVo().getAlbumCode())) {
                mImageViewCollect.setImageResource(R.drawable.selector_collect_ok);
            } else {
                mImageViewCollect.setImageResource(R.drawable.selector_collect_no);
            }
        } else {
            mImageViewCollect.setImageResource(R.drawable.selector_collect_no);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        hasCreateFragment = true;
        parentActivity = getActivity();
        context = getContext();
        // Stamps today's date on the shared player log record, and the later steps add their
        // timings and errors to it.
        PlayerLogManager.getInstance().getRecord().date = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultDateFormat.get());
        initPlayerManager();
        initPlay();
        initView();
        return rootView;
    }

    /**
     * new Handler() binds to the calling thread's looper, which is the main thread here because
     * this runs from onCreateView. The resource type 2 set at the end is what getResType and
     * reqResInfoData read back.
     */
    public void initPlayerManager() {
        Loger.i(TAG, "initPlayerManager: 初始化播放相关的类");
        // 初始化播放器
        mPlayerService = new PlayerManager(getContext());
        // 初始化歌曲接口信息类
        mPlayListManager = new RadioPlayListManager(getContext(), new Handler(), this, getUserId(), reqPageSize);
        //歌曲监听事件
        iPlayerStateListener = new RadioPlayStateListener(this);
        // 设置专辑类型
        mPlayListManager.setResType(2);
    }

    /**
     * Each getter is called once. A null view is allowed and simply gets no listener.
     * updateTextView re-fetches the name views later if they were still null here.
     */
    private void initView() {
        mSeekBar = getSeekBarView();
        mTextViewSongName = getSongNameView();
        mTextViewNextSongName = getNextSongNameView();
        mTextViewCurrentTime = getCurrentTimeView();
        mTextViewCountTime = getCountTimeView();
        mTextViewAllCount = getAllCountView();
        mPlayPauseTextView = getPlayPauseTextView();
        // 上一首
        mImageViewPlayPrevious = getPlayPreviousButton();
        // 播放或暂停
        mImageViewPlayPause = getPlayPauseButton();
        // 下一首
        mImageViewPlayNext = getPlayNextButton();
        // 收藏
        mImageViewCollect = getCollectButton();
        // 回广播页
        mImageViewToRadio = getRadioButton();

        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            mSeekBar.setOnKeyListener(mSeekBarListener); // 默认或键盘操作实现seek操作
        }
        if (mImageViewPlayPrevious != null) {
            mImageViewPlayPrevious.setOnClickListener(this);
        }
        if (mImageViewPlayPause != null) {
            mImageViewPlayPause.setOnClickListener(this);
        }
        if (mImageViewPlayNext != null) {
            mImageViewPlayNext.setOnClickListener(this);
        }
        if (mImageViewCollect != null) {
            mImageViewCollect.setOnClickListener(this);
        }
        if (mImageViewToRadio != null) {
            mImageViewToRadio.setOnClickListener(this);
        }
    }

    /**
     * Binds the seek handler to this fragment before any seek can be posted. The isRegistered
     * check avoids the exception EventBus throws on a second register call.
     */
    private void initPlay() {
        mHandler.setRadioFragment(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册订阅者，否则无法收到事件
        }
        getCollectData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser && mPlayerService != null && mPlayerService.isPlaying()) {
            mPlayerService.pauseMedia();
            Log.e(TAG, "暂停播放");
        }
        updatePlayUI();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        hasCreateFragment = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayListListener(PlayListDataBean bean) {
        if (bean == null) {
            return;
        }
        if (!bean.mSuccess) {
            ToastUtils.showToastShort(getContext(), "获取播放数据失败");
        } else if (bean.mIsGoPlay) {
            reqResInfoData();
        }
    }

    /**
     * Uses the list manager's resource type, which initPlayerManager set to 2, when requesting
     * details of the current item.
     */
    private void reqResInfoData() {
        if (mPlayListManager == null || mPlayListManager == null) {
            return;
        }
        ResVo currentResVo = mPlayListManager.getCurrentResVo();
        if (currentResVo != null) {
            reqCurrentData(currentResVo, mPlayListManager.getResType());
        }
    }

    protected void updateTvTime() {

    }

    /**
     * 打开视频
     *
     * @param path 播放地址
     */
    public void openVideo(String path) {
        PlayerLogManager.getInstance().getRecord().openVideoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (mPlayerService == null) {
            PlayerLogManager.getInstance().getRecord().openVideoError = "mPlayerService is null";
            return;
        }
        if (TextUtils.isEmpty(path)) {
            PlayerLogManager.getInstance().getRecord().openVideoError = "playUrl is null or empty";
            return;
        }
        mPlayerService.setListener(iPlayerStateListener);
        mPlayerService.setDataSource(path);
    }

    /**
     * When seekTo reports failure, the position is kept in mSeekWhenPrepared. A successful seek
     * clears any position still waiting there.
     */
    public void seekToMedia(int seekPosition) {
        Loger.i(TAG, "seekToMedia: 父类seekPosition = " + seekPosition);
        if (mPlayerService == null) {
            return;
        }
        if (mPlayerService.seekTo(seekPosition)) {
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = seekPosition;
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the views bound in initView, so a subclass
        // view that was not returned by the getters does nothing here.
        if (v == mImageViewPlayPrevious) {
            // 点击上一首
            playPreviousSong();
        } else if (v == mImageViewPlayPause) {
            // 点击播放或停止
            onClickPlayPause();
        } else if (v == mImageViewPlayNext) {
            // 点击下一首
            playNextSong();
        } else if (v == mImageViewCollect) {
            // 收藏或者取消收藏
            if (!UserConfig.isMember()) {
                MemberDelegate.open2LoginWeb(context, false);
            } else {
                addOrDelCollect();
            }
        } else if (v == mImageViewToRadio) {
            // Saves the current type and value before opening the radio activity.
            mPlayLogManager.saveTypeAndValue(); // 保存当前播放的类型和值
            new BaseCommon(getActivity()).openRadioPlayActivity();
        }
    }


    /**
     * 点击播放暂停按钮，暂停或播放
     */
    public void onClickPlayPause() {
        if (mPlayerService.isPlaying()) {
            mPlayerService.pauseMedia();
            // 手动触发暂停播放
            user_play_state = 11;
            Log.e(TAG, "暂停播放");
        } else {
            Log.e(TAG, "开始播放");
            mPlayerService.startPlayback();
            // 开始播放
            user_play_state = 10;
        }
        updatePlayUI();
    }

    /**
     * Pops this fragment when the back stack has an entry, and otherwise lets the activity handle
     * back.
     */
    public void finishFragment() {
        // 返回栈为空时交给Activity处理返回
        if (!getActivity().getSupportFragmentManager().popBackStackImmediate()) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Runs after reqCurrentData succeeds, so the name and count labels match the refreshed current
     * resource.
     */
    protected void updateCurrentResVoUI() {
        updateTextView();
        updateCollect();
    }

    /**
     * 更新textView内容
     */
    public void updateTextView() {
        if (mPlayListManager == null) {
            return;
        }
        ResVo resVo = mPlayListManager.getCurrentResVo();
        if (resVo == null) {
            return;
        }
        // 控件未获取时重新获取
        if (mTextViewSongName == null || mTextViewNextSongName == null) {
            mTextViewSongName = getSongNameView();
            mTextViewNextSongName = getNextSongNameView();
            mTextViewAllCount = getAllCountView();
        }
        if (mTextViewSongName != null) {
            mTextViewSongName.setVisibility(View.VISIBLE);
            mTextViewSongName.setText("正在播放：" + resVo.getName());
        }
        if (mTextViewAllCount != null) {
            mTextViewAllCount.setVisibility(View.VISIBLE);
            mTextViewAllCount.setText("共" + mPlayListManager.getTotalCount() + "集");
        }
    }

    /**
     * 播放上一首歌曲
     */
    protected void playPreviousSong() {
        if (mPlayListManager != null) {
            mPlayLogManager.cleanSP(getActivity());
            playLastAndNextMedia(1);
        }
    }

    /**
     * 播放下一首
     */
    protected void playNextSong() {
        if (mPlayListManager != null) {
            mPlayLogManager.cleanSP(getActivity());
            playLastAndNextMedia(2);
        }
    }

    /**
     * 当前播放状态
     */
    public boolean isPlayerStart() {
        // True only when the player's state equals PlayerManager.player_state_started.
        return mPlayerService.getPlayerState() == PlayerManager.player_state_started;
    }

    public void pauseMedia() {
        if (mPlayerService == null) {
            return;
        }
        mPlayerService.pauseMedia();
    }

    /**
     * 取消播放，重置状态
     */
    public void resetPlayerAbout() {
        // Pauses the current item and restores state 10, so the next item may start automatically
        // through startMedia.
        pauseMedia();
        user_play_state = 10;
    }

    /**
     * Starts playback only when isStartMedia allows it, then refreshes the play icon and
     * favourites.
     */
    public void startMedia() {
        if (mPlayerService == null) {
            return;
        }
        if (isStartMedia()) {
            mPlayerService.startPlayback();
            updatePlayUI();
        }
    }

    public boolean isStartMedia() {
        // For example, after a manual pause (state 11) this is false even while resumed, and in
        // state 10 it is still false while the fragment is paused.
        return user_play_state == 10 && isFragmentOnResume;
    }

    @Override
    public abstract boolean onFragmentKeyDown(int keyCode, KeyEvent event);

    @Override
    public abstract boolean onFragmentKeyUp(int keyCode, KeyEvent event);

    @Override
    public abstract boolean fragmentDispatchKeyEvent(KeyEvent event);

    @Override
    public void onPause() {
        super.onPause();
        isFragmentOnResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentOnResume = true;
    }

    /**
     * 播放指定位置的视频
     *
     * @param position 在集合中的下标
     */
    public void playAppointMedia(int position) {
        // Plays item position of the list manager's current type and value.
        Loger.i(TAG, "playAppointMedia: 播放指定视频 position = " + position);
        playMediaEntrance(mPlayListManager.getType(), mPlayListManager.getValue(), position);
    }

    /**
     * 通过播放列表获取播放地址
     *
     * @param position 点击item在集合的下标
     */
    public void playMediaEntrance(String type, String value, int position) {
        // Resets the pause state before the new request, so a manual pause on the old item does
        // not block the next one.
        resetPlayerAbout();
        mPlayListManager.reqDataAndPlay(type, value, position);
    }

    /**
     * Copies the server's flag onto the cached current ResVo so the list copy agrees with the
     * detail data. The UI is refreshed only when the response code is code_success.
     */
    public void reqCurrentData(ResVo resVo, int resType) {
        ResInfoRequest request = new ResInfoRequest();
        request.setResType(resType);
        request.setProject("lxyyad");
        request.setAlbumCode(resVo.getAlbumCode());
        request.setUserId(UserIdUtil.getUserId());
        request.setNodeCode(ConstantValue.nodeCode);
        request.setResCode(resVo.getCode());
        NetEntity.sendPostJson(" http://203.0.113.8:25603/API_ROP/res/get/info", request, new BeanResponseCallback<ResInfoResponse>(ResInfoResponse.class) {

            @Override
            public void onSuccess(ResInfoResponse response) {
                if (response != null && response.getCode() == ConstantCode.code_success) {
                    ResVo resVo2 = response.getRes();
                    if (mPlayListManager != null && resVo2 != null) {
                        ResVo curResVo = mPlayListManager.getCurrentResVo();
                        // list与专辑flag一致性校验
                        int cacheResFlag = resVo2.getFlag();
                        if (curResVo != null) {
                            curResVo.setFlag(cacheResFlag);
                        }
                    }
                    updateCurrentResVoUI();
                }
            }
        });
    }

    /**
     * 设置播放地址
     */
    public void setMediaSourceData(String url, int token) {
        // mPlayUrl is stored even when the token check fails. If the list manager's token has
        // moved on, for example 6 while this URL was requested under 5, the URL is only logged and
        // never opened.
        Loger.i(TAG, "setMediaSourceData: token = " + token);
        mPlayUrl = url;
        // 把进度改为0
        mSeekWhenPrepared = 0;
        PlayerLogManager.getInstance().getRecord().setMediaSourceDataTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        PlayerLogManager.getInstance().getRecord().setMediaSourceData = url;
        if (mPlayListManager != null && mPlayListManager.getToken() == token) {
            openVideo(url);
        } else {
            PlayerLogManager.getInstance().getRecord().setMediaSourceDataError = "mPlayListManager is null or token error";
        }
    }

    public static void setPlayUrlHelper(PlayUrlHelper playUrlHelper) {
        // Writes the static field on BasePlayFragment, which handlerMediaUrl reads, so one helper
        // applies to every instance.
        BasePlayFragment.playUrlHelp = playUrlHelper;
    }

    //加载播放地址
    public void handlerMediaUrl(String mediaUrl, long time, int token) {
        // With a helper, the final URL arrives through playUrlCallback, either as a PlayResVo that
        // re-enters handlerPlayResVo or as a plain URL for setMediaSourceData. Without a helper
        // the URL goes straight to setMediaSourceData. time is passed only to the helper.
        PlayerLogManager.getInstance().getRecord().handlerMediaUrlTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (TextUtils.isEmpty(mediaUrl)) {
            PlayerLogManager.getInstance().getRecord().handlerMediaUrlError = "playUrl is null";
            return;
        }
        PlayUrlHelper playUrlHelp = BasePlayFragment.playUrlHelp;
        if (playUrlHelp != null) {
            Loger.i(TAG, "handlerMediaUrl: 进入url帮助类获取播放路径");
            playUrlHelp.handlePlayUrl(mediaUrl, time, playUrlCallback, token);
        } else {
            setMediaSourceData(mediaUrl, token);
        }
    }

    /**
     * Routes helper results back into the token-checked steps, which reqPlayResInfo also uses for
     * its own response.
     */
    PlayUrlCallback playUrlCallback = new PlayUrlCallback() {
        @Override
        public void onPlayResVo(PlayResResponse playRes, int token) {
            handlerPlayResVo(playRes.getPlayres(), token);
        }

        @Override
        public void onPlayUrl(String url, int token) {
            setMediaSourceData(url, token);
        }
    };

    public void handlerPlayResVo(PlayResVo playResVo, int token) {
        // Stale tokens are dropped before any field changes. A null PlayResVo or an empty URL
        // shows the no-source toast, which is skipped when the fragment has no context.
        PlayerLogManager.getInstance().getRecord().handlerPlayResVoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (mPlayListManager.getToken() != token) {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVoError = "token error";
            return;
        }
        Context context = getContext() != null ? getContext().getApplicationContext() : null;
        if (playResVo == null) {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVoError = "playResVo is null";
            if (context != null) {
                Toast.makeText(context, R.string.video_source_no, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        this.playResVo = playResVo;
        int allTime = playResVo.getAllTime();
        // 转成毫秒
        playResVo.setAllTime(allTime * 1000);
        long playTime = playResVo.getTime();
        String playUrl = playResVo.getPlayurl();
        Loger.i(TAG, "handlerPlayResVo: 对播放路径是否为空，进行处理");
        if (TextUtils.isEmpty(playUrl)) {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVoError = "playUrl is null";
            if (context != null) {
                Toast.makeText(context, R.string.video_source_no, Toast.LENGTH_SHORT).show();
            }
            // Clearing the stored PlayResVo makes getPlayAllTime return 0 for an unplayable item.
            this.playResVo = null;
        } else {
            PlayerLogManager.getInstance().getRecord().handlerPlayResVo = "playResVo code = " + playResVo.getCode() + " playUrl =" + playResVo.getPlayurl();
            handlerMediaUrl(playUrl, playTime, token);
        }
    }

    public void setAlbumList(List<AlbumResVo> albumList) {
        this.albumList = albumList;
    }

    public List<AlbumResVo> getAlbumList() {
        return albumList;
    }

    public void setAlbumPosition(int albumPosition) {
        this.albumPosition = albumPosition;
    }

    public int getAlbumPosition() {
        return albumPosition;
    }

    public int getResType() {
        return mPlayListManager.getResType();
    }

    /**
     * 播放上一集或下一集
     *
     * @param switchover_media 1 上一集，2 下一集
     */
    public void playLastAndNextMedia(int switchover_media) {
        Loger.i(TAG, "playLastAndNextMedia: 播放上一首或下一首 switchover_media = " + switchover_media);
        if (mPlayListManager.isLastPosition() && switchover_media == 2) {// 最后一个
            LogUtils.e("jc", "play next album");
            if (albumList != null && albumList.size() > 0) {
                albumPosition++;
                if (albumPosition > albumList.size() - 1) {
                    albumPosition = 0;
                }
                setAlbumPosition(albumPosition);
                mPlayListManager.reqDataAndPlay(mPlayListManager.getType(), albumList.get(albumPosition).getCode(), 0);
            }
        } else if (mPlayListManager.isFirstPosition() && switchover_media == 1) {// 第一个
            LogUtils.e("jc", "play pre album");
            if (albumList != null && albumList.size() > 0) {
                albumPosition--;
                if (albumPosition < 0) {
                    albumPosition = 0;
                }
                setAlbumPosition(albumPosition);
                mPlayListManager.reqDataAndPlay(mPlayListManager.getType(), albumList.get(albumPosition).getCode(), 0);
            }
        } else {
            LogUtils.e("jc", "play this album");
            playMediaEntrance(mPlayListManager.getType(), mPlayListManager.getValue(), mPlayListManager.getLastOrNextPosition(switchover_media));
        }
    }

    /**
     * 根据资源请求播放地址
     *
     * @param resVo
     */
    public void playMedia(ResVo resVo, int token) {
        // Drops the request when the token is stale, and otherwise fetches the play address for
        // the resource's code.
        PlayerLogManager.getInstance().getRecord().playMediaTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (mPlayListManager.getToken() != token) {
            PlayerLogManager.getInstance().getRecord().playMediaError = "token error";
            return;
        }
        if (resVo != null) {
            reqPlayResInfo(resVo.getCode(), token);
        } else {
            PlayerLogManager.getInstance().getRecord().playMediaError = "resVo is null";
        }
    }

    protected void reqPlayResInfo(String resCode, int token) {
        if (isDebug) {
            LogUtils.i(TAG, "reqPlayResInfo: " + resCode);
        }
        // 获取媒资点播串，用于节目的播放
        RadioPlayAddress address = new RadioPlayAddress();
        // Any response, whatever its code, goes to playUrlCallback.onPlayResVo. A missing
        // PlayResVo then ends in handlerPlayResVo's no-source toast, while network errors are only
        // written to the log record.
        address.setPx(2);
        address.setResCode(resCode);
        address.setResType(2);
        LogUtils.e("PlarUrlHelperRadio", "getPlayResVo, PlayResRequest = " + new Gson().toJson(address));
        NetEntity.sendPostJson(RequestUrl.MUSIC_URL, address, new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                PlayerLogManager.getInstance().getRecord().getPlayResVoError = e.getCause() + " " + e.getMessage();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(PlayResResponse response) {
                playUrlCallback.onPlayResVo(response, token);
            }
        });
    }
}
