/*
 * Hosts the radio player screen: it builds the layout, embeds a RadioPlayListFragment for choosing
 * albums, and sets a randomly chosen page image as the background. On resume it registers with the
 * shared RadioPlayerTimer, whose update() ticks refresh the seek bar and time labels. Playback
 * either resumes from a paused state or starts from an album found by the intent's sect, which is
 * written to mPlayLogManager before the list fragment reloads. Each time the current item changes,
 * the disk artwork comes from that item's image or from a background-list request.
 */
package com.brivetor.lib_common.ui.fragment.radio;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.dr.iptv.msg.req.play.PlayBgListRequest;
import com.dr.iptv.msg.res.play.PlayBgListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.req.RadioSectReq;
import com.brivetor.lib_common.bean.response.AlbumResPBResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.RadioPlayerTimer;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.DiskView;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.process.PageProcess;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.Okhttps_host;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.lib_common.constant.SectType;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The base class drives playback through the view getters below; this subclass supplies only the
 * time labels, seek bar and song name.
 */
public class RadioPlayFragment extends RadioBasePlayFragment implements RadioPlayerTimer.IMyTimer {
    public static final String TAG = "RadioPlayFragment";
    public RadioPlayListFragment mRadioPlayListFragment;
    private RelativeLayout rlMain;
    /**
     * Guards timer registration so repeated onResume calls add this fragment to RadioPlayerTimer
     * only once.
     */
    private boolean isFirst = true;
    private ScrollTextView tvSing;
    private SeekBar seekBar;
    private DiskView mDiskView;

    public TextView tvPopText;


    @Override
    protected void updateCurrentResVoUI() {
        super.updateCurrentResVoUI();
        // After the base refresh, the disk artwork is fetched again for the new current item.
        reqImageUrl();
    }

    /**
     * 播放上一次的列表
     */
    private void continuePlay() {
        // Restores the album list and album position saved in mPlayLogManager, even when no type
        // or id was saved.
        String type = mPlayLogManager.getSPType(getActivity());
        String id = mPlayLogManager.getSPValue(getActivity());
        int radioPosition = mPlayLogManager.getSPPosition(getActivity());
        mPlayLogManager.getSPPlayPosition(getActivity());
        int albumPosition = mPlayLogManager.getAlbumPosition(getActivity());
        List<AlbumResVo> albumList = mPlayLogManager.getAlbumList(getActivity());
        if (albumList != null)
            setAlbumList(albumList);
        if (albumPosition != -1)
            setAlbumPosition(albumPosition);
        // Playback restarts only when both a saved type and id exist; otherwise only the album
        // list state is restored.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            return;
        }

