/*
 * Builds a TV-style listening page: a header with three banner slots and a now-playing strip with
 * previous, play/pause and next buttons, followed by album and category items from
 * AudioTheaterAdapter in a four-column grid. On view creation it finds the views, wires listeners,
 * then fires three independent requests (banner page data, the first album page, category tags)
 * whose callbacks fill the header and the adapter. Album paging is driven both by the refresh
 * layout's load-more and by focus reaching the last grid row, and is guarded by isLoading,
 * hasMoreData and currentPage. The fragment listens to the shared AudioPlayerManager singleton to
 * redraw song info, button state and progress. It pauses and resumes playback as it is hidden or
 * shown, using a static flag shared by all instances.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.TagAlbumListRequest;
import com.brivetor.lib_common.bean.response.AlbumResPBResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.TagInfo;
import com.brivetor.lib_common.bean.vo.TagResponse;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.manager.AudioPlayerManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.AudioAlbumDetailActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.AudioTheaterAdapter;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.MyGridLayoutManager;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.StaticUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 听戏 Fragment
 * 显示听戏相关的页面，包含 Banner、专辑、分类数据和播放控制
 */
public class AudioTheaterFragment extends BaseAppFragment implements IFragmentKeyEventHandler,
        AudioPlayerManager.PlayStateListener {
    private static final String TAG = "AudioTheaterFragment";
    /**
     * One-based page index sent as "cur"; it is incremented before a load-more request and rolled
     * back if that request fails.
     */
    private int currentPage = 1;
    /**
     * True while an album request is in flight; only load-more calls check it, so a fresh load can
     * still start while another request is pending.
     */
    private boolean isLoading = false;
    /**
     * Recomputed after every album response; once false, load-more calls return early until a
     * fresh load sets it back to true.
     */
    private boolean hasMoreData = true;
    /**
     * Static, so it outlives this instance and is shared by every instance; holds whether the
     * player was playing when the fragment was last hidden.
     */
    private static boolean sWasPlayingBeforeLeaving = false;
    private static final int PAGE_SIZE = 20;
    /**
     * Set just before the detail activity starts, so that hiding the fragment for that jump does
     * not pause playback; cleared on the next hide or resume.
     */
    private boolean isJumpingToAlbumDetail = false;

    // 网格列数
    private static final int ALBUM_GRID_COLUMNS = 4;

    /**
     * Taken from the arguments, or the default page id when the argument is missing or empty; the
     * adapter receives it for its reports.
     */
    private String mPageId;
    private String mPageName = "听戏";

    // UI 组件
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvTheater;
    private View headerView;
    private AudioTheaterAdapter theaterAdapter;
    private AudioPlayerManager audioPlayerManager;

    // Header 中的组件
    private ImageView ivAlbumCover;
    private TextView tvAlbumName;
    private ProgressBar pbProgress;
    private ImageButton btnPrevious;
    private ImageButton btnPlayPause;
    private ImageButton btnNext;
    private VisibleItemTracker mVisibleItemTracker;
    /**
     * Banner elements in response order; indices 0, 1 and 2 map to the main, top and bottom
     * containers for clicks and exposure reports. It stays null until the first successful banner
     * response.
     */
    private ArrayList<ElementVo> mBannerData;
    /**
     * Lets restorePlayState run only on this instance's first visible transition.
     */
    private boolean hasRestoredPlayState = false;

    /**
     * The key "navigation_postion" must stay spelled exactly as getParentTabId reads it, or focus
     * navigation up to the tab bar is never set.
     */
    public static AudioTheaterFragment newInstance(int position, String pageId) {
        Bundle bundle = new Bundle();
        bundle.putInt("navigation_postion", position);
        bundle.putString(ConstantCommon.PAGE_ID, pageId);
        AudioTheaterFragment fragment = new AudioTheaterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initViews must run first because initListeners and initData use the fields it fills;
     * initData runs last because its update methods write into header views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_theater, container, false);
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    /**
     * 初始化 View
     */
    private void initViews() {
        // 初始化 Header View
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_theater_header, null);

        // Header 中的组件
        ivAlbumCover = headerView.findViewById(R.id.iv_album_cover);
        tvAlbumName = headerView.findViewById(R.id.tv_album_name);
        pbProgress = headerView.findViewById(R.id.pb_progress);
        btnPrevious = headerView.findViewById(R.id.btn_previous);
        btnPlayPause = headerView.findViewById(R.id.btn_play_pause);
        btnNext = headerView.findViewById(R.id.btn_next);

        // RecyclerView 和 RefreshLayout
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rvTheater = rootView.findViewById(R.id.rv_theater);

        // 设置 GridLayoutManager
        GridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), ALBUM_GRID_COLUMNS, rvTheater);
        rvTheater.setLayoutManager(layoutManager);

        // 初始化 Adapter
        theaterAdapter = new AudioTheaterAdapter(getContext(), headerView);
        if (getArguments() != null) {
            mPageId = getArguments().getString(ConstantCommon.PAGE_ID);
        }
        if (TextUtils.isEmpty(mPageId)) {
            mPageId = "MB_lyhapp_tingxi";
        }
        // 设置页面信息到 Adapter
        theaterAdapter.setPage(mPageId, mPageName);
        rvTheater.setAdapter(theaterAdapter);

        // 设置 SpanSizeLookup
        layoutManager.setSpanSizeLookup(theaterAdapter.getSpanSizeLookup());

        // 添加 ItemDecoration
        rvTheater.addItemDecoration(AudioTheaterAdapter.createItemDecoration(getContext()));
        // The tracker is attached after the adapter, since its callback maps positions through the
        // adapter.
        attachVisibleTracker();
        // 设置焦点导航
        setupFocusNavigation();
    }

    /**
     * Any earlier tracker is detached first, so repeated calls never leave two trackers reporting
     * the same list.
     */
    private void attachVisibleTracker() {
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
        }
        mVisibleItemTracker = new VisibleItemTracker();
        // For each visible adapter position, the header position triggers exposure reports for up
        // to three banners, and every other position is reported by the adapter itself; banner
        // reports repeat whenever the header is in the visible set.
        mVisibleItemTracker.setOnVisibleItemsChangedListener((curVisiblePositions, itemIds) -> {
            if (theaterAdapter == null) return;

            List<Integer> newVisiblePositions = curVisiblePositions;

            for (int position : newVisiblePositions) {
                if (theaterAdapter.isHeaderPosition(position)) {
                    reportVisibleBanners();
                } else {
                    theaterAdapter.reportVisibleAdapterPosition(position);
                }
            }
        });
        mVisibleItemTracker.attachToRecyclerView(rvTheater);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // 播放控制按钮
        btnPrevious.setOnClickListener(v -> playPrevious());
        btnPlayPause.setOnClickListener(v -> togglePlayPause());
        btnNext.setOnClickListener(v -> playNext());

        // Banner 点击事件
        headerView.findViewById(R.id.banner_main_container).setOnClickListener(v -> onBannerClick(0));
        headerView.findViewById(R.id.banner_top_container).setOnClickListener(v -> onBannerClick(1));
        headerView.findViewById(R.id.banner_bottom_container).setOnClickListener(v -> onBannerClick(2));

        setBannerListener(headerView.findViewById(R.id.banner_main_container));
        setBannerListener(headerView.findViewById(R.id.banner_top_container));
        setBannerListener(headerView.findViewById(R.id.banner_bottom_container));

        // 专辑点击事件
        theaterAdapter.setOnAlbumClickListener((album, position) -> {
            theaterAdapter.reportAlbum(true, album, position);
            jumpToAlbumDetail(album.getCode());
        });

        // 分类点击事件 - 先取当前分类第一个专辑的 code，再跳转到 AudioAlbumDetailActivity
        theaterAdapter.setOnCategoryClickListener((category, position) -> {
            theaterAdapter.reportCategory(true, category, position);

            // 拿到当前分类下的第一个专辑 code，再跳转
            TagAlbumListRequest request = new TagAlbumListRequest();
            request.setTagId(category.getCode());
            request.setPx(2);
            request.setCur(1);
            request.setPageSize(PAGE_SIZE);
            request.setResType(2);

            NetEntity.sendPostJson(RequestUrl.GET_TAG_DATA, request, new BeanResponseCallback<AlbumResPBResponse>(AlbumResPBResponse.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(AlbumResPBResponse response) {
                    // Every check must pass; a non-success code, a missing page or an empty list
                    // leaves the user on this page.
                    if (response != null && response.getCode() == ConstantCode.code_success
                            && response.getPb() != null && response.getPb().getDataList() != null
                            && !response.getPb().getDataList().isEmpty()) {
                        com.dr.iptv.msg.vo.AlbumResVo firstAlbum = response.getPb().getDataList().get(0);
                        String coverUrl = firstAlbum.getImage();
                        jumpToAlbumDetail(firstAlbum.getCode(), category.getImage());
                    }
                }
            });
        });

        // "到顶"按钮点击事件 - 滚动到顶部并获取焦点
        theaterAdapter.setOnBackTopButtonClickListener(() -> {
            rvTheater.scrollToPosition(0);
            btnPlayPause.requestFocus();
        });

        // 上拉加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉无效
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadAlbumData(true);
            }
        });

        // RecyclerView 分页加载监听
        rvTheater.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                ViewHelper.setOnFocusChangeListener(view, (v, hasFocus) -> {
                    if (hasFocus) {
                        int position = rvTheater.getChildAdapterPosition(v);
                        int totalCount = theaterAdapter.getItemCount();
                        // The last row is counted over the adapter's whole item count. Example: 23
                        // items gives remainder 3 and threshold 20, so focus on positions 20 to 22
                        // loads more; 24 items gives remainder 0, so the last four columns are
                        // used and the threshold is again 20. Repeat triggers are dropped by
                        // loadAlbumData's guard.
                        int remainingItems = totalCount % ALBUM_GRID_COLUMNS;
                        if (position >= totalCount - (remainingItems == 0 ? ALBUM_GRID_COLUMNS : remainingItems)) {
                            loadAlbumData(true);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 初始化播放器管理器
        initAudioPlayerManager();

        // 加载数据
        loadBannerData();
        loadAlbumData(false);
        loadCategoryData();

        // 获取当前播放歌曲信息
        updatePlayingSongInfo();
        updatePlayPauseButton();
    }

    /**
     * 初始化音频播放器管理器
     */
    private void initAudioPlayerManager() {
        // 获取单例实例
        audioPlayerManager = AudioPlayerManager.getInstance();

        // 添加播放状态监听器
        audioPlayerManager.addPlayStateListener(this);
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
     * 切换播放/暂停状态
     */
    private void togglePlayPause() {
        if (audioPlayerManager != null) {
            audioPlayerManager.togglePlayPause();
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
     * 更新播放/暂停按钮状态
     */
    private void updatePlayPauseButton() {
        // Selected means playing; any case with no manager is shown as not playing.
        if (audioPlayerManager != null && audioPlayerManager.isPlaying()) {
            btnPlayPause.setSelected(true);
        } else {
            btnPlayPause.setSelected(false);
        }
    }

    /**
     * 更新当前播放歌曲信息
     */
    private void updatePlayingSongInfo() {
        // With no current song it shows placeholder text and the default art and resets progress
        // to 0; with a song, progress is left to onProgressUpdate.
        if (audioPlayerManager != null) {
            ResVo currentSong = audioPlayerManager.getCurrentPlayingSong();
            if (currentSong != null) {
                tvAlbumName.setText(currentSong.getName());

                // 使用AudioPlayerManager提供的方法获取专辑封面URL
                String coverUrl = audioPlayerManager.getCurrentAlbumCover();
                // The cover is a path on the image host or a full address; loadPicture adds the
                // host to a path. An empty or missing cover falls back to the default art.
                if (coverUrl != null && !coverUrl.isEmpty()) {
                    GlideUtils.loadPicture(coverUrl, ivAlbumCover);
                } else {
                    // 如果没有封面，使用默认图
                    ivAlbumCover.setImageResource(R.drawable.ic_default_album);
                }
            } else {
                tvAlbumName.setText("暂无播放");
                ivAlbumCover.setImageResource(R.drawable.ic_default_album);
                pbProgress.setProgress(0);
            }
        }
    }

    /**
     * 加载专辑数据
     */
    private void loadAlbumData(boolean isLoadMore) {
        // A load-more call is dropped while a request is pending or after the last page; a fresh
        // load restarts at page 1 and assumes more data until a response says otherwise.
        if (isLoadMore) {
            if (isLoading || !hasMoreData) {
                return;
            }
            // Incremented before sending so the request asks for the next page; onError undoes it
            // so a retry asks for the same page again.
            currentPage++;
        } else {
            currentPage = 1;
            hasMoreData = true;
        }

        isLoading = true;

        // 构建请求参数
        TagAlbumListRequest request = new TagAlbumListRequest();
        // The main album list always comes from this fixed tag, with the same sort, type and page
        // size as the category lookup.
        request.setTagId("118344");
        request.setPx(2);
        request.setCur(currentPage);
        request.setPageSize(PAGE_SIZE);
        request.setResType(2);

        NetEntity.sendPostJson(RequestUrl.GET_TAG_DATA, request, new BeanResponseCallback<AlbumResPBResponse>(AlbumResPBResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Cleared before anything else so that a later trigger can retry.
                isLoading = false;
                if (isLoadMore) {
                    currentPage--;
                }
                e.printStackTrace();
                finishRefreshOrLoadMore(isLoadMore);
            }

            @Override
            public void onSuccess(AlbumResPBResponse albumResPBResponse) {
                isLoading = false;
                if (albumResPBResponse != null && albumResPBResponse.getCode() == ConstantCode.code_success && albumResPBResponse.getPb() != null
                        && albumResPBResponse.getPb().getDataList() != null) {
                    if (!albumResPBResponse.getPb().getDataList().isEmpty()) {
                        // 列表不为空
                        if (isLoadMore) {
                            // Load-more appends to the list, while a fresh load replaces it.
                            theaterAdapter.addAlbumData(albumResPBResponse.getPb().getDataList());
                        } else {
                            theaterAdapter.setAlbumData(albumResPBResponse.getPb().getDataList());
                        }
                        // 判断是否还有更多数据
                        hasMoreData = albumResPBResponse.getPb().getTotalCount() > theaterAdapter.getAlbumCount();
                        theaterAdapter.setHasMoreData(hasMoreData);
                    } else {
                        // 列表为空，没有更多数据了
                        hasMoreData = false;
                        theaterAdapter.setHasMoreData(hasMoreData);
                    }
                } else {
                    // 响应失败或 dataList 为 null，没有更多数据了
                    hasMoreData = false;
                    theaterAdapter.setHasMoreData(hasMoreData);
                }
                // Runs after hasMoreData is updated, so the refresh layout gets the correct end
                // state.
                finishRefreshOrLoadMore(isLoadMore);
            }
        });
    }

    /**
     * 加载 Banner 数据
     */
    private void loadBannerData() {
        // Requests the fixed page id together with the province id.
        PageRequest request = new PageRequest(
            "MB_lyhapp_tingxi",
                ConstantValue.provinceId
        );

        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, request, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(PageResponse pageResponse) {
                if (pageResponse != null && pageResponse.getPage() != null
                    && pageResponse.getPage().getDynrecs() != null) {
                    // Each response builds a new list, replacing the earlier banners.
                    mBannerData = new ArrayList<>();
                    // Banner 即将重新加载，清空上一轮的透出去重状态
                    if (theaterAdapter != null) {
                        theaterAdapter.clearBannerPv();
                    }
                    // Only indices 0 to 2 get images, but every element is added to the list,
                    // including those without an image path, so list indices stay aligned with the
                    // banner slots.
                    for (int i = 0; i < pageResponse.getPage().getDynrecs().size(); i++) {
                        ElementVo dynrec = pageResponse.getPage().getDynrecs().get(i);
                        String imageVA = dynrec.getImageVA();
                        if (imageVA != null && !imageVA.isEmpty()) {
                            // The relative image path is prefixed with the image host.
                            String imageUrl = Okhttps_host.Host_img + imageVA;
                            // 根据位置加载到对应的ImageView
                            if (i == 0) {
                                // 大图 - banner_main
                                GlideUtils.loadPicture(imageUrl, headerView.findViewById(R.id.iv_banner_main));
                            } else if (i == 1) {
                                // 右上小图 - banner_top
                                GlideUtils.loadPicture(imageUrl, headerView.findViewById(R.id.iv_banner_top));
                            } else if (i == 2) {
                                // 右下小图 - banner_bottom
                                GlideUtils.loadPicture(imageUrl, headerView.findViewById(R.id.iv_banner_bottom));
                            }
                        }
                        mBannerData.add(dynrec);
                    }
                    // Reports at once, since the header may already be visible before the tracker
                    // fires again.
                    reportVisibleBanners();
                }
            }
        });
    }

    /**
     * 加载分类数据
     */
    private void loadCategoryData() {
        // Fetches the category tags for a fixed item and type id.
        TagAlbumListRequest request = new TagAlbumListRequest();
        request.setItem("y9");
        request.setTypeId("10426");
        NetEntity.sendPostJson(RequestUrl.TAG_TYPE_LIST, request, new BeanResponseCallback<TagResponse>(TagResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(TagResponse tagResponse) {
                if (tagResponse != null && tagResponse.getCode() == ConstantCode.code_success && tagResponse.getTags() != null) {
                    List<AlbumResVo> categories = new ArrayList<>();

                    for (TagInfo tag : tagResponse.getTags()) {
                        AlbumResVo category = new AlbumResVo();
                        // The numeric tag id becomes the category code, which a category click
                        // later sends back as the tag id.
                        category.setCode(String.valueOf(tag.getTagId()));
                        category.setName(tag.getName());

                        // 选择合适的图片尺寸 - 使用类型34
                        String imageUrl = StaticUtils.getIMG(tag.getImgs(), 34);
                        category.setImage(imageUrl);
                        categories.add(category);
                    }

                    // 设置分类数据到Adapter
                    if (theaterAdapter != null) {
                        theaterAdapter.setCategoryData(categories);
                    }
                }
            }
        });
    }

    /**
     * Sends false here and true in onBannerClick, the same flag that separates exposure from click
     * reports in the adapter's other report calls.
     */
    private void reportVisibleBanners() {
        if (theaterAdapter == null || mBannerData == null) {
            return;
        }

        // At most three banners have slots. For example, 5 elements report 3, and 2 elements
        // report 2.
        int maxBannerCount = Math.min(3, mBannerData.size());
        for (int i = 0; i < maxBannerCount; i++) {
            theaterAdapter.reportBanner(false, mBannerData.get(i), i);
        }
    }

    /**
     * Banner 点击跳转
     */
    private void onBannerClick(int position) {
        // A click that comes before any banner data, or on a slot past the response's size, does
        // nothing.
        if (mBannerData == null || position < 0 || position >= mBannerData.size()) {
            return;
        }

        ElementVo banner = mBannerData.get(position);

        if (theaterAdapter != null) {
            theaterAdapter.reportBanner(true, banner, position);
        }

        // The banner's element value is used as the album code.
        jumpToAlbumDetail(banner.getEleValue());
    }

    /**
     * 跳转到专辑详情页
     */
    private void jumpToAlbumDetail(String albumCode) {
        // The flag is set before the activity starts, because the resulting hide is what reads it.
        isJumpingToAlbumDetail = true;
        AudioAlbumDetailActivity.start(getContext(), albumCode);
    }

    /**
     * 跳转到专辑详情页，并带上封面图
     */
    private void jumpToAlbumDetail(String albumCode, String coverUrl) {
        isJumpingToAlbumDetail = true;
        AudioAlbumDetailActivity.start(getContext(), albumCode, coverUrl);
    }

    /**
     * 完成刷新或加载更多
     * 
     * @param isLoadMore 是否为加载更多
     */
    private void finishRefreshOrLoadMore(boolean isLoadMore) {
        // Load-more shows either a finished load or a no-more-data end state; a fresh load
        // finishes its refresh and sets the no-more-data flag both ways, so a reload clears an
        // earlier end state.
        if (refreshLayout != null) {
            if (isLoadMore) {
                if (hasMoreData) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                refreshLayout.finishRefresh();
                // 按是否还有更多数据更新加载状态
                if (!hasMoreData) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                }
            }
        }
    }

    /**
     * 获取父Tab ID
     */
    private int getParentTabId() {
        // Returns the view id of the tab at this fragment's navigation position, or -1 when the
        // host is not MainActivity, the tab view or arguments are missing, no position was given,
        // or an exception is thrown.
        try {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity.mTabView != null && getArguments() != null) {
                    int position = getArguments().getInt("navigation_postion", -1);
                    mPageId = getArguments().getString(ConstantCommon.PAGE_ID);
                    if (position != -1) {
                        return mainActivity.mTabView.getChildId(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 设置Banner的焦点监听
     */
    private void setBannerListener(View view) {
        ViewHelper.setOnFocusChangeListener(view, (v, hasFocus) -> {
            if (hasFocus) {
                rvTheater.smoothScrollBy(0, 0);
            }
        });
    }

    /**
     * 设置焦点导航，顶部控件向上指向父Tab
     */
    private void setupFocusNavigation() {
        // Up from the top-row controls goes to the parent tab. A view given its own id for left or
        // right keeps focus in place at that edge. Nothing is changed when there is no parent tab
        // id.
        try {
            int parentTabId = getParentTabId();
            if (parentTabId != -1) {
                // 播放控制按钮的焦点导航
                if (btnPrevious != null) {
                    btnPrevious.setNextFocusUpId(parentTabId);
                    btnPrevious.setNextFocusLeftId(btnPrevious.getId());
                }

                if (btnPlayPause != null) {
                    btnPlayPause.setNextFocusUpId(parentTabId);
                }

                if (btnNext != null) {
                    btnNext.setNextFocusUpId(parentTabId);
                }

                // Banner区域的焦点导航
                View bannerMain = headerView.findViewById(R.id.banner_main_container);
                if (bannerMain != null) {
                    bannerMain.setNextFocusUpId(parentTabId);
                }

                View bannerBottom = headerView.findViewById(R.id.banner_bottom_container);
                if (bannerBottom != null) {
                    bannerBottom.setNextFocusRightId(bannerBottom.getId());
                }

                View bannerTop = headerView.findViewById(R.id.banner_top_container);
                if (bannerTop != null) {
                    bannerTop.setNextFocusUpId(parentTabId);
                    bannerTop.setNextFocusRightId(bannerTop.getId());
                    // Down from the top banner goes to the bottom banner.
                    bannerTop.setNextFocusDownId(bannerBottom.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the tracker is detached, the player state is saved, this listener is removed and the
     * shared player is paused, so destroying this page stops audio.
     */
    @Override
    public void onDestroy() {
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
            mVisibleItemTracker = null;
        }
        super.onDestroy();
        
        // 移除播放状态监听器
        if (audioPlayerManager != null) {
            // 保存播放状态，以便下次恢复
            audioPlayerManager.savePlayState();
            // 移除监听器
            audioPlayerManager.removePlayStateListener(this);
            // 暂停播放
            audioPlayerManager.pause();
        }
    }

    /**
     * Nothing is stored; the returned bundle is always empty.
     */
    @Override
    public Bundle onSavedInstance() {
        // 实现 KeyDispatchFragment 接口的方法
        return new Bundle();
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        // 实现KeyDispatchFragment接口的方法
    }

    /**
     * Every key hook returns false, so key events fall through to the default handling.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // 处理按键事件分发 - 默认实现返回false，让系统处理
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * onPause and onStop both save the player state, so it is stored however the page is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 保存播放状态
        if (audioPlayerManager != null) {
            audioPlayerManager.savePlayState();
        }
    }

    @Override
    public void onResume() {
        // Coming back from the album detail screen only clears the jump flag.
        super.onResume();
        // 重置跳转到专辑详情页的标记
        if (isJumpingToAlbumDetail) {
            isJumpingToAlbumDetail = false;
            return;
        }
    }

    @Override
    public void onStop() {
        // 处理停止逻辑
        super.onStop();
        // 保存播放状态
        if (audioPlayerManager != null) {
            audioPlayerManager.savePlayState();
        }
    }

    /**
     * 实现AudioPlayerManager.PlayStateListener接口的方法
     */
    @Override
    public void onPrepared() {
        // 更新歌曲信息
        updatePlayingSongInfo();
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        // 更新播放状态按钮
        updatePlayPauseButton();
    }

    @Override
    public void onCompletion() {
        // 更新歌曲信息（播放下一首）
        updatePlayingSongInfo();
    }

    /**
     * Percentage of the track played. Example: 30000 of 120000 ms gives 25. A zero or negative
     * duration is skipped, which keeps the float division from producing an unusable value.
     */
    @Override
    public void onProgressUpdate(long currentPosition, long totalDuration) {
        // 更新进度条
        if (totalDuration > 0) {
            int progress = (int) (currentPosition * 100.0F / totalDuration);
            pbProgress.setProgress(progress);
        }
    }

    /**
     * Errors, buffering and VIP prompts do not change this page.
     */
    @Override
    public void onError(String error) {
    }

    @Override
    public void onBufferingUpdate(int bufferingProgress) {
    }

    @Override
    public void onNeedVip() {
    }

    /**
     * Pager-style hosts call setUserVisibleHint and show/hide transactions call onHiddenChanged;
     * both feed one handler, which returns early if the manager has not been created yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handleVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        handleVisibilityChanged(!hidden);
    }

    /**
     * 处理Fragment可见性变化
     * 当Fragment不可见时，自动暂停播放
     * 当Fragment可见时，恢复播放状态
     * 
     * @param isVisible true表示Fragment可见，false表示Fragment不可见
     */
    private void handleVisibilityChanged(boolean isVisible) {
        // Also returns early when visibility changes before initData has run.
        if (audioPlayerManager == null) {
            return;
        }

        if (isVisible) {
            // Playback resumes only if it was playing when the page was last hidden, a song is
            // loaded, and it is not already playing.
            if (sWasPlayingBeforeLeaving) {
                if (audioPlayerManager.getCurrentPlayingSong() != null && !audioPlayerManager.isPlaying()) {
                    audioPlayerManager.start();
                }
            }
            // On the first visible transition the saved state is restored and then cleared, so
            // later shows do not restore it again.
            if (!hasRestoredPlayState) {
                audioPlayerManager.restorePlayState();
                hasRestoredPlayState = true;
                audioPlayerManager.clearSavedPlayState();
            }
        } else {
            // The playing state is recorded before the pause below, which would otherwise make
            // isPlaying false.
            sWasPlayingBeforeLeaving = audioPlayerManager.isPlaying();
            audioPlayerManager.savePlayState();

            // Audio keeps playing when the page is hidden to open an album's details.
            if (audioPlayerManager.isPlaying() && !isJumpingToAlbumDetail) {
                audioPlayerManager.pause();
            }
            // The flag is cleared so that the next ordinary hide pauses as usual.
            isJumpingToAlbumDetail = false;
        }
    }


}
