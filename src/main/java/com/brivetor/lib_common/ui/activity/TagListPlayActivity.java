/*
 * Shows a D-pad list of albums chosen by the "tag_key" intent extra, plays the focused album in an
 * embedded small-video fragment, and opens full-screen playback on confirm or the right key.
 * onCreate parses the key into a tag id, a type id and a background colour, then picks one of
 * three paged loaders (collection, famous or ordinary tag). Every loader sends a successful page
 * to dealData, which fills the adapter and starts playback at mPostion. Load-more raises mCur and
 * calls the same loader, and rollBackPage undoes the raise when a page fails or comes back empty.
 * Each onResume rebuilds the player fragment and replays the current item after a delay, while a
 * free-trial countdown runs on mUiHandler against a 300000 ms limit. mPostion is shared state
 * written by focus, clicks and the intent, and read by playback, key handling and the full-screen
 * launch.
 */
package com.brivetor.lib_common.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.ArtistAlbumListResponse;
import com.brivetor.lib_common.bean.req.ArtistInfoListRequest;
import com.brivetor.lib_common.bean.req.StoreResListRequest;
import com.brivetor.lib_common.bean.req.TagAlbumListRequest;
import com.brivetor.lib_common.bean.req.TagListRequest;
import com.brivetor.lib_common.bean.response.AlbumListPBResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.TagResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.SmallPlayStatus;
import com.brivetor.lib_common.bean.vo.TagInfo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.ReportResourceCodes;
import com.brivetor.lib_common.ui.adapter.AlbumTagOperaAdapter;
import com.brivetor.lib_common.ui.fragment.NewWatchingVideoFragment;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.MyLinearLayoutManager;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.StaticUtils;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 标签列表页面
 */
public class TagListPlayActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {

    /**
     * Current page, starting at 1. loadMore raises it before sending the request and rollBackPage
     * lowers it again on failure, so it only stays raised when a page actually arrives; dealData
     * treats any value of 1 or less as "replace the list".
     */
    private int mCur = 1;
    /**
     * Created on the thread that builds the activity. It carries the delayed focus, playback and
     * countdown posts, and onDestroy removes every pending callback from it.
     */
    private final Handler mUiHandler = new Handler();
    /**
     * Delay in milliseconds between countdown ticks and before the first tick.
     */
    private static final int COUNTDOWN_INTERVAL = 1000; // 1秒更新一次
    
    private TextView tvTitle;
    private TextView tvOpenVip;
    private RelativeLayout rlVip;
    private TextView tvLeftTime;
    private AlbumTagOperaAdapter mAlbumOperaAdapter;
    private RecyclerView mRvOpera;
    private FrameLayout mFlSmallVideo; // 视频窗口
    /**
     * Total item count from the last successful response. hasMore compares the adapter count
     * against it, so while it is still 0 load-more never fires.
     */
    private int mTotalCount;
    /**
     * First comma-separated part of the tag key, or the whole key when it has no comma. The
     * special values "collection" and "famous" switch loaders.
     */
    private String mTagId;
    private String mTagKey;
    /**
     * Second part of the tag key. For "collection" it must parse as an int start position; for
     * "famous" it has the form "artistId_position".
     */
    private String mTagTypeId;
    /**
     * Third part of the tag key with "#" put in front; stays null when the key has fewer than
     * three parts.
     */
    private String mBgColor;
    /**
     * Reassigned on every onResume by initPlayer, so code must read this field when it uses it
     * rather than keep an earlier reference.
     */
    private NewWatchingVideoFragment mNewWatchingVideoFragment;
    /**
     * Background image target. It is cleared before each new load and in onDestroy so that a stale
     * load cannot paint the view.
     */
    private SimpleTarget<Drawable> mBgTarget;
 
    private List<ElementVo> mElementList;

    /**
     * Index into the adapter data of the current album. It is set from the intent for collection
     * and famous, and later by focus, item change and right key. dealData and onResume pass it
     * straight to data.get, so it must be below the data size when they run.
     */
    private int mPostion;

    private boolean isFirstResume = true;

    @Override
    protected int getBackgroundRes() {
        // Drawable that BaseActivity uses as the page background until switchBg replaces it.
        return R.drawable.bg_tag_play;
    }

    /**
     * Binds the views, chains focus from the VIP button down to the video window and wires the
     * clicks. It must run before any loader starts, because loader callbacks use mRvOpera and the
     * adapter.
     */
    private void initView() {
        // The custom pad view wraps a RecyclerView, and it is the inner RecyclerView that gets the
        // adapter and the scroll listener.
        mRvOpera =  ((CustomTVPadRecyclerView) findViewById(R.id.rv_opera)).getRecyclerView();
        mFlSmallVideo = findViewById(R.id.watching_video_rl); // 获取视频窗口
        tvTitle = findViewById(R.id.tv_title);
        tvOpenVip = findViewById(R.id.tv_open_vip);
        rlVip = findViewById(R.id.rl_free_limit_play_and_vip);
        tvLeftTime = findViewById(R.id.tv_free_limit_play_and_vip);
        // The video window must take D-pad focus, because dispatchKeyEvent checks for focus on
        // watching_video_rl to handle the left and confirm keys.
        mFlSmallVideo.setFocusable(true); // 确保视频窗口可获取焦点
        tvOpenVip.setFocusable(true);
        tvOpenVip.setNextFocusDownId(R.id.watching_video_rl);
        tvOpenVip.setOnClickListener(this);
        mFlSmallVideo.setOnClickListener(this);
        initRecyclerView();

        // 输出视频窗口尺寸
        mFlSmallVideo.post(new Runnable() {
            @Override
            public void run() {
                Log.e("jc", "getWidth" + mFlSmallVideo.getWidth() + "getHeight" + mFlSmallVideo.getHeight());
            }
        });
    }

