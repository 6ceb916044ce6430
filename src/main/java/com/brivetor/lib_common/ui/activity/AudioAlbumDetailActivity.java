/*
 * Shows one audio album: it fetches the album's details and a paged song list from the RADIO_RES
 * endpoint, lists the songs in a RecyclerView, and drives the shared AudioPlayerManager through
 * the control buttons and a seek bar. onCreate reads the extras, binds views and listeners, and
 * registers the activity as a play-state listener, then requests page 1; later pages arrive
 * through load-more, triggered by a pull or by DPAD down on the last row. isBrowseStatus, captured
 * from whether the player was already playing, decides whether the first page only mirrors current
 * playback or is pushed into the player. Player callbacks update the mini-player, the highlighted
 * row and the progress bar, while the static lastPlayTime feeds the play report.
 */
package com.brivetor.lib_common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.req.RadioSectReq;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.AlbumDetailResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.enums.PlayMode;
import com.brivetor.lib_common.manager.AudioPlayerManager;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.adapter.AudioSongAdapter;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.RoundImageView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

/**
 * 音频专辑详情页面
 * 显示专辑信息和歌曲列表
 */
public class AudioAlbumDetailActivity extends BaseActivity implements AudioPlayerManager.PlayStateListener {

    private static final String TAG = "AudioAlbumDetailActivity";
    /**
     * Intent extra keys written by the start overloads and read back in getIntentData; only the
     * three-argument start sets the cover.
     */
    private static final String EXTRA_ALBUM_ID = "album_id";
    private static final String EXTRA_ALBUM_COVER = "album_cover";
    /**
     * Sent as the page size in every request; whether more pages exist is judged from the server's
     * total count, not from this value.
     */
    private static final int PAGE_SIZE = 20; // 每页加载20首歌曲

    private RecyclerView rvSongList;
    private ImageView ivAlbumCover;

    private TextView tvAlbumDesc;

    private TextView tvAlbumName;
    private AudioSongAdapter songAdapter;

    private SmartRefreshLayout refreshLayout;

    // 播放相关控件
    private SeekBar seekBarProgress;
    private TextView tvResidueTime;
    private ImageButton btnPlayMode;
    private ImageButton btnPrevious;
    private ImageButton btnPlayPause;
    private ImageButton btnNext;
    private ImageButton btnFavorite;

    // 正在播放小窗口控件
    private RoundImageView ivPlayingCover;
    private ImageView ivPlayingAnimation;
    private TextView tvPlayingTitle;

    private String albumId;
    private String albumCover;
    private AudioPlayerManager audioPlayerManager;
    /**
     * Holds the page-1 response; later pages are appended to its data list, so it holds every
     * loaded song and is the list handed to the player.
     */
    private AlbumDetailResponse currentAlbum; // 当前专辑

    // 分页相关
    private int currentPage = 1;
    /**
     * Set just before a request and cleared first thing in both callbacks, so a second load while
     * one is in flight returns early.
     */
    private boolean isLoading = false;
    /**
     * Recomputed after each successful page as totalCount > loaded item count, and forced false on
     * a null or empty page.
     */
    private boolean hasMoreData = true;

    // 进度条相关
    private boolean isUserSeeking = false; // 用户是否正在拖动进度条
    /**
     * Built on the main looper so the delayed runnable that clears isUserSeeking runs on the UI
     * thread.
     */
    private Handler progressHandler;
    /**
     * Kept so that a newer seek, or onDestroy, can remove a pending clear of isUserSeeking.
     */
    private Runnable resumeProgressRunnable;

    // 静态变量：判断是否是首次打开该页面
    private static boolean isFirstOpen = true;
    /**
     * Static like isFirstOpen, so both outlive a single activity instance; onProgressUpdate writes
     * it and reportPlayer sends it.
     */
    private static long lastPlayTime = 0; // 最近记录的播放进度（毫秒）

    // 播放状态跟踪：用于区分浏览状态和播放状态
    private boolean isBrowseStatus = false; // false=播放状态，true=浏览状态