        // radioPosition is the saved index inside the album, so playback resumes at the same
        // track.
        mPlayListManager.reqDataAndPlay(type, id, radioPosition);
    }

    private void getSectAlbumList(String sect) {
        List<String> list = new ArrayList<>();
        list.add(sect);
        RadioSectReq radioSectReq = new RadioSectReq();
        // Asks for page 1 with up to 300 albums of the single given sect, so an album past the
        // first 300 is never matched.
        radioSectReq.setResType(2);
        radioSectReq.setSect(list);
        radioSectReq.setPageSize(300);
        radioSectReq.setCur(1);
        radioSectReq.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(getActivity(), RequestUrl.RADIO_ALBUM, "", radioSectReq, new BeanResponseCallback<AlbumResPBResponse>(AlbumResPBResponse.class) {
            @Override
            public void onSuccess(AlbumResPBResponse bean) {
                // A failed, empty or malformed response leaves the saved play state untouched.
                if (bean == null || bean.getCode() != ConstantCode.code_success || bean.getPb() == null || bean.getPb().getDataList() == null || bean.getPb().getDataList().size() <= 0) {
                    return;
                }
                String type = getActivity().getIntent().getStringExtra(IntentExtras.type);
                String id = getActivity().getIntent().getStringExtra(IntentExtras.value);
                int radioPosition = getActivity().getIntent().getIntExtra(IntentExtras.position, 0);
                List<AlbumResVo> dataList = bean.getPb().getDataList();
                // Finds the album whose code equals the intent's value; for a match at index 5 the
                // saved album position is 5 and the play position starts at 0.
                for (int i = 0; i < dataList.size(); i++) {
                    AlbumResVo albumResVo = dataList.get(i);
                    if (id.equals(albumResVo.getCode())) {
                        mPlayLogManager.saveSPValue(getActivity(), id);
                        mPlayLogManager.saveSPType(getActivity(), type);
                        mPlayLogManager.saveSPPosition(getActivity(), radioPosition);
                        mPlayLogManager.saveSPPlayPosition(getActivity(), 0);
                        mPlayLogManager.saveAlbumPosition(getActivity(), i);
                        mPlayLogManager.saveAlbumList(getActivity(), dataList);
                        mPlayLogManager.saveSect(getActivity(), dataList.get(i).getSect());
                        // The list fragment reloads only after every value is saved, so it reads
                        // the new album list and sect.
                        mRadioPlayListFragment.getData();
                        break;
                    }
                }
            }
        }, false);
    }


    /**
     * Returns null because the layout has no view for this role; the same holds for the other null
     * getters here.
     */
    @Override
    protected ScrollTextView getNextSongNameView() {
        return null;
    }

    @Override
    protected ImageView getRadioButton() {
        return null;
    }

    @Override
    protected TextView getAllCountView() {
        return null;
    }

    @Override
    protected TextView getCurrentTimeView() {
        return rootView.findViewById(R.id.tv_show_time);
    }

    @Override
    protected TextView getCountTimeView() {
        return rootView.findViewById(R.id.tv_seek_time);
    }

    @Override
    protected SeekBar getSeekBarView() {
        return seekBar;
    }

    @Override
    protected ScrollTextView getSongNameView() {
        return rootView.findViewById(R.id.tv_song_curr);

    }

    @Override
    protected ImageView getPlayPauseButton() {
        return null;
    }

    @Override
    protected TextView getPlayPauseTextView() {
        return null;
    }

    @Override
    protected ImageView getPlayPreviousButton() {
        return null;
    }

    @Override
    protected ImageView getCollectButton() {
        return null;
    }

    @Override
    protected ImageView getPlayNextButton() {
        return null;
    }

    @Override
    protected String getUserId() {
        return UserIdUtil.getCurrentId();
    }

    @Override
    public void onClickPlayPause() {
        super.onClickPlayPause();
        // Syncs the disk animation with the player state after the base class has toggled
        // playback.
        if (mDiskView != null && mPlayerService != null) {
            if (mPlayerService.isPlaying()) {
                mDiskView.play();
            } else {
                mDiskView.onPause();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initView, which looks up every view under it.
        rootView = inflater.inflate(R.layout.fragment_radio_play, container, false);
        initView();
        // initView runs first because getData's callback sets the background on rlMain.
        getData();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    private void getData() {
        // Loads the page under the key "ott_lyh2.3_ting" and uses one of its extra elements as the
        // screen background.
        new PageProcess(context).get("ott_lyh2.3_ting", new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse bean) {
                List<ElementVo> extrecs = bean.getPage().getExtrecs();
                if (extrecs != null && !extrecs.isEmpty()) {
                    // Picks a random index below the list size; with 4 elements it is 0 to 3.
                    int i = new Random().nextInt(extrecs.size());
                    Glide.with(getActivity())
                            .load(GlideUtils.checkUrl(bean.getPage().getExtrecs().get(i).getImageVA()))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    rlMain.setBackground(resource);
                                }
                            });
                }

            }
        }, false);
    }

    private void initView() {
        // The list fragment gets this fragment so it can call back; it is placed into rl_play_list
        // with slide animations.
        mRadioPlayListFragment = new RadioPlayListFragment(this);
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out)
                .replace(R.id.rl_play_list, mRadioPlayListFragment)
                .commit();
        mRadioPlayListFragment.setOnResItemClickListener(new RadioPlayListFragment.OnResItemClickListener() {
            @Override
            public void onResItemClick(List<AlbumResVo> albumResVos, int position, int currentPosition) {
                // Clears the saved play log before the new album starts, so stale state is not
                // restored later.
                mPlayLogManager.cleanSP(getActivity());
                // A position of -1 means no album was picked, so neither playback nor the album
                // position changes.
                if (position != -1) {
                    reqDataToPlay(SectType.type_album, albumResVos.get(position).getCode(), currentPosition);
                }
                if (albumResVos != null && albumResVos.size() > 0) {
                    setAlbumList(albumResVos);
                }
                if (position != -1) {
                    setAlbumPosition(position);
                }
            }
        });
        tvSing = rootView.findViewById(R.id.tv_sing);
        // Keeps the play list panel drawn above the other views in the layout.
        rootView.findViewById(R.id.rl_play_list).bringToFront();
        tvPopText = rootView.findViewById(R.id.tv_pop_text);
        mDiskView = rootView.findViewById(R.id.disk_view);
        rlMain = rootView.findViewById(R.id.rl_main);
        seekBar = rootView.findViewById(R.id.sb_seekBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the shared timer task when the fragment is destroyed.
        mPlayerService.releasePlayer();
        RadioPlayerTimer.getInstance().stopTask();
        if (mDiskView != null) {
            mDiskView.onDestroy();
        }

    }

    private void reqImageUrl() {
        // Uses the item's own image when present and otherwise asks the server for a background
        // list.
        if (mPlayListManager != null) {
            ResVo currentResVo = mPlayListManager.getCurrentResVo();
            if (currentResVo != null) {
                String image = currentResVo.getImage();
                if (TextUtils.isEmpty(image)) {
                    getPlayBgList(currentResVo);
                } else {
                    setDiskImage(image);
                }
            }
        }
    }


    public void getPlayBgList(ResVo res) {
        PlayBgListRequest request = new PlayBgListRequest();
        request.setResCode(res.getCode());
        request.setArtistCode(res.getArtistCode());
        // Posts the resource and artist codes to the background-list endpoint on the Host_rop
        // host.
        NetEntity.sendPostJson( Okhttps_host.Host_rop + "/play/get/bglist", request,
                new BeanResponseCallback<PlayBgListResponse>(PlayBgListResponse.class) {
                    @Override
                    public void onSuccess(PlayBgListResponse bean) {
                        // An empty image list keeps the current disk artwork; otherwise the first
                        // image is used.
                        if (bean.getImages().size() <= 0) return;
                        setDiskImage(bean.getImages().get(0));
                    }
                });
    }

    private void setDiskImage(String image) {
        // The disk stops spinning while its image is replaced.
        mDiskView.pause();
        mDiskView.setDiskImage(image);
        if (mDiskView != null && mPlayerService != null) {
            // After 2000 ms the disk restarts, spinning according to whether the player has
            // started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the restart when the fragment is no longer attached to an activity by
                    // the time the delay ends.
                    if (getActivity() != null) {
                        mDiskView.onCreate(isPlayerStart());
                    }

                }
            }, 2000);
        }
    }



    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        // Keys control playback only while the play list is hidden; when it is shown they are left
        // to other handlers.
        if (mRadioPlayListFragment.isHidden()) {
            // Enter or D-pad center toggles play and pause, up goes to the previous song and down
            // to the next.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                onClickPlayPause();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {//上
                playPreviousSong();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//下
                playNextSong();
                return true;
            }
        }

        return false;
    }


    @Override
    public void update() {
        // Timer ticks refresh progress only while the player is started or paused, not while idle
        // or preparing.
        if (mPlayerService.getPlayerState() == PlayerManager.player_state_started || mPlayerService.getPlayerState() == PlayerManager.player_state_paused) {
            updateSeekBar();
            updateTvTime();
            checkAuth();
        }
    }

    @Override
    public void updateTextView() {
        super.updateTextView();
        ResVo res = mPlayListManager.getCurrentResVo();
        if (res != null) {
            // The artist name goes to tv_sing and the song name is shown with a "正在播放：" prefix.
            tvSing.setText(res.getArtistName());
            getSongNameView().setText("正在播放：" + res.getName());
        }
    }

    @Override
    public void initPlayerManager() {
        super.initPlayerManager();
    }

    public void reqDataToPlay(String type, String id, int currentPosition) {
        // A missing play list manager or an empty id stops the request before anything plays.
        if (mPlayListManager == null || TextUtils.isEmpty(id))
            return;
        mPlayListManager.reqDataAndPlay(SectType.type_album, id, currentPosition);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume registers this fragment as a timer listener and starts the shared task.
        if (isFirst) {
            RadioPlayerTimer.getInstance().addIMyTimer(this);
            RadioPlayerTimer.getInstance().startTask();
            isFirst = false;
        }
        boolean isDefaultPlay = getActivity().getIntent().getBooleanExtra("isDefaultPlay", false);

        Log.e("jc", "RadioPlayFragment onResume");
        // A paused player is resumed when isStartMedia holds; this pairs with onPause, which
        // pauses playback.
        if (mPlayerService != null && mPlayerService.getPlayerState() == PlayerManager.player_state_paused) {
            if (isStartMedia()) {
                onClickPlayPause();
            }
        } else if (isDefaultPlay) {
            reqDataToPlay(SectType.type_album, "", 0);
        } else {
            // With neither a paused player nor default play, the intent's sect selects the album
            // list to look up.
            String sect = getActivity().getIntent().getStringExtra("sect");
            if (!TextUtils.isEmpty(sect)) {
                getSectAlbumList(sect);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("jc", "RadioPlayFragment onPause");
        // Playback pauses whenever the fragment leaves the foreground, and onResume can resume it.
        if (mPlayerService != null && mPlayerService.isPlaying()) {
            mPlayerService.pauseMedia();
        }
    }
}
