/*
 * A compact player bar that supplies its own views to RadioBasePlayFragment through the getter
 * overrides and registers with RadioBarTimer, whose ticks call update() to refresh progress. The
 * first time it becomes visible it either resumes the play log saved by mPlayLogManager or fetches
 * a tag album list and plays the first album from its first track. Becoming hidden pauses
 * playback. onPause saves the play log only while visible with a non-empty album list. onResume
 * schedules a resume one second later, but only after that first visible pass has cleared isFirst.
 */
package com.brivetor.lib_common.ui.fragment.radio;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.req.TagAlbumListRequest;
import com.brivetor.lib_common.bean.response.AlbumResPBResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.utils.RadioBarTimer;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.process.constant.ConstantCode;

import com.brivetor.lib_common.constant.SectType;

import java.util.List;

public class RadioBarFragment extends RadioBasePlayFragment implements RadioBarTimer.IMyTimer {

    private final static String TAG = RadioBarFragment.class.getSimpleName();
    private SeekBar seekBar;
    private boolean isFirst = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before init(), which looks up the seek bar in it, and before
        // super.onCreateView runs; every view getter below reads from it.
        this.rootView = inflater.inflate(R.layout.fragment_radio_bar, container, false);
        init();
        super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    protected SeekBar getSeekBarView() {
        // Returns the reference cached in init(), unlike the other getters, which search rootView
        // on every call.
        return seekBar;
    }

    @Override
    protected TextView getCountTimeView() {
        return this.rootView.findViewById(R.id.tv_seek_time);
    }

    @Override
    protected TextView getCurrentTimeView() {
        return this.rootView.findViewById(R.id.tv_show_time);
    }

    @Override
    protected TextView getPlayPauseTextView() {
        // This bar has no play/pause label and no next-song label, so both of these getters return
        // null.
        return null;
    }

    @Override
    protected ImageView getPlayPauseButton() {
        return this.rootView.findViewById(R.id.iv_play_pause);
    }

    @Override
    protected ImageView getPlayPreviousButton() {
        return this.rootView.findViewById(R.id.iv_play_previous);
    }

    @Override
    protected ImageView getPlayNextButton() {
        return this.rootView.findViewById(R.id.iv_play_next);
    }

    @Override
    protected ScrollTextView getSongNameView() {
        return this.rootView.findViewById(R.id.tv_song_curr);
    }

    @Override
    protected ScrollTextView getNextSongNameView() {
        return null;
    }

    @Override
    protected TextView getAllCountView() {
        return this.rootView.findViewById(R.id.tv_all_count);
    }

    @Override
    protected ImageView getCollectButton() {
        return this.rootView.findViewById(R.id.iv_collect);
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // All three key hooks return false, so this fragment claims none of the key events passed
        // to it.
        return false;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    @Override
    protected ImageView getRadioButton() {
        return this.rootView.findViewById(R.id.iv_to_radio);
    }

    private void init() {
        // The fragment is registered before the task starts, so update() is called from the first
        // tick onward.
        RadioBarTimer.getInstance().addIMyTimer(this);
        RadioBarTimer.getInstance().startTask();
        seekBar = this.rootView.findViewById(R.id.sb_seekBar);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        RadioBarTimer.getInstance().stopTask();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept so that onPause can tell whether the bar was on screen when deciding to save the
        // play log.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // This runs only on the first visible call. A non-empty saved type means an earlier
            // session exists, so that session is resumed; otherwise a default album is fetched.
            // Clearing isFirst stops this branch from running again and enables the delayed resume
            // in onResume.
            if (isFirst) {
                if (!TextUtils.isEmpty(mPlayLogManager.getSPType(getActivity()))) {
                    continuePlay();
                } else {
                    getAlbumData();
                }
                isFirst = false;
            }
            // On every visible call with a bound player service, control is handed to the base
            // class's play/pause handler.
            if (mPlayerService != null) {
                onClickPlayPause();
            }
        } else {
            // When hidden, an active player is paused; a player that is already stopped or paused
            // is left alone.
            if (mPlayerService != null && mPlayerService.isPlaying()) {
                mPlayerService.pauseMedia();
                Log.e(TAG, "暂停播放");
            }
        }

    }