    /**
     * 启动页面
     */
    public static void start(Context context, String albumId) {
        // Starts the page without a cover extra, so the cover can only come from the server's
        // album image.
        Intent intent = new Intent(context, AudioAlbumDetailActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        context.startActivity(intent);
    }

    /**
     * Returns false without starting anything when the context or album is null, the media type is
     * not 2, or the code is empty; otherwise it opens the page with the album code as its id.
     */
    public static boolean openIfAudioAlbum(Context context, AlbumVo albumVo) {
        if (context == null || albumVo == null || albumVo.getMediaType() != 2) return false;
        if (TextUtils.isEmpty(albumVo.getCode())) return false;
        start(context, albumVo.getCode());
        return true;
    }

    /**
     * 启动页面（带专辑封面）
     */
    public static void start(Context context, String albumId, String albumCover) {
        Intent intent = new Intent(context, AudioAlbumDetailActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        intent.putExtra(EXTRA_ALBUM_COVER, albumCover);
        context.startActivity(intent);
    }

    @Override
    protected boolean needShake() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_album_detail);

        // 获取传入参数
        getIntentData();

        // 初始化视图
        initViews();
        // The listeners are attached after initViews because they reference the view fields and
        // the adapter created there; initData runs before loadData so that the player and
        // isBrowseStatus are ready when the response arrives.
        initListeners();

        // 初始化数据
        initData();

        // 加载数据
        loadData();
    }

    /**
     * 获取Intent传入的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // The extras may be absent; albumId then stays null and loadData sends no request.
        if (intent != null) {
            albumId = intent.getStringExtra(EXTRA_ALBUM_ID);
            albumCover = intent.getStringExtra(EXTRA_ALBUM_COVER);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ivAlbumCover = findViewById(R.id.iv_album_cover);
        tvAlbumDesc = findViewById(R.id.tv_album_desc);

        tvAlbumName = findViewById(R.id.tv_album_name);

        rvSongList = findViewById(R.id.rv_song_list);
        rvSongList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here so that initListeners can attach its item-click listener.
        songAdapter = new AudioSongAdapter(this);
        rvSongList.setAdapter(songAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);

        // 初始化播放控件
        seekBarProgress = findViewById(R.id.seekbar_progress);
        tvResidueTime = findViewById(R.id.tv_residue_time);
        btnPlayMode = findViewById(R.id.btn_play_mode);
        btnPrevious = findViewById(R.id.btn_previous);
        btnPlayPause = findViewById(R.id.btn_play_pause);
        btnNext = findViewById(R.id.btn_next);
        btnFavorite = findViewById(R.id.btn_favorite);

        // 初始化正在播放小窗口控件
        ivPlayingCover = findViewById(R.id.iv_playing_cover);
        ivPlayingAnimation = findViewById(R.id.iv_playing_animation);
        tvPlayingTitle = findViewById(R.id.tv_playing_title);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // 播放模式切换
        btnPlayMode.setOnClickListener(v -> switchPlayMode());

        // 上一首
        btnPrevious.setOnClickListener(v -> playPrevious());

        // 播放/暂停
        btnPlayPause.setOnClickListener(v -> togglePlayPause());

        // 下一首
        btnNext.setOnClickListener(v -> playNext());

        // 收藏
        btnFavorite.setOnClickListener(v -> toggleFavorite());

        // SmartRefreshLayout监听（加载更多）
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Pull-to-refresh does nothing; only the load-more half of the listener has any
            // behaviour.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新不做处理
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上拉加载更多
                loadMoreSongs();
            }
        });

        // 为RecyclerView中的每个item添加按键监听，实现底部边界检测
        rvSongList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // A key listener is set on every row as it attaches. DPAD down on the last adapter
                // position, for example position 19 of 20 items, calls autoLoadMore, which reaches
                // loadMoreSongs through onLoadMore. The event is consumed in that case. Any other
                // key, or the same key while a load is running or no data remains, is passed on.
                view.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // 检查是否是最后一项
                        if (hasMoreData && !isLoading) {
                            int position = rvSongList.getChildAdapterPosition(v);
                            int itemCount = songAdapter.getItemCount();
                            if (position >= itemCount - 1) {
                                // 最后一项，触发加载更多
                                refreshLayout.autoLoadMore();
                                return true;
                            }
                        }
                    }
                    return false;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        // 进度条按键监听：检测左/右键拖动
        seekBarProgress.setOnKeyListener((v, keyCode, event) -> {
            // Pressing left or right marks a seek in progress so that onProgressUpdate stops
            // overwriting the position the SeekBar is moving to; the seek itself is applied on key
            // release in onKeyUp.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    isUserSeeking = true; // 标记用户正在拖动
                }
            }
            return false; // 不拦截，让SeekBar正常处理
        });

        // 进度条拖动监听
        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Previews the remaining time while the user drags. For example, progress 25 of a
                // 200000 ms track gives a seek time of 50000 ms and 150 s remaining, shown as
                // "02:30".
                if (fromUser && audioPlayerManager != null) {
                    // 用户拖动进度条，更新剩余时间显示
                    long duration = audioPlayerManager.getDuration();
                    if (duration > 0) {
                        long seekTime = (progress * duration) / 100;
                        long residueTime = duration - seekTime;
                        tvResidueTime.setText(formatDuration((int) (residueTime / 1000)));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动，暂停进度更新
                isUserSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖动，设置播放位置
                handleSeekBarStop();
            }
        });

        // 歌曲点击监听
        songAdapter.setOnItemClickListener((song, position) -> playSong(song, position));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取音频播放管理器
        audioPlayerManager = AudioPlayerManager.getInstance();
        // Captured before the listener is registered, so it reflects playback as it was when the
        // page opened.
        isBrowseStatus = audioPlayerManager.isPlaying();

        // 注册播放状态监听器
        audioPlayerManager.addPlayStateListener(this);

        // 初始化进度条Handler
        progressHandler = new Handler(Looper.getMainLooper());

        // 恢复播放模式
        restorePlayMode();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (albumId != null && !albumId.isEmpty()) {
            loadAlbumInfo(); // 加载专辑信息和歌曲列表
        }
    }

    /**
     * 加载专辑信息、封面和歌曲列表（使用 RADIO_RES 接口）
     * 使用默认设置：pageSize=20, resType=2
     */
    private void loadAlbumInfo() {
        // A first load resets paging, replaces the list and may hand the album to the player.
        loadAlbumData(false);
    }