    /**
     * Sets up three ways to change the current item: the adapter's item-change callback, its
     * right-key callback and child focus. Each one updates mPostion.
     */
    private void initRecyclerView() {
        mAlbumOperaAdapter = new AlbumTagOperaAdapter(this);
        mRvOpera.setLayoutManager(new MyLinearLayoutManager(this));
        mRvOpera.setAdapter(mAlbumOperaAdapter);
        // The listener asks this activity's hasMore and calls loadMore when scrolling nears the
        // end of the list.
        mRvOpera.addOnScrollListener(new LoadMoreScrollListener(mRvOpera.getLayoutManager(), this));
        
        // 设置列表项切换监听器
        mAlbumOperaAdapter.setOnItemChangeListener((vo, postion) -> {
            mPostion = postion;
            // Clears the shared small-player record and saves the cleared state before switching
            // albums.
            SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
            SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();

            // The current resource is read before playLittleVideo, so the progress update refers
            // to the video being left and not the new one.
            ResVo currentResVo = mNewWatchingVideoFragment.playListManager.getCurrentResVo();
            if (currentResVo != null) {
                String fromResCode = currentResVo.getCode();
                // 上报上一个视频的播放进度
                mNewWatchingVideoFragment.mPlayLogManager.updatePlayProgress(fromResCode);
            }

            // 播放新视频
            mNewWatchingVideoFragment.playLittleVideo(SectType.type_album, vo.getCode(), 0);

            reportProgramClick(vo);
            // 更新VIP提示显示状态
            updateVipTipVisibility();
        });
        
        // 设置列表项右键监听器
        mAlbumOperaAdapter.setOnItemRightKeyListener((vo, position) -> {
            Log.e(TAG, "列表项按下右键 - 打开视频播放页面，位置: " + position + ", 专辑: " + vo.getName());
            mPostion = position;
            // 触发右键操作，跳转到视频播放页面
            onClickGoVideo();
        });
        
        // 添加子view焦点监听，获得焦点时切换播放
        mRvOpera.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            int position = mRvOpera.getChildAdapterPosition(v);
                            // getChildAdapterPosition returns NO_POSITION while a view is being
                            // removed or the data is changing, so both that and the data size are
                            // checked before indexing.
                            if (position != RecyclerView.NO_POSITION && position < mAlbumOperaAdapter.data.size()) {
                                mPostion = position;
                                AlbumVo vo = mAlbumOperaAdapter.data.get(position);
                                SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
                                SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();

                                ResVo currentResVo = mNewWatchingVideoFragment.playListManager.getCurrentResVo();
                                if (currentResVo != null) {
                                    String fromResCode = currentResVo.getCode();
                                    mNewWatchingVideoFragment.mPlayLogManager.updatePlayProgress(fromResCode);
                                }

                                // 播放新视频
                                mNewWatchingVideoFragment.playLittleVideo(SectType.type_album, vo.getCode(), 0);

                                // 刷新适配器以更新焦点状态
                                mAlbumOperaAdapter.notifyDataSetChanged();
                                // 更新VIP提示显示状态
                                updateVipTipVisibility();
                            }
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnFocusChangeListener(null);
            }
        });
    }

    /**
     * Requests page mCur of the user's stored resources (page size 100, resource type 5). A
     * non-empty success stores the total and goes to dealData as "collection"; anything else rolls
     * the page back.
     */
    private void initCollectData() {
        requestStore = new StoreResListRequest();
        requestStore.setCur(mCur);
        requestStore.setUserId(UserIdUtil.getCurrentId());
        requestStore.setPageSize(100);
        requestStore.setResType(5);
        requestStore.setProject(ConstantValue.project);
        requestStore.setItem(ConstantCommon.projectItem);
        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(requestStore));
        NetEntity.sendPostJson(TagListPlayActivity.this, ConstantArg.getInstant().store_get_reslist(""), "", requestStore, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                rollBackPage();
            }

            @Override
            public void onSuccess(ResListResponse response) {
                // A response can arrive after the activity has finished; in that case views are
                // left untouched.
                if (!isActivityValid()) {
                    return;
                }
                // An empty list is treated like an error, so mCur returns to the last loaded page
                // and the next load-more asks for the same page again.
                if (response.getCode() == ConstantCode.code_success && response.getAlbpb().getDataList() != null && response.getAlbpb().getDataList().size() > 0) {
                    mTotalCount = response.getAlbpb().getTotalCount();
                    dealData(response.getAlbpb().getDataList(), "collection");
                } else {
                    rollBackPage();
                }
            }
        }, false);
    }

    //名家专辑
    ArtistInfoListRequest requestArtistInfoList;

    /**
     * Requests page mCur with a page size of 100.
     */
    private void dataFamous(String artistId) {
        // artistId is the part of mTagTypeId before "_". The request uses resource type 1 and the
        // node code, and its results go to dealData as "famous".
        requestArtistInfoList = new ArtistInfoListRequest();
        requestArtistInfoList.setArtistCode(artistId);
        requestArtistInfoList.setCur(mCur);
        requestArtistInfoList.setPageSize(100);
        requestArtistInfoList.setProject(ConstantValue.project);
        requestArtistInfoList.setResType(1);
        requestArtistInfoList.setUserId(UserIdUtil.getUserId());
        requestArtistInfoList.setNodeCode(ConstantValue.nodeCode);
        requestArtistInfoList.setItem(ConstantCommon.projectItem);

        NetEntity.sendPostJson(TagListPlayActivity.this, Okhttps_host.Host_rop + "res/artist/albumlist", "", requestArtistInfoList, new BeanResponseCallback<ArtistAlbumListResponse>(ArtistAlbumListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                rollBackPage();
            }

            @Override
            public void onSuccess(ArtistAlbumListResponse response) {
                if (!isActivityValid()) {
                    return;
                }
                if (response.getCode() == ConstantCode.code_success && response.getPb().getDataList() != null && response.getPb().getDataList().size() > 0) {
                    mTotalCount = response.getPb().getTotalCount();
                    dealData(response.getPb().getDataList(), "famous");
                } else {
                    rollBackPage();
                }
            }
        }, false);
    }

    /**
     * On the first page the adapter data is replaced and the list scrolls to the top; later pages
     * are appended. For example, with 7 items shown and a 7-item second page, rows 7 to 13 are
     * reported as inserted.
     */
    private void dealData(List<AlbumVo> itemList, String type) {
        //如果当前是第一页，则刷新设置数据；否则追加
        if (mCur <= 1) {
            mAlbumOperaAdapter.resetData(itemList);
            mRvOpera.scrollToPosition(0);
        } else {
            // The start is captured before setData appends, because the count taken afterwards
            // would already include the new rows.
            int start = mAlbumOperaAdapter.getItemCount();
            mAlbumOperaAdapter.setData(itemList);
            mAlbumOperaAdapter.notifyItemRangeInserted(start, itemList.size());
        }
        
        // 当数据加载完成且是第一页时，设置焦点到第一个ItemView
        if (mCur <= 1) {
            // 延迟一段时间确保数据加载和布局完成
            mUiHandler.postDelayed(() -> {
                // 尝试获取第一个ItemView的ViewHolder并设置焦点
                RecyclerView.ViewHolder holder = mRvOpera.findViewHolderForAdapterPosition(0);
                // After 300 ms the first row gets focus. If it is not laid out yet, the list
                // scrolls and makes a single retry 100 ms later; if that also finds no view, focus
                // stays where it was.
                if (holder != null) {
                    // 如果第一个ItemView已经存在，直接设置焦点
                    holder.itemView.requestFocus();
                } else {
                    // 如果第一个ItemView还不存在，滚动到第一个位置并再次尝试
                    mRvOpera.scrollToPosition(0);
                    mRvOpera.postDelayed(() -> {
                        RecyclerView.ViewHolder retryHolder = mRvOpera.findViewHolderForAdapterPosition(0);
                        if (retryHolder != null) {
                            retryHolder.itemView.requestFocus();
                        }
                    }, 100);
                }
            }, 300);
        }
        
        // The scroll to the intent position is posted at 200 ms, before the 300 ms first-page
        // focus request above.
        if (type.equals("collection") || type.equals("famous")) { // 收藏列表或者名家跳转到对应位置
            mUiHandler.postDelayed(() -> {
                try {
                    // mPostion comes from the intent and can lie beyond the loaded rows, so the
                    // scroll is wrapped in a try block and any exception is only printed.
                    mRvOpera.scrollToPosition( mPostion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 200);
        }

        // 数据加载完成后，自动播放小视频
        PlayerManager playerService = mNewWatchingVideoFragment.playerService;
        // Auto-play runs only when the player exists and is not already started, so an appended
        // page does not restart a video that is playing. It plays the item at mPostion.
        if (playerService != null && playerService.getPlayerState() != PlayerManager.player_state_started) {
            if (mNewWatchingVideoFragment != null){
                ArrayList<AlbumVo> data = mAlbumOperaAdapter.data;
                if (data != null && data.size() > 0) {
                    mNewWatchingVideoFragment.playLittleVideo(SectType.type_album, mAlbumOperaAdapter.data.get(mPostion).getCode(),0);
                }
            }
        }
    }

    /**
     * Kept for the collection loader, which rebuilds it on every call.
     */
    StoreResListRequest requestStore;

    /**
     * Returns the first argument that is neither null nor empty, otherwise "". For example, (null,
     * "", "A1") gives "A1" and a null array gives "".
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) return "";
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) return value;
        }
        return "";
    }

    /**
     * Maps null to "" so the report strings never contain null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Guard used by every asynchronous callback before it touches views.
     */
    private boolean isActivityValid() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Undoes loadMore's increment but never goes below 1, so a failed first page leaves mCur at 1.
     */
    private void rollBackPage() {
        if (mCur > 1) {
            mCur--;
        }
    }

    /**
     * Report position key. With tag_key "123,45", mTagKey is not empty and the key becomes
     * "program_list_123,45".
     */
    private String programListPosition() {
        return "program_list_" + programListElementValue();
    }

    /**
     * Uses the title once getTagListInfo has set it; before that, or when the title is empty, it
     * falls back to the tag id.
     */
    private String programListName() {
        CharSequence title = tvTitle == null ? null : tvTitle.getText();
        if (title != null && title.length() > 0) return title.toString();
        return text(mTagId);
    }

    private String programListElementValue() {
        if (!TextUtils.isEmpty(mTagKey)) return mTagKey;
        return text(mTagId);
    }

    private String programListPositionName() {
        return programListName();
    }

    /**
     * The content id comes from ReportResourceCodes and the title falls back to that id. Because
     * of this, the early return only triggers when the album has neither a name nor an id.
     */
    private void reportProgramClick(AlbumVo item) {
        if (item == null) return;
        String contentId = ReportResourceCodes.of(item);
        String contentTitle = firstNonEmpty(item.getName(), contentId);
        if (TextUtils.isEmpty(contentId) && TextUtils.isEmpty(contentTitle)) return;

        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentId(contentId)
                .setContentTitle(contentTitle)
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportManager.getInstance().reportClick(
                programListPosition(),
                firstNonEmpty(item.getName(), contentId),
                "album",
                "",
                "",
                "",
                programListPositionName(),
                "",
                info
        );
    }

    /**
     * Public entry for starting a playback report. The content id falls back from the resource
     * code to the album code, and nothing is reported without an id. player is passed through
     * unchanged.
     */
    public void reportProgramPlayback(Object player, ResVo resVo) {
        if (resVo == null) return;
        String contentId = firstNonEmpty(resVo.getCode(), resVo.getAlbumCode());
        String contentTitle = firstNonEmpty(resVo.getName(), contentId);
        if (TextUtils.isEmpty(contentId)) return;

        CustomBusinessInfo info = new CustomBusinessInfo.Builder()
                .setContentId(contentId)
                .setContentTitle(contentTitle)
                .build();
        ReportManager.getInstance().startPlayback(
                player,
                ReportConstant.Program_list,
                programListPosition(),
                programListPositionName(),
                info,
                "res"
        );
    }


    /**
     * Example: with a total of 20 and 14 items loaded, this returns true, and for an ordinary tag
     * loadMore then requests page 3 with a size of 7.
     */
    @Override
    public boolean hasMore() {
        return mAlbumOperaAdapter.getItemCount() < mTotalCount;
    }

    @Override
    public void loadMore() {
        // Raised before dispatching, so the loader sends the next page number. The loaders undo
        // this raise on failure.
        mCur++;
        if (mTagId.equals("collection")){ // 收藏列表
            initCollectData();
        } else if (mTagId.equals("famous")){ // 名家专辑
            // Reuses the artist id from the "artistId_position" form of mTagTypeId; the position
            // part is not read again here.
            dataFamous(mTagTypeId.split("_")[0]);
        }else {
            getTagData();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the video window resumes a paused player; in any other player state it opens
        // full screen.
        if (v.getId() == R.id.watching_video_rl ) {
            if ( mNewWatchingVideoFragment.playerService.getPlayerState() == PlayerManager.player_state_paused) {
                mNewWatchingVideoFragment.playerService.startPlayback();
            } else {
                onClickGoVideo();
            }

        } else if (v.getId() == R.id.tv_open_vip) {
            // 跳转到VIP开通页面
            Log.e(TAG, "开通VIP按钮点击 - 打开购买页面");
            openVipBuyPage();
        }
    }

    // 跳转到全屏视频播放页面
    public void onClickGoVideo() {
        // Needs the fragment, its playlist manager and its player service; if any is missing
        // nothing happens. It flags the small player as started, works out the progress, launches
        // the full-screen page with the whole list and mPostion, and hides the small surface.
        if (mNewWatchingVideoFragment != null && mNewWatchingVideoFragment.playListManager != null
                && mNewWatchingVideoFragment.playerService != null) {
            PlayerManager playerService = mNewWatchingVideoFragment.playerService;

            SmallPlayerSave saveInstance = SmallPlayerSave.getInstance(AppCommon.getInstance());
            saveInstance.isSmallStart = true;
            // 获取当前播放进度（优先从 PlayerManager 获取，保证时效性）
            int currentProgress = (int) playerService.getCurrentPosition();
            // When the player reports 0 or less, the saved progress is used only if the saved
            // type, value and position all match the current playlist. Example: all three match
            // and the saved progress is 42000, so 42000 is used; on any mismatch the non-positive
            // value is kept.
            if (currentProgress <= 0) {
                // 若 PlayerManager 进度无效，从 SmallPlayerSave 重新获取（兜底）
                currentProgress = saveInstance.getPlayType().equals(mNewWatchingVideoFragment.playListManager.getType())
                        && saveInstance.getPlayValue().equals(mNewWatchingVideoFragment.playListManager.getValue())
                        && saveInstance.getPosition() == mNewWatchingVideoFragment.playListManager.getPosition()
                        ? (int) saveInstance.getProcess() : currentProgress;
            }

            // 从播放列表中获取当前有效数据
            String currentPlayType = mNewWatchingVideoFragment.playListManager.getType();         // 当前播放类型
            String currentPlayValue = mNewWatchingVideoFragment.playListManager.getValue();       // 当前播放值
            int currentPosition = mNewWatchingVideoFragment.playListManager.getPosition();       // 当前播放位置
         
            // The full-screen page opens only when the list has items, but the surface below is
            // hidden in both cases.
            if (mAlbumOperaAdapter.data.size()>0){
                baseCommon.openVideoActivity(
                        currentPlayType,
                        currentPlayValue,
                        currentPosition,
                        currentProgress,
                        0,
                        mAlbumOperaAdapter.data,
                        mPostion
                );
            }else {
                Log.e(TAG, " mAlbumOperaAdapter.data<=0");
            }
            
            // 隐藏视频画面
            if (mNewWatchingVideoFragment.surfaceView !=null)mNewWatchingVideoFragment.surfaceView.setVisibility(View.GONE);
            
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: EventBus is registered, the key is parsed, the views are bound, and
        // only then do the loaders start. The player fragment is not created here but in onResume
        // through initPlayer.
        setContentView(R.layout.activity_tag_list_play);

        // Checked first so that registering the same subscriber twice is avoided.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mTagKey = getIntent().getStringExtra("tag_key");


        Log.e(TAG, "tagKey"+mTagKey);

        final String separator = ",";
        // Example: "123,45,1A2B3C" gives id "123", type id "45" and colour "#1A2B3C". A key
        // without a comma becomes the id and leaves the type id null.
        if (!TextUtils.isEmpty(mTagKey) && mTagKey.contains(separator)) {
            String[] keyPart = mTagKey.split(separator);
            // String.split drops trailing empty parts, so a key such as "abc," yields one part and
            // leaves both mTagId and mTagTypeId null.
            if (keyPart.length >= 2) {
                mTagId = keyPart[0];
                mTagTypeId = keyPart[1];
            }
            if (keyPart.length >= 3) {
                // 格式为 标签ID,分类ID,背景色(无#前缀)
                mBgColor = "#" + keyPart[2];
            }
        } else {
            mTagId = mTagKey;
        }

        Log.e(TAG, "mTagId:"+mTagId+"--mTagTypeId:"+mTagTypeId+" --mBgColor:"+ mBgColor);

        initView();

        if (!TextUtils.isEmpty(mTagId)) {
            if (mTagId.equals("collection")){ // 收藏列表
                // parseInt throws when mTagTypeId is null or not numeric, so a collection key must
                // carry an integer position as its second part.
                mPostion = Integer.parseInt(mTagTypeId);
                initCollectData();
            } else if (mTagId.equals("famous")){ // 名家专辑
                String artistName = getIntent().getStringExtra("artist_name");
                // Expects the second part to be "artistId_position"; a missing "_" makes the index
                // 1 access throw.
                mPostion = Integer.parseInt(mTagTypeId.split("_")[1]);
                dataFamous(mTagTypeId.split("_")[0]);
            } else {
                getTagData();
            }
        }


        // Title and background are fetched only for ordinary tags that have a type id; collection
        // and famous pages keep the default title and background.
        if (!TextUtils.isEmpty(mTagTypeId) && !mTagId.equals("collection") && !mTagId.equals("famous")) {
            getTagListInfo();
        }

    }

    private void switchBg(TagInfo tagVo) {
        // Returns without doing anything unless the tag carries a wh11 image URL and the activity
        // is still alive.
        if (tagVo.getImgs() == null || TextUtils.isEmpty(tagVo.getImgs().wh11)) {
            return;
        }
        if (!isActivityValid()) return;
        final View contentView = findViewById(android.R.id.content);
        if (contentView == null) return;
        String defaultBgUrl = tagVo.getImgs().wh11;

        String imgUrl = defaultBgUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            // 清理旧的加载目标
            if (mBgTarget != null) {
                // Clearing the previous target cancels its pending load, so an older image cannot
                // overwrite the new one.
                Glide.with(this).clear(mBgTarget);
                mBgTarget = null;
            }

            // 使用 Target 加载后应用到 contentView 背景
            mBgTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The load finishes asynchronously, so the activity and the view's attachment
                    // are checked again before the background is set.
                    if (!TagListPlayActivity.this.isActivityValid()) return;
                    if (contentView.getWindowToken() == null) return;
                    contentView.setBackground(resource);
                    TextUtils.isEmpty(mBgColor);
                }
            };
            // An IllegalArgumentException from Glide is swallowed, which leaves the background
            // from getBackgroundRes in place.
            try {
                Glide.with(this)
                        .load(GlideUtils.checkUrl(imgUrl))
                        .into(mBgTarget);
            } catch (IllegalArgumentException e) {
                // 无效的图片/网络URL时保持默认背景
            }
        }
    }

    private void getTagData() {
        // Ordinary tags are paged 7 at a time for the current mCur. Their results go to dealData
        // as "tag", and an empty or failed page rolls mCur back.
        TagAlbumListRequest request = new TagAlbumListRequest();
        request.setTagId(mTagId);
        request.setPx(1);
        request.setCur(mCur);
        request.setPageSize(7);

        Log.e(TAG, "TagAlbumListRequest"+(new Gson().toJson(request)));

        NetEntity.sendPostJson(TagListPlayActivity.this, RequestUrl.GET_TAG_DATA, "", request, new BeanResponseCallback<AlbumListPBResponse>(AlbumListPBResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                rollBackPage();
            }

            @Override
            public void onSuccess(AlbumListPBResponse response) {
                if (!isActivityValid()) {
                    return;
                }

                // Every link of the response is null-checked before indexing, and an empty page
                // counts as failure.
                if (response != null && response.getCode() == ConstantCode.code_success && response.getPb() != null && response.getPb().getDataList() != null && response.getPb().getDataList().size() > 0) {
                    mTotalCount = response.getPb().getTotalCount();
                    dealData(response.getPb().getDataList(), "tag");
                } else {
                    rollBackPage();
                }
            }
        }, false);
    }

    private void getTagListInfo() {
        // Fetches the tags under the type id and applies the title and background of the one whose
        // id matches mTagId. On errors or when no tag matches, the defaults stay.
        TagListRequest request = new TagListRequest(mTagTypeId);
        NetEntity.sendPostJson(TagListPlayActivity.this, RequestUrl.GET_TAG_LIST, "", request, new BeanResponseCallback<TagResponse>(TagResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(TagResponse response) {
                if (!isActivityValid()) {
                    return;
                }

                if (response != null && response.getCode() == ConstantCode.code_success && response.getTags() != null && response.getTags().size() > 0) {
                    for (int i = 0; i < response.getTags().size(); i++) {
                        // getTagId() is turned into a string with +"" so that a numeric id can be
                        // compared with the string mTagId.
                        if (mTagId.equals(response.getTags().get(i).getTagId()+"")) {
                            TagInfo tagVo = response.getTags().get(i);

                            tvTitle.setText(tagVo.getName());
                            switchBg(tagVo);
                            break;
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Runs on the main thread. It marks the one row whose code equals the playing album as
     * selected and clears the rest; an empty album code leaves the rows unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallPlayStatus(SmallPlayStatus status) {
        if (!TextUtils.isEmpty(status.getAlbumCode())) {
            // 标记与当前播放专辑对应的列表项为选中
            for (int i = 0; i < mAlbumOperaAdapter.data.size(); i++) {
                if (mAlbumOperaAdapter.data.get(i).getCode().equals(status.getAlbumCode())) {
                    mAlbumOperaAdapter.data.get(i).setSelect(true);
                } else {
                    mAlbumOperaAdapter.data.get(i).setSelect(false);
                }
            }
            mAlbumOperaAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        // 报告播放时长
        if (mNewWatchingVideoFragment != null) {
            // The playback report is closed before super.onDestroy, while the fragment is still
            // attached.
            ReportManager.getInstance().endPlayback(mNewWatchingVideoFragment);
        }
        super.onDestroy();
        // Cancels every network request tagged with this activity, so no callback runs for the
        // finished page.
        NetEntity.cancelTag(TagListPlayActivity.this);
        mUiHandler.removeCallbacksAndMessages(null);
        
        // 停止倒计时
        stopCountdown();
        
        if (mBgTarget != null) {
            // Uses the application context because this activity is being destroyed.
            Glide.with(getApplicationContext()).clear(mBgTarget);
            mBgTarget = null;
        }
        EventBus.getDefault().unregister(this);
        // commitAllowingStateLoss is used because the state may already be saved at this point.
        getSupportFragmentManager().beginTransaction().remove(mNewWatchingVideoFragment).commitAllowingStateLoss();
        // Clears the shared small-player record and saves that cleared state, so nothing from this
        // page carries over.
        SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
        SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();

    }

    @Override
    protected void onPause() {
        // Leaving the page stops the countdown ticks and closes the current playback report.
        super.onPause();
        // 暂停时停止倒计时
        stopCountdown();
        if (mNewWatchingVideoFragment != null) {
            ReportManager.getInstance().endPlayback(mNewWatchingVideoFragment);
        }
    }

    @Override
    protected void onResume() {
        // Each resume closes the old report, rebuilds the player fragment and, after a delay,
        // replays the album at mPostion and refreshes the VIP tip. While the list is still empty
        // nothing is posted; in that case dealData starts playback once data arrives.
        super.onResume(); 
        isFirstResume = false;
        Log.e(TAG, "onResume");
        // 重新初始化播放器 Fragment
        if (mNewWatchingVideoFragment != null) {
            ReportManager.getInstance().endPlayback(mNewWatchingVideoFragment);
        }
        initPlayer();
       
        // 恢复小视频播放
        if (mAlbumOperaAdapter != null){
            ArrayList<AlbumVo> data = mAlbumOperaAdapter.data;
            if (data!=null && !data.isEmpty()){
                mUiHandler.postDelayed(() -> {
                    mNewWatchingVideoFragment.playLittleVideo(SectType.type_album, mAlbumOperaAdapter.data.get(mPostion).getCode(),0);

                    if (isFirstResume){
                        RecyclerView.ViewHolder holder = mRvOpera.findViewHolderForAdapterPosition(mPostion);
                        if (holder != null) {
                            // 如果ItemView已经存在，直接设置焦点
                            holder.itemView.requestFocus();
                        }
                    }
                    updateVipTipVisibility();
                    
                }, 500); // 延迟500毫秒确保Fragment已替换
            }
        }

    }

    /**
     * Removes any old fragment and builds a new one bound to the seek bar and text views of this
     * layout. commit only schedules the transaction, so the fragment is not attached yet when this
     * method returns.
     */
    private void initPlayer() {
        // 如果已有 Fragment，先移除
        if (mNewWatchingVideoFragment != null) {

            getSupportFragmentManager().beginTransaction().remove(mNewWatchingVideoFragment).commitAllowingStateLoss();
        }
        // 创建视频播放 Fragment
        mNewWatchingVideoFragment = NewWatchingVideoFragment.Builder.builder()
                .setMSeekBar(findViewById(R.id.sb_seekBar)) // 进度条
                .setMTvArtistName(findViewById(R.id.tv_video_artist_name)) // 创作者
                .setMTvAllTime(findViewById(R.id.tv_video_time)) // 总时长
                .seMTvChargeTag(findViewById(R.id.tv_charge_tag)) // 付费/免费标签
                .build();

        // 添加 Fragment 到 FrameLayout
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.watching_video_rl, mNewWatchingVideoFragment)
                .commit();
        if (mNewWatchingVideoFragment!= null) {
            mNewWatchingVideoFragment.setVisibleToUser(true); // 设置为可见
        }
    }
    
    /**
     * 打开VIP购买页面
     */
    private void openVipBuyPage() {
        // 使用baseCommon打开购买活动
        if (baseCommon != null) {
            // Opens the purchase page through baseCommon with the argument 1; if baseCommon is
            // null, nothing happens.
            baseCommon.openBuy(1, null);
        }
    }
    
    /**
     * 更新VIP提示显示状态
     * 用户不是VIP时显示VIP提示并开始倒计时，否则隐藏提示并停止倒计时
     */
    private void updateVipTipVisibility() {
        // Requires both the fragment and its playlist manager; otherwise only a log line is
        // written and the tip keeps its last state.
        if (mNewWatchingVideoFragment != null && mNewWatchingVideoFragment.playListManager != null) {
            boolean isMenuFree = mNewWatchingVideoFragment.isMenuFree();
            boolean isVip = UserConfig.isVipAndMember();
            
            Log.e(TAG, "视频免费状态: menuFree=" + isMenuFree + ", isVip=" + isVip);
            
            if (!isVip) {
                // 不是VIP，显示VIP提示
                showVipTip(true);
                startCountdown();
            } else {
                // 是VIP，隐藏VIP提示
                showVipTip(false);
                stopCountdown();
            }
        } else {
            Log.e(TAG, "updateVipTipVisibility: fragment or playListManager is null");
        }
    }

    /**
     * true shows the tip and writes the remaining time at once, so the label does not wait a full
     * tick; false only hides it.
     */
    private void showVipTip(boolean isFreeLimit) {
        if (!isFreeLimit) {
            rlVip.setVisibility(View.GONE);
        } else {
            rlVip.setVisibility(View.VISIBLE);
            updateLeftTime(); // 显示时立即更新一次剩余时长
        }
    }
    
    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // 先停止之前的倒计时（如果有）
        stopCountdown();
        
        // 创建新的倒计时任务
        mCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                // If the fragment or its player is missing at a tick, nothing is reposted and the
                // chain ends without a message.
                if (mNewWatchingVideoFragment != null && mNewWatchingVideoFragment.playerService != null) {
                    updateLeftTime(); // 更新显示剩余时间
                    // 获取当前播放进度
                    int currentPosition = (int) mNewWatchingVideoFragment.playerService.getCurrentPosition();

                    // 仅当播放时长小于 5 分钟（300000ms）时继续倒计时
                    if (currentPosition < 300000) {
                        mUiHandler.postDelayed(this, COUNTDOWN_INTERVAL);
                    } else {
                        Log.e(TAG, "startCountdown: 试看时间已结束");
                        tvLeftTime.setText(String.format(getString(R.string.free_limit_play_and_vip), StaticUtils.getShowTime(0L)));
                    }
                }
            }
        };
        
        // 开始第一次倒计时
        mUiHandler.postDelayed(mCountdownRunnable, COUNTDOWN_INTERVAL);
    }
    
    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Removes the pending tick and drops the reference, so calling it a second time does
        // nothing and a later start begins a fresh chain.
        if (mCountdownRunnable != null) {
            mUiHandler.removeCallbacks(mCountdownRunnable);
            mCountdownRunnable = null;
        }
    }
    
    // 倒计时任务
    private Runnable mCountdownRunnable;

    /**
     * Remaining time is 300000 minus the player position, clamped at 0. For example, a position of
     * 120000 leaves 180000 ms, which getShowTime formats into the free-limit string.
     */
    private void updateLeftTime() {
        int currentTime = 0;
        int leftTime =0;
        if (mNewWatchingVideoFragment != null) {
            PlayerManager playerService = mNewWatchingVideoFragment.playerService;
            if (playerService != null) {
                // 获取当前播放进度
                currentTime = (int) playerService.getCurrentPosition();
                leftTime = 300000 - currentTime;

                if (leftTime < 0) {
                    leftTime = 0;
                }
                Log.e(TAG, "updateLeftTime: currentTime=" + currentTime + "ms, leftTimeMs=" + leftTime + "ms");
                // 更新tvLeftTime显示剩余时长
                tvLeftTime.setText(String.format(getString(R.string.free_limit_play_and_vip), StaticUtils.getShowTime(leftTime)));

            } else {
                Log.e(TAG, "updateLeftTime: playerService is null");
            }
        }else {
            Log.e(TAG, "updateLeftTime: playerService is null");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 处理按键事件，确保确定键能正常工作
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events are handled here. Left from the video window returns focus to
            // the list, and confirm opens full screen or the purchase page depending on focus;
            // every other key goes to super.
            View currentFocus = getCurrentFocus();
            // 焦点在视频窗口时按左键，焦点回到列表当前项
            if (currentFocus != null && currentFocus.getId() == R.id.watching_video_rl) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 获取RecyclerView中对应位置的ViewHolder
                    RecyclerView.ViewHolder holder = mRvOpera.findViewHolderForAdapterPosition(mPostion);
                    if (holder != null) {
                        // 如果ViewHolder已经存在，直接设置焦点
                        holder.itemView.requestFocus();
                    } else {
                        // 如果ViewHolder还不存在，滚动到该位置并再次尝试
                        mRvOpera.scrollToPosition(mPostion);
                        // 添加延迟再次尝试获取ViewHolder并设置焦点
                        mRvOpera.postDelayed(() -> {
                            RecyclerView.ViewHolder retryHolder = mRvOpera.findViewHolderForAdapterPosition(mPostion);
                            if (retryHolder != null) {
                                retryHolder.itemView.requestFocus();
                            }
                        }, 100);
                    }
                    return true; // 拦截左键事件
                }
            }
            // The confirm check also runs when focus is on the video window, but only for the
            // center and enter key codes.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                Log.e(TAG, "确定键被按下，当前焦点视图: " + (currentFocus != null ? currentFocus.getClass().getSimpleName() : "null"));

                if (currentFocus != null) {
                    // 如果焦点在视频区域上，直接跳转到全屏播放
                    if (currentFocus.getId() == R.id.watching_video_rl) {
                        Log.e(TAG, "视频区域确定键 - 跳转到全屏播放");
                        onClickGoVideo();
                        return true; // 拦截事件，防止进一步传播
                    }
                    // 如果焦点在开通VIP按钮上，打开购买页面
                    else if (currentFocus.getId() == R.id.tv_open_vip) {
                        Log.e(TAG, "开通VIP按钮确定键 - 打开购买页面");
                        openVipBuyPage();
                        return true; // 拦截事件，防止进一步传播
                    }
                    // 如果焦点在列表项上，打开视频播放页面
                    else {
                        // 检查是否是列表中的ItemView
                        RecyclerView.ViewHolder holder = mRvOpera.findViewHolderForAdapterPosition(mPostion);
                        if (holder != null && holder.itemView == currentFocus) {
                            Log.e(TAG, "列表项确定键 - 位置: " + mPostion);
                            // 获取当前选中的专辑
                            if (mAlbumOperaAdapter.data.size() > mPostion) {
                                AlbumVo vo = mAlbumOperaAdapter.data.get(mPostion);
                                // 打开视频播放页面
                                onClickGoVideo();
                                return true; // 拦截事件，防止进一步传播
                            }
                        }
                    }
                }
            }
        }
        // Everything not consumed above keeps the default dispatch, including focus movement in
        // the list.
        return super.dispatchKeyEvent(event);
    }
}