    private boolean isVisibleToUser;

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerService.isPlaying()) {
            mPlayerService.pauseMedia();
            Log.e(TAG, "暂停播放");
        }
        // Saving only when visible with at least one album keeps a hidden bar or an empty list
        // from overwriting the stored log.
        if (isVisibleToUser && getAlbumList() != null && getAlbumList().size() > 0) {
            if (mPlayLogManager != null) {
                mPlayLogManager.saveTypeAndValue();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("jc", "RadioBarFragment" + " onResume");
        // The runnable posts to the calling thread's looper after 1000 ms. It resumes only if the
        // first visible pass has already run, so the first resume still comes from
        // setUserVisibleHint.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFirst) {
                    continuePlay();
                }
            }
        }, 1000);
    }

    private void continuePlay() {
        // All saved values are read through the activity, so there is nothing to restore while
        // detached.
        if (getActivity() == null) {
            return;
        }
        //判断有没有保存 如果有 继续播放上次
        String sp_type = mPlayLogManager.getSPType(getActivity());
        String sp_value = mPlayLogManager.getSPValue(getActivity());
        int sp_position = mPlayLogManager.getSPPosition(getActivity());
        int sp_playPosition = mPlayLogManager.getSPPlayPosition(getActivity());
        int sp_albumListPos = mPlayLogManager.getAlbumPosition(getActivity());
        List<AlbumResVo> albumResVos = mPlayLogManager.getAlbumList(getActivity());
        // The album list and its position are restored before playback is requested; -1 means no
        // album position was saved.
        if (albumResVos != null) {
            setAlbumList(albumResVos);
        }
        if (sp_albumListPos != -1) {
            setAlbumPosition(sp_albumListPos);
        }
        // Playback is requested only when both type and value were saved. sp_position is the start
        // index; sp_playPosition is only logged.
        if (!TextUtils.isEmpty(sp_type) && !TextUtils.isEmpty(sp_value)) {
            mPlayListManager.reqDataAndPlay(sp_type, sp_value, sp_position);
            Log.e(TAG, "type" + sp_type + "value" + sp_value + "savePostion" + sp_position + "playPostion" + sp_playPosition);
        }
    }

    private void getAlbumData() {
        // Asks for the first page, with up to 100 items, of a fixed tag's albums.
        TagAlbumListRequest request = new TagAlbumListRequest();
        request.setTagId("29307");
        request.setPx(1);
        request.setCur(1);
        request.setPageSize(100);
        request.setResType(2);
        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_TAG_DATA, "", request, new BeanResponseCallback<AlbumResPBResponse>(AlbumResPBResponse.class) {
            @Override
            public void onSuccess(AlbumResPBResponse response) {
                if (response != null && response.getCode() == ConstantCode.code_success) {
                    if (response.getPb() != null && response.getPb().getDataList() != null
                            && !response.getPb().getDataList().isEmpty()) {
                        //默认播放第一个专辑第一首
                        mPlayListManager.reqDataAndPlay(SectType.type_album, response.getPb().getDataList().get(0).getCode(), 0);
                        if (response.getPb().getDataList() != null) {
                            setAlbumList(response.getPb().getDataList());
                        }
                        // albumPosition is the base class's current value; it is reapplied only
                        // when it is not -1.
                        if (albumPosition != -1) {
                            setAlbumPosition(albumPosition);
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Called on each timer tick. Seek bar, time labels and checkAuth() are refreshed only in the
     * started or paused state; any other player state is skipped.
     */
    @Override
    public void update() {
        //判断播放状态 为状态3或4的时候才需要不停刷新数据
        if (mPlayerService.getPlayerState() == PlayerManager.player_state_started || mPlayerService.getPlayerState() == PlayerManager.player_state_paused) {
            updateSeekBar();
            updateTvTime();
            checkAuth();
        }
    }

}