    /**
     * 通用方法：加载专辑数据
     *
     * @param loadMore true-加载更多歌曲，false-加载专辑信息
     */
    private void loadAlbumData(boolean loadMore) {
        // 防止重复加载
        if (isLoading) {
            // The indicator is still finished on the early return, so the layout does not keep
            // showing a load that this call never started.
            finishRefreshOrLoadMore(loadMore);
            return;
        }

        // 如果是加载更多，检查是否已经没有更多数据
        if (loadMore && !hasMoreData) {
            finishRefreshOrLoadMore(loadMore);
            return;
        }

        // Page bookkeeping: after the first load the page is 1; load-more moves it to 2, and an
        // error moves it back to 1, so the next attempt asks for page 2 again.
        if (loadMore) {
            // 加载更多：页码+1
            currentPage++;
        } else {
            // 加载专辑信息：重置分页状态
            currentPage = 1;
            hasMoreData = true;
        }
        isLoading = true;

        RadioSectReq request = new RadioSectReq();
        request.setAlbumCode(albumId);
        request.setCur(currentPage);
        request.setResType(2); // 固定值：2
        request.setPageSize(PAGE_SIZE); // 固定值：20
        request.setUserId(UserIdUtil.getCurrentId());
        // Both callbacks clear isLoading before any other work, so an exception later in the
        // callback cannot leave loading stuck.
        NetEntity.sendPostJson(RequestUrl.RADIO_RES, request, new BeanResponseCallback<AlbumDetailResponse>(AlbumDetailResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                isLoading = false;
                if (loadMore) {
                    // 加载失败：回退页码，下次重新请求该页
                    currentPage--;
                }
                String errorMsg = loadMore ? "加载更多歌曲失败: " : "加载专辑信息失败: ";
                Toast.makeText(AudioAlbumDetailActivity.this, errorMsg + e.getMessage(), Toast.LENGTH_SHORT).show();
                finishRefreshOrLoadMore(loadMore);
            }

            @Override
            public void onSuccess(AlbumDetailResponse response) {
                isLoading = false;

                // A null body, page block or list ends paging; on a first load the album is then
                // neither stored nor sent to the player.
                if (response == null || response.getPb() == null || response.getPb().getDataList() == null) {
                    hasMoreData = false;
                    finishRefreshOrLoadMore(loadMore);
                    return;
                }

                if (loadMore) {
                    // 加载更多歌曲
                    if (response.getPb().getDataList().isEmpty()) {
                        hasMoreData = false;
                    } else {
                        // 处理试看标记：根据firstFlag标记前N首为非试看状态
                        if (currentAlbum != null && currentAlbum.getPb() != null) {
                            if (currentAlbum.getAlbum() != null && currentAlbum.getAlbum().getFirstFlag() > 0) {
                                int firstFlag = currentAlbum.getAlbum().getFirstFlag();
                                // The count is read before addAll so that each new song gets its
                                // global index. For example, with firstFlag 25 and 20 songs
                                // loaded, the next page marks i=0..4 (indices 20 to 24) with
                                // freeFlag 1 and the rest with 0.
                                int currentSongCount = currentAlbum.getPb().getDataList().size(); // 当前已加载的歌曲数
                                for (int i = 0; i < response.getPb().getDataList().size(); i++) {
                                    ResVo song = response.getPb().getDataList().get(i);
                                    int globalIndex = currentSongCount + i; // 全局索引
                                    song.setFreeFlag(globalIndex < firstFlag ? 1 : 0);
                                }
                            }
                            // The same songs go into the album's list, which is what
                            // syncAlbumInfoToPlayer hands to the player, and into the adapter, so
                            // that row positions and list indices stay aligned.
                            currentAlbum.getPb().getDataList().addAll(response.getPb().getDataList());
                            songAdapter.addData(response.getPb().getDataList());
                            // For example, with totalCount 45, the count after page 2 is 40 and
                            // more remain; after page 3 it reaches 45 and paging stops.
                            hasMoreData = response.getPb().getTotalCount() > songAdapter.getItemCount();
                        }
                    }
                } else {
                    // 加载专辑信息
                    currentAlbum = response;
                    // The header is filled before the list, so the cover and title appear even if
                    // the list turns out to be null.
                    updateAlbumInfo();

                    // 处理试看标记：根据firstFlag标记前N首为非试看状态
                    if (currentAlbum.getAlbum() != null && currentAlbum.getAlbum().getFirstFlag() > 0 && currentAlbum.getPb() != null && currentAlbum.getPb().getDataList() != null) {
                        int firstFlag = currentAlbum.getAlbum().getFirstFlag();
                        for (int i = 0; i < currentAlbum.getPb().getDataList().size(); i++) {
                            ResVo song = currentAlbum.getPb().getDataList().get(i);
                            // On the first page the list index is the global index, so the first
                            // firstFlag songs are flagged as free.
                            song.setFreeFlag(i < firstFlag ? 1 : 0);
                        }
                    }

                    // This replaces any previously shown list; a first load always starts from
                    // page 1.
                    songAdapter.setData(currentAlbum.getPb().getDataList());

                    updateFavoriteButton(); // 更新收藏状态
                    hasMoreData = response.getPb().getTotalCount() > songAdapter.getItemCount();
                    if (audioPlayerManager != null) {
                        // In browse mode the page only mirrors the song already playing. Otherwise
                        // the player receives this album's list and its playback is toggled.
                        if (isBrowseStatus) {
                            ResVo currentSong = audioPlayerManager.getCurrentPlayingSong();
                            updatePlayingStatus(currentSong);
                            updatePlayPauseStatus();
                            updateFavoriteButton();
                        } else {
                            syncAlbumInfoToPlayer();
                            audioPlayerManager.togglePlayPause();
                        }
                    }
                }
                // Reached on every non-null success path, so the refresh or load-more indicator
                // always ends.
                finishRefreshOrLoadMore(loadMore);
            }
        });
    }

    /**
     * 加载更多歌曲（使用 RADIO_RES 接口）
     * 使用默认设置：pageSize=20, resType=2
     */
    private void loadMoreSongs() {
        loadAlbumData(true);
    }


    /**
     * 完成刷新或加载更多
     */
    private void finishRefreshOrLoadMore(boolean loadMore) {
        // After a load-more, the footer either finishes normally or is switched to no-more-data,
        // which blocks further load-more. After a first load, the no-more-data state is reset from
        // hasMoreData, so a reload can re-enable paging.
        if (refreshLayout != null) {
            if (loadMore) {
                if (hasMoreData) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                refreshLayout.finishRefresh();
                if (hasMoreData) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }


    /**
     * 更新专辑信息
     */
    private void updateAlbumInfo() {
        if (currentAlbum == null || currentAlbum.getAlbum() == null) {
            return;
        }

        AlbumVo album = currentAlbum.getAlbum();
        // 更新专辑封面
        String imageUrl = album.getImg();
        // The album image is a path that needs Host_img prefixed; the cover extra is used as
        // given. If neither is present, no image is loaded.
        if (imageUrl != null) {
            GlideUtils.loadPicture(Okhttps_host.Host_img + imageUrl, ivAlbumCover);
        } else if (albumCover != null && !albumCover.isEmpty()) {
            GlideUtils.loadPicture(albumCover, ivAlbumCover);
        }

        tvAlbumName.setText(album.getName());
        tvAlbumDesc.setText(album.getDes());
    }

    /**
     * 播放指定歌曲
     */
    private void playSong(ResVo song, int position) {
        // 标记进入播放状态（用户主动点击歌曲）
        isBrowseStatus = false;

        if (audioPlayerManager != null) {
            // 先设置当前专辑信息到 AudioPlayerManager
            syncAlbumInfoToPlayer();
            audioPlayerManager.playSong(song, position, null);
        }
    }

    /**
     * 切换播放/暂停
     */
    private void togglePlayPause() {
        if (audioPlayerManager != null) {
            audioPlayerManager.togglePlayPause();
        }
    }

    /**
     * 播放上一首
     */
    private void playPrevious() {
        if (audioPlayerManager != null) {
            audioPlayerManager.playPrevious();
        }
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        if (audioPlayerManager != null) {
            audioPlayerManager.playNext();
        }
    }

    /**
     * 切换播放模式
     */
    private void switchPlayMode() {
        if (audioPlayerManager != null) {
            audioPlayerManager.switchPlayMode();
            // The button is redrawn from the player's mode after it switches, not from a locally
            // predicted value.
            updatePlayModeButton();
        }
    }


    /**
     * 恢复播放模式
     */
    private void restorePlayMode() {
        updatePlayModeButton();
    }

    /**
     * 更新播放模式按钮显示
     */
    private void updatePlayModeButton() {
        if (audioPlayerManager == null) {
            return;
        }

        PlayMode playMode = audioPlayerManager.getPlayMode();
        // A mode with no case here keeps the previous icon, though the content description below
        // is still updated.
        switch (playMode) {
            case SEQUENTIAL:
                btnPlayMode.setImageResource(R.drawable.ic_play_mode_sequential);
                break;
            case RANDOM:
                btnPlayMode.setImageResource(R.drawable.ic_play_mode_random);
                break;

            case SINGLE_LOOP:
                btnPlayMode.setImageResource(R.drawable.ic_play_mode_loop);
                break;


        }

        // 更新内容描述
        btnPlayMode.setContentDescription(playMode.getDescription());
    }

    /**
     * 更新播放/暂停按钮状态
     */
    private void updatePlayPauseStatus() {
        if (audioPlayerManager != null) {
            boolean isPlaying = audioPlayerManager.isPlaying();
            // The button's selected state mirrors isPlaying, and the mini-player animation follows
            // the same flag.
            btnPlayPause.setSelected(isPlaying);

            // 更新动画
            updatePlayingAnimation(isPlaying);
        }
    }

    /**
     * 更新播放动画
     */
    private void updatePlayingAnimation(boolean isPlaying) {
        if (ivPlayingAnimation != null) {
            if (isPlaying) {
                // The animated image is reloaded each time playback is reported as playing and
                // hidden when it is not.
                ivPlayingAnimation.setVisibility(View.VISIBLE);
                // 使用 Glide 播放白色动画
                GlideUtils.loadGif(ivPlayingAnimation, R.drawable.ic_playing_white, false);
            } else {
                ivPlayingAnimation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新正在播放的歌曲状态
     */
    private void updatePlayingStatus(ResVo currentSong) {
        if (currentSong != null) {
            // 更新封面和标题
            if (audioPlayerManager != null) {
                // The local albumCover hides the field of the same name. A cover equal to the
                // cover extra is already a full address and is loaded as is; any other non-null
                // cover is treated as a path and prefixed. For example, "x/y.jpg" becomes Host_img
                // + "x/y.jpg", and a null cover is passed through unchanged.
                String albumCover = audioPlayerManager.getCurrentAlbumCover();
                // 传入的封面已是完整地址，直接加载
                String coverUrl = albumCover == null || albumCover.equals(this.albumCover) ? albumCover : Okhttps_host.Host_img + albumCover;
                GlideUtils.loadPicture(coverUrl, ivPlayingCover);
            }
            tvPlayingTitle.setText(currentSong.getName());
            tvPlayingTitle.setSelected(true);
        }
    }

    /**
     * 切换收藏状态
     */
    private void toggleFavorite() {
        // Without an album id there is nothing to send, so only a toast is shown.
        if (TextUtils.isEmpty(albumId)) {
            Toast.makeText(this, "专辑信息无效", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查是否是会员
        if (!UserConfig.isMember()) {
            // 非会员：打开登录页面
            MemberDelegate.open2LoginWeb(context, false);
            return;
        }

        // 判断当前专辑是否已收藏
        boolean isCollected = isAlbumCollected();
        if (isCollected) {
            // 已收藏，取消收藏
            removeFromFavorite(albumId);
        } else {
            // 未收藏，添加收藏
            addToFavorite(albumId);
        }
    }

    /**
     * 判断专辑是否已收藏
     */
    private boolean isAlbumCollected() {
        // flag = 1 表示已收藏
        if (currentAlbum != null && currentAlbum.getAlbum() != null) {
            return currentAlbum.getAlbum().getFlag() == 1;
        }
        return false;
    }

    /**
     * 添加到收藏
     */
    private void addToFavorite(String albumCode) {
        StoreAddRequest request = new StoreAddRequest();
        request.setResCode(albumCode);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        // A per-user limit of 100 entries is sent with the request, and the toast below mentions
        // the same limit.
        request.setLimitNum(100); // 收藏上限100
        NetEntity.sendPostJson(RequestUrl.USER_STORE_ADD_RES, request, new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onError(Exception e) {
                Toast.makeText(AudioAlbumDetailActivity.this, "收藏失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(StoreAddResponse response) {
                // Only the success code updates the local state. The other specific code shows a
                // long toast, and any other code is ignored silently.
                if (response != null && response.getCode() == ConstantCode.code_success) {
                    // 更新收藏状态 - 更新所有相关数据
                    setAlbumCollected(true);
                    Toast.makeText(AudioAlbumDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else if (response != null && response.getCode() == 20000006) {
                    Toast.makeText(AudioAlbumDetailActivity.this, "最多可收藏100戏曲，请整理收藏夹后再来", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 从收藏中移除
     */
    private void removeFromFavorite(String albumCode) {
        StoreDelRequest request = new StoreDelRequest();
        // The delete request takes an array of codes; only this album's code is sent.
        request.setCodes(new String[]{albumCode});
        request.setUserId(UserIdUtil.getCurrentId());
        request.setResType(5);
        request.setProject(ConstantValue.project);
        NetEntity.sendPostJson(RequestUrl.DELETE_COLLECT, request, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception e) {
                Toast.makeText(AudioAlbumDetailActivity.this, "取消收藏失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(StoreDelResponse response) {
                // The local state changes only on the success code; any other reply leaves the
                // button as it was.
                if (response != null && response.getCode() == ConstantCode.code_success) {
                    // 更新收藏状态 - 更新所有相关数据
                    setAlbumCollected(false);
                    Toast.makeText(AudioAlbumDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 设置专辑收藏状态
     */
    private void setAlbumCollected(boolean collected) {
        // 更新专辑数据
        if (currentAlbum != null && currentAlbum.getAlbum() != null) {
            // The flag is written to the album, to every loaded song and to the player's current
            // song, so every place that reads it agrees before the button is redrawn.
            currentAlbum.getAlbum().setFlag(collected ? 1 : 0);
        }

        // 更新歌曲列表中所有歌曲的收藏状态
        if (currentAlbum != null && currentAlbum.getPb() != null && currentAlbum.getPb().getDataList() != null) {
            for (ResVo resVo : currentAlbum.getPb().getDataList()) {
                if (resVo != null) {
                    resVo.setFlag(collected ? 1 : 0);
                }
            }
        }

        // 更新当前播放歌曲
        if (audioPlayerManager != null && audioPlayerManager.getCurrentPlayingSong() != null) {
            audioPlayerManager.getCurrentPlayingSong().setFlag(collected ? 1 : 0);
        }
        updateFavoriteButton();
    }

    /**
     * 更新收藏按钮状态
     */
    private void updateFavoriteButton() {
        if (btnFavorite != null) {
            btnFavorite.setSelected(isAlbumCollected());
        }
    }

    /**
     * 同步专辑信息到播放器
     */
    private void syncAlbumInfoToPlayer() {
        // Nothing is pushed before a page has been stored, so the player keeps whatever list it
        // already had.
        if (currentAlbum == null || currentAlbum.getPb() == null) {
            return;
        }
        String cover = null;
        // The server image is a relative path while the extra is a full address;
        // updatePlayingStatus tells them apart by comparing with the extra.
        if (currentAlbum.getAlbum() != null && currentAlbum.getAlbum().getImg() != null) {
            cover = currentAlbum.getAlbum().getImg();
        } else if (albumCover != null && !albumCover.isEmpty()) {
            cover = albumCover;
        }
        audioPlayerManager.setPlayList(currentAlbum.getPb().getDataList(), cover);
    }


    @Override
    protected void onDestroy() {
        // The play report runs with the last recorded position, the pending seek-release callback
        // is removed, and the listener is unregistered from the shared player.
        super.onDestroy();
        reportPlayer();
        if (progressHandler != null && resumeProgressRunnable != null) {
            progressHandler.removeCallbacks(resumeProgressRunnable);
        }
        if (audioPlayerManager != null) {
            audioPlayerManager.removePlayStateListener(this);
        }
    }

    /**
     * 实现 PlayStateListener 接口方法
     */

    @Override
    public void onPrepared() {
        // The mini-player is always refreshed. The playing row is highlighted only outside browse
        // mode, at the first loaded song whose code matches.
        ResVo currentSong = audioPlayerManager.getCurrentPlayingSong();
        updatePlayingStatus(currentSong);
        if (!isBrowseStatus) {
            if (currentAlbum != null && currentAlbum.getPb() != null && currentSong != null) {
                for (int i = 0; i < currentAlbum.getPb().getDataList().size(); i++) {
                    if (currentAlbum.getPb().getDataList().get(i).getCode().equals(currentSong.getCode())) {
                        songAdapter.setCurrentPlayingPosition(i);
                        break;
                    }
                }

            }
        }
        // Before any progress arrives, the remaining time is the whole track; for example, 185000
        // ms becomes 185 s and is shown as "03:05".
        long duration = audioPlayerManager.getDuration();
        if (duration > 0) {
            long remainingTime = duration / 1000;
            tvResidueTime.setText(formatDuration((int) remainingTime));
        }
        updateFavoriteButton(); // 更新收藏状态
    }


    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onProgressUpdate(long currentPosition, long duration) {
        // These updates are skipped while a seek is in progress. For example, position 30000 of
        // 120000 ms gives progress 25 and 90 s remaining, shown as "01:30".
        if (!isUserSeeking && duration > 0) {
            int progress = (int) ((currentPosition * 100f) / duration);
            seekBarProgress.setProgress(progress);
            long remainingTime = (duration - currentPosition) / 1000; // 转换为秒
            tvResidueTime.setText(formatDuration((int) remainingTime));
            // The first progress update in the process clears isFirstOpen and, if the position is
            // past 0, resets lastPlayTime to 0; each later update records the current position.
            if (isFirstOpen) {
                if (currentPosition > 0) {
                    lastPlayTime = 0;
                }
                isFirstOpen = false;
            } else {
                lastPlayTime = currentPosition;
            }
        }
    }

    @Override
    public void onCompletion() {
        // Each completed track is reported with the last recorded position.
        reportPlayer();
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        // Only the play/pause button and the animation follow state changes; the seek bar is
        // driven by onProgressUpdate.
        updatePlayPauseStatus();

    }

    @Override
    public void onError(String error) {
    }


    @Override
    public void onNeedVip() {
        // Members and non-members both reach openBuy with the same first arguments; only
        // non-members pass the extra true argument.
        if (UserConfig.isMember()) {
            baseCommon.openBuy(1, null);
        } else {
            baseCommon.openBuy(1, null, true);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 处理进度条按键结束：左/右键松开时应用拖动
        if (seekBarProgress != null && seekBarProgress.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handleSeekBarStop();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    private void reportPlayer() {
        // No report is sent without a player or a current song. The album name field is filled
        // with the song name, and lastPlayTime is sent as a decimal string.
        if (audioPlayerManager == null) return;
        ResVo currentSong = audioPlayerManager.getCurrentPlayingSong();
        if (currentSong == null) return;
        CustomBusinessInfo info = new CustomBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId("")
                .setContentTitle("")
                .setAlbumId(currentSong.getAlbumCode() == null ? "" : currentSong.getAlbumCode())
                .setAlbumName(currentSong.getName())
                .setCategoryName("")
                .setAuthorId(currentSong.getArtistCode())
                .setAuthorName(currentSong.getArtistName())
                .setAuthorType("")
                .build();
        ReportManager.getInstance().reportPlay(ReportConstant.ListenOpera_Player.getKey(), lastPlayTime + "", ReportConstant.ListenOpera_Player.getPositionName(), currentSong.getName(), info);
    }

    /**
     * 格式化时长（秒转时分秒）
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(int seconds) {
        // Seconds are split into hours, minutes and seconds; for example, 3725 gives "1:02:05" and
        // 65 gives "01:05", since hours appear only when non-zero.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        } else {
            return String.format("%02d:%02d", minutes, secs);
        }
    }

    /**
     * 处理 SeekBar 停止拖动事件（统一触屏和 DPad 的处理逻辑）
     */
    private void handleSeekBarStop() {
        // With no positive duration, nothing happens. For example, progress 40 of a 250000 ms
        // track seeks to 100000 ms and shows 150 s ("02:30"). Any pending release is cancelled
        // first, so an earlier seek's timer cannot end a later seek early; isUserSeeking is
        // cleared 1000 ms afterwards, keeping progress callbacks from overwriting the bar until
        // the seek has had time to take effect.
        if (audioPlayerManager != null) {
            long duration = audioPlayerManager.getDuration();
            if (duration > 0) {
                int progress = seekBarProgress.getProgress();
                long seekPosition = (progress * duration) / 100;

                // 取消之前的延迟任务
                if (resumeProgressRunnable != null) {
                    progressHandler.removeCallbacks(resumeProgressRunnable);
                }

                // 先设置播放位置
                audioPlayerManager.seekTo((int) seekPosition);

                // 立即更新剩余时间显示
                long remainingTime = (duration - seekPosition) / 1000; // 转换为秒
                tvResidueTime.setText(formatDuration((int) remainingTime));

                // 延迟恢复进度更新（确保拖动操作完全结束）
                resumeProgressRunnable = () -> isUserSeeking = false;
                progressHandler.postDelayed(resumeProgressRunnable, 1000); // 延迟1000ms恢复进度更新
            }
        }
    }

}
