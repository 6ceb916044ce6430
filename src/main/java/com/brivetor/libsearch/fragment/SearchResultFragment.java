/*
 * Shows search results for a keyword in two sections: an album grid that loads 60 items per page
 * and fetches more on scroll, and an artist grid that shows at most ten entries.
 * onSearchTextChanged starts both requests. Each callback records a load state, and
 * SearchModeListener.onSearchResult fires only once the album and artist states together decide
 * whether anything was found. Album callbacks are ignored when the keyword or page has moved on
 * since the request was sent. Visible and clicked items in both grids are sent to ReportManager,
 * and album clicks open the album detail screen.
 */
package com.brivetor.libsearch.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.vo.ArtistVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.bean.ArtistAlbumListResponse;
import com.brivetor.lib_common.bean.ArtistSearchResponse;
import com.brivetor.lib_common.bean.BaseMvpPageResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.ArtistListRequest;
import com.brivetor.lib_common.bean.req.SearchResListRequest;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.helper.BesReportHelper;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.ReportResourceCodes;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.adapter.recycler.GeneralAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.MultiItemTypeAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.CommonDataManager;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;

import com.brivetor.libsearch.SearchModeListener;
import com.brivetor.libsearch.SearchTextListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

/**
 * Acts as the text listener that triggers searches and as the load-more source for the album
 * grid's scroll listener.
 */
public class SearchResultFragment extends BaseFragment implements SearchTextListener, OnLoadMoreListener {
    public static final String TAG = "SearchResultFragment";
    /**
     * Backing list shared with albumAdapter, which receives it in its constructor, so clearing or
     * appending here changes what the grid shows after the next notify.
     */
    private final ArrayList<AlbumVo> albums = new ArrayList<>();
    private static final String ALBUM_LIST_URL = Okhttps_host.Host_rop + "search/album/list";
    private View rootView;
    private PrisazoVerticalGridView albumGridView;
    private GeneralAdapter<AlbumVo> albumAdapter;
    private String keyword;
    private SearchModeListener listener;
    /**
     * Reset to false at the start of each album search and set to true once a page with albums
     * arrives; passed to onSearchResult as "found something".
     */
    private boolean hasResults;
    /**
     * True while the last album response had cur != last; feeds hasMore() and decides whether a
     * load-more scroll listener stays attached.
     */
    private boolean moreAvailable;
    private TextView searchTitleView;
    private TextView artistTitleView;
    private RecyclerView artistRecyclerView;
    private GeneralAdapter<ArtistVo> artistAdapter;
    /**
     * Artist request state: 0 while loading, 1 when it returned no artists, 2 when it has artists,
     * -1 when it failed.
     */
    private int artistLoadState;
    /**
     * Album request state: 0 while loading, -1 when nothing was found or the first page failed;
     * the artist callbacks read it to decide whether they must report.
     */
    private int albumLoadState;
    private LoadMoreScrollListener loadMoreListener;
    /**
     * Album page to request next; a repeat search with an unchanged keyword increments it instead
     * of starting over.
     */
    private int page = 1;
    /**
     * May be replaced by a subList view when showArtists trims it, so it is not always a
     * standalone ArrayList.
     */
    private List<ArtistVo> artists = new ArrayList<>();
    private RecyclerView.ItemDecoration albumDecoration;

    /**
     * Builds the five-column artist grid; each bound item gets its own click and key handlers, and
     * the visibility tracker is attached last so it sees the adapter.
     */
    private void initArtistList() {
        artistRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        artistAdapter = new GeneralAdapter<ArtistVo>(getContext(), R.layout.item_keyboard_recyclerviewtv) {
            @Override
            protected void convert(ViewHolder holder, ArtistVo vo, int position, List<Object> payloads) {
                holder.setText(R.id.text_view_song, vo.getName());
                TextView tvName = holder.getView(R.id.text_view_song);
                tvName.setSingleLine();
                tvName.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout rfl = holder.getView(R.id.item_ll_root);
                rfl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击后埋点
                        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                        // The click record is read from artists at the position captured when the
                        // item was bound, then sent through the activity's recorder before
                        // navigation.
                        pageOnclickRecordBean.setButtonName(artists.get(position).getName());
                        pageOnclickRecordBean.setButtonByName("热门名家");
                        pageOnclickRecordBean.setPosition(position);
                        pageOnclickRecordBean.setValue(artists.get(position).getCode());
                        pageOnclickRecordBean.setType("art");
                        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                        // 跳转
                        ArtistDetailActivity2.start(parentActivity, artists.get(position).getCode());
                        reportArtist(true, vo);
                    }
                });
                rfl.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // These values locate the item in the five-column grid: rem is its column
                        // and diff counts it plus the items after it.
                        int size = artistAdapter.getItemCount();
                        int pos = holder.getAdapterPosition();
                        int diff = size - pos;
                        int rem = pos % 5;
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Down on a first-column item within the last five items moves focus
                            // into the album grid at its selected position. For example, with 8
                            // artists, pos 5 gives rem 0 and diff 3, so it jumps; pos 0 gives diff
                            // 8, so normal focus search runs.
                            if (rem == 0 && diff <= 5) {
                                if (albumAdapter != null) {
                                    if (albumAdapter.getItemCount() > 0) {
                                        int nextPosition = albumGridView.getSelectedPosition();
                                        LogUtils.e(TAG, "名家, nextPos = " + nextPosition + ", total = " + size + ", pos = " + pos + ", itemPos = " + rem + ", diff = " + diff);
                                        ViewHolder nextHolder = (ViewHolder) albumGridView.findViewHolderForAdapterPosition(nextPosition);
                                        // The key is consumed only when the target album view is
                                        // laid out; otherwise false lets the default focus search
                                        // handle it.
                                        if (nextHolder != null) {
                                            // 选中
                                            StaticUtils.setDefaultFocus(nextHolder.itemView);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        };
        artistAdapter.setOnItemListener(new MultiItemTypeAdapter.OnItemListener() {
            @Override
            public void onItemSelect(int layoutPosition) {

            }

            @Override
            public void onItemClick() {

            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (null != view && hasFocus) {
                    // A focused artist item points its down-focus at rfl_item_root.
                    view.setNextFocusDownId(R.id.rfl_item_root);
                }
            }

            @Override
            public boolean onItemLongClick() {
                return false;
            }
        });
        artistRecyclerView.setAdapter(artistAdapter);
        setupArtistTracker();
    }

    /**
     * Copies the response into artists and keeps only the first ten entries; for example, 12
     * results are cut to positions 0–9 before the adapter is reset.
     */
    private void showArtists(List<ArtistVo> list) {
        artists.clear();
        artists.addAll(list);
        if (artists.size() > 10) {
            artists = artists.subList(0, 10);
        }
        artistAdapter.resetData(artists);

    }


    /**
     * Returns the album section to an empty first-page state without scrolling; unlike
     * resetForNewQuery it only notifies the adapter when one exists.
     */
    private void resetAlbumList() {
        albumGridView.removeOnScrollListener(loadMoreListener);
        page = 1;
        albums.clear();
        moreAvailable = false;
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on every onCreateView. Views are looked up before the album adapter is built, and the
     * album adapter must exist before searchAlbums refreshes it.
     */
    private void init() {
        initView(rootView);
        initListener();
        initRecyclerView();
        // The keyword is cleared before re-running it so searchAlbums treats it as a new query and
        // restarts at page 1 instead of incrementing page. With no keyword yet, it takes the empty
        // path and reports (false, true).
        String query = keyword;
        keyword = null;
        searchAlbums(query);
        initArtistList();
    }

    private void initListener() {
    }

    private VisibleItemTracker artistVisibleTracker;
    private VisibleItemTracker albumVisibleTracker;

    /**
     * Detaches any earlier tracker first because init, and therefore this method, can run again on
     * the same fragment.
     */
    private void setupArtistTracker() {
        if (artistVisibleTracker != null) {
            artistVisibleTracker.detach();
        }
        artistVisibleTracker = new VisibleItemTracker();
        artistVisibleTracker.setOnVisibleItemsChangedListener(this::reportVisibleArtists);
        artistVisibleTracker.attachToRecyclerView(artistRecyclerView);
    }

    private void setupAlbumTracker() {
        if (albumVisibleTracker != null) {
            albumVisibleTracker.detach();
        }
        albumVisibleTracker = new VisibleItemTracker();
        albumVisibleTracker.setOnVisibleItemsChangedListener(this::reportVisibleAlbums);
        albumVisibleTracker.attachToRecyclerView(albumGridView);
    }

    /**
     * Turns visible adapter positions into page-view reports, skipping positions outside the
     * adapter's current data.
     */
    private void reportVisibleArtists(List<Integer> visibleItems, List<Long> itemIds) {
        if (artistAdapter == null) {
            return;
        }
        List<ArtistVo> datas = artistAdapter.getDatas();
        if (datas == null) {
            return;
        }
        for (int position : visibleItems) {
            if (position >= 0 && position < datas.size()) {
                reportArtist(false, datas.get(position));
            }
        }
    }

    /**
     * Same as the artist version but checks positions against the shared albums list.
     */
    private void reportVisibleAlbums(List<Integer> visibleItems, List<Long> itemIds) {
        for (int position : visibleItems) {
            if (position >= 0 && position < albums.size()) {
                reportAlbum(false, albums.get(position));
            }
        }
    }

    /**
     * Builds the report for one artist and sends it as a click or a page view. An empty code
     * becomes "", an empty name falls back to the code, and nothing is sent if both are empty.
     */
    private void reportArtist(boolean isClick, ArtistVo vo) {
        if (vo == null) {
            return;
        }
        String resCode = TextUtils.isEmpty(vo.getCode()) ? "" : vo.getCode();
        String resName = TextUtils.isEmpty(vo.getName()) ? resCode : vo.getName();
        if (TextUtils.isEmpty(resName)) {
            return;
        }
        // The current keyword goes into the first extra attribute, or "" when no keyword is set.
        String searchKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(resCode)
                .setContentTitle(resName)
                .setExtAttr1(searchKeyword)
                .setExtAttr2("")
                .build();
        ReportConstant consts = ReportConstant.SearchResult_Artist;
        if (isClick) {
            ReportManager.getInstance().reportClick(consts.getKey(), resName, "art", "", "", "", consts.getPositionName(), "", info);
        } else {
            ReportManager.getInstance().reportPv(consts.getKey(), resName, "art", "", "", "", consts.getPositionName(), "", info);
        }
    }

    /**
     * Album counterpart of reportArtist; the content id comes from ReportResourceCodes.of instead
     * of the album's code field.
     */
    private void reportAlbum(boolean isClick, AlbumVo vo) {
        if (vo == null) {
            return;
        }
        String resCode = ReportResourceCodes.of(vo);
        String resName = TextUtils.isEmpty(vo.getName()) ? resCode : vo.getName();
        if (TextUtils.isEmpty(resName)) {
            return;
        }
        String searchKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(resCode)
                .setContentTitle(resName)
                .setExtAttr1(searchKeyword)
                .setExtAttr2("")
                .build();
        ReportConstant consts = ReportConstant.SearchResult_list;
        if (isClick) {
            ReportManager.getInstance().reportClick(consts.getKey(), resName, "album", "", "", "", consts.getPositionName(), "", info);
        } else {
            ReportManager.getInstance().reportPv(consts.getKey(), resName, "album", "", "", "", consts.getPositionName(), "", info);
        }
    }

    /**
     * Requests the first page of up to 8 artists matching the keyword, filtered to opera entries
     * and the common sect list. The state is set to 0 before sending so album handling knows
     * artists are still pending.
     */
    private void searchArtists(String keyword) {
        ArtistListRequest request = new ArtistListRequest();
        request.setLetter(keyword);
        request.setIsOpera(1);
        request.setCur(1);
        request.setPageSize(8);
        artistLoadState = 0;
        request.setSect(CommonDataManager.getArtSectList());
        NetEntity.sendPostJson(ConstantArg.getInstant().search_artist_list(""), request, new BeanResponseCallback<ArtistSearchResponse>(ArtistSearchResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On failure the result is reported only if albums already came back empty;
                // otherwise the album path reports later.
                artistLoadState = -1;
                if (albumLoadState == -1) {
                    // 专辑也无结果时才回调
                    if (listener != null) {
                        listener.onSearchResult(hasResults, false);
                    }
                }
            }

            @Override
            public void onSuccess(ArtistSearchResponse response) {
                if (response.getPb() != null && response.getPb().getDataList() != null) {
                    if (response.getPb().getDataList().size() > 0) {
                        // 显示名家列表
                        artistLoadState = 2;
                        artistTitleView.setVisibility(View.VISIBLE);
                        artistRecyclerView.setVisibility(View.VISIBLE);
                        List<ArtistVo> dataList = response.getPb().getDataList();
                        showArtists(dataList);
                        // The empty query is reported by searchAlbums (the recommendations), which
                        // leaves albumLoadState as the last query set it.
                        if (albumLoadState == -1 && !TextUtils.isEmpty(keyword) && listener != null) {
                            listener.onSearchResult(true, false);
                        }
                        return;
                    }
                }
                // No artists: the section is hidden, and the outcome is reported here only when
                // albums are also empty.
                artistLoadState = 1;
                artistTitleView.setVisibility(View.GONE);
                artistRecyclerView.setVisibility(View.GONE);
                if (albumLoadState == -1) {
                    // 专辑也无结果时才回调
                    if (listener != null) {
                        listener.onSearchResult(hasResults, false);
                    }
                }
            }
        });
    }

    /**
     * Lowercases the keyword first, so a repeat call with the stored keyword compares equal and
     * pages forward.
     */
    private void searchAlbums(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.toLowerCase();
        }

        hasResults = false;

        // An empty keyword stores the empty value, sends no request, and reports (false, true).
        if (TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            if (listener != null) {
                listener.onSearchResult(hasResults, true);
            }
            return;
        }

        // An unchanged keyword means load-more: "abc" requests page 1, and a later loadMore with
        // "abc" requests page 2. A new keyword clears the grid and goes back to page 1.
        if (keyword.equals(this.keyword)) {
            page++;
        } else {
            // 重置数据
            resetForNewQuery();
            this.keyword = keyword;
        }
        // The keyword and page are captured here so callbacks can detect that a newer search or
        // page has replaced this request.
        final String requestKeyword = this.keyword;
        final int requestPage = page;
        albumLoadState = 0;
        // Search analytics are sent for every page request, load-more pages included.
        BesReportHelper.getInstance().playSearch(keyword);
        SearchResListRequest request = new SearchResListRequest();
        request.setCur(page);
        request.setLetter(this.keyword);
        request.setItem(ConstantCommon.projectItem);
        request.setPageSize(60);
        LogUtils.i(TAG, "reqData: " + new Gson().toJson(request));
        //搜索请求
        NetEntity.sendPostJson(context, ALBUM_LIST_URL, "", request, new BeanResponseCallback<ArtistAlbumListResponse>(ArtistAlbumListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Stale responses (keyword changed or page advanced) are dropped so they cannot
                // overwrite the current results.
                if (!requestKeyword.equals(SearchResultFragment.this.keyword) || requestPage != page) {
                    return;
                }
                handleAlbumResponse(null);
            }

            @Override
            public void onResponse(String data, int requestType) {
                super.onResponse(data, requestType);
            }

            @Override
            public void onSuccess(ArtistAlbumListResponse response) {
                if (!requestKeyword.equals(SearchResultFragment.this.keyword) || requestPage != page) {
                    return;
                }
                // More pages exist while the returned page is not the last one; for example, cur 1
                // and last 3 gives true, while cur 3 and last 3 gives false.
                moreAvailable = response.getPb().getCur() != response.getPb().getLast();
                handleAlbumResponse(response);
            }
        }, false);
    }

    /**
     * Appends one page of album results. A null response or a non-success code changes nothing
     * unless no albums are shown yet; then it counts as an empty album result for reporting.
     */
    private void handleAlbumResponse(BaseMvpPageResponse<AlbumVo> response) {
        // A failure only matters before any album is shown; after a page is already displayed, a
        // failed load-more leaves the grid as it is.
        if (response == null || response.getCode() != ConstantCode.code_success) {
            if (albums.isEmpty()) {
                albumLoadState = -1;
                // Reported here only when the artist request has already finished; the result is
                // true only when artists were found.
                if (artistLoadState != 0 && listener != null) {
                    listener.onSearchResult(artistLoadState == 2, false);
                }
            }
            return;
        }
        List<AlbumVo> newAlbums = response.getPb().getDataList();
        if (null != newAlbums && !newAlbums.isEmpty()) {
            searchTitleView.setVisibility(View.VISIBLE);
            albumGridView.setVisibility(View.VISIBLE);
            hasResults = true;
            // On the first non-empty page, a scroll listener is attached only if more pages exist.
            if (albums.size() == 0) {
                if (moreAvailable) {
                    loadMoreListener = new LoadMoreScrollListener(albumGridView.getLayoutManager(), this);
                    albumGridView.addOnScrollListener(loadMoreListener);
                }
            }
            // Once the last page arrives, the load-more listener is removed so scrolling stops
            // calling loadMore.
            if (!moreAvailable && loadMoreListener != null) {
                albumGridView.removeOnScrollListener(loadMoreListener);
                loadMoreListener = null;
            }
            albums.addAll(newAlbums);
            // The sizes match only when albums was empty before this page, for example 60 == 60 on
            // page 1 but 120 != 60 on page 2. The first page refreshes, scrolls to the top and
            // reports; later pages only notify.
            if (albums.size() == newAlbums.size()) {
                refreshAlbums();
                if (listener != null) {
                    listener.onSearchResult(hasResults, false);
                }
            } else {
                albumAdapter.notifyDataSetChanged();
            }
            syncTmallccData();
        } else {
            // No albums were returned. If artists are still loading (0) or have results (2), the
            // album section is hidden; artists already found are reported here, artists still
            // loading by the artist callback once albumLoadState is -1. If artists came back empty
            // (1) or failed (-1), the result is reported here.
            if (artistLoadState == 0 || artistLoadState == 2) {
                albumLoadState = -1;
                searchTitleView.setVisibility(View.GONE);
                albumGridView.setVisibility(View.GONE);
                // Clears paging and removes the scroll listener as well as hiding the section.
                resetAlbumList();
                if (artistLoadState == 2 && listener != null) {
                    listener.onSearchResult(true, false);
                }
                return;
            }
            // Artists are empty or failed, so hasResults (still false here) is reported.
            if (listener != null) {
                listener.onSearchResult(hasResults, false);
            }
        }
    }

    /**
     * Notifies the adapter and scrolls back to the first item; does nothing before the adapter
     * exists.
     */
    private void refreshAlbums() {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
            albumGridView.scrollToPosition(0);
        }
    }

    private void initView(View view) {
        searchTitleView = view.findViewById(R.id.search_title_tv);
        albumGridView = view.findViewById(R.id.fr_new_main_container);
        artistTitleView = view.findViewById(R.id.artist_title_tv);
        artistRecyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Requires the album grid's layout manager to be a PrisazoGridLayoutManager, because the cast
     * would fail otherwise.
     */
    private void initRecyclerView() {
        PrisazoGridLayoutManager layoutManager = (PrisazoGridLayoutManager) albumGridView.getLayoutManager();
        layoutManager.setFocusOutAllowed(true, false);
        albumGridView.setLayoutManager(layoutManager);
        // The previous decoration is removed before a new one is added, because init repeats and
        // offsets would otherwise stack.
        if (albumDecoration != null) {
            albumGridView.removeItemDecoration(albumDecoration);
        }
        albumDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
                // Each album cell gets width_15 on the left and right and width_24 below.
                outRect.left = (int) getResources().getDimension(R.dimen.width_15);
                outRect.bottom = (int) getResources().getDimension(R.dimen.width_24);
                outRect.right = (int) getResources().getDimension(R.dimen.width_15);
            }
        };
        albumGridView.addItemDecoration(albumDecoration);
        // The adapter is built over the shared albums list, so later changes to albums only need a
        // notify.
        albumAdapter = new GeneralAdapter<AlbumVo>(getContext(), albums, R.layout.item_search_recommend) {

            @Override
            protected void convert(final ViewHolder holder, AlbumVo channelVo, int position, List<Object> payloads) {
                // The item is read from albums at the bound position rather than from the
                // channelVo argument.
                final AlbumVo vo = albums.get(position);
                View rfl = holder.getView(R.id.rfl_container);
                ImageView imageView = holder.getView(R.id.image_view);
                TextView nameTv = holder.getView(R.id.tv_name);
                TextView timeTv = holder.getView(R.id.tv_count);
                ImageView imageTagIv = holder.getView(R.id.iv_tag);
                nameTv.setText(vo.getName());
                // A new album shows the "new" icon and hides the tag. Otherwise a limited-free
                // album shows img_mf_xm, freeFlag 0 hides the tag, and any other freeFlag shows
                // img_mf_new.
                if (vo.getNewFlag() == 1) {
                    imageTagIv.setVisibility(View.GONE);
                    holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                    imageTagIv.setImageResource(vo.getFreeLimit() == 1 ? R.drawable.img_mf_xm : vo.getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new);
                    imageTagIv.setVisibility(vo.getFreeLimit() == 1 ? View.VISIBLE : vo.getFreeFlag() == 0 ? View.GONE : View.VISIBLE);
                }
                // The count view starts hidden and is passed to setScoreAndGather only when the
                // album has a positive totalNum.
                if (timeTv != null) {
                    timeTv.setVisibility(View.GONE);
                    if (vo.getTotalNum() > 0) {
                        BusinessUtils.setScoreAndGather(timeTv, vo);
                    }
                }

                // The corner radius is the width_5 dimension truncated to whole pixels.
                float radius = (int) (mContext.getResources().getDimension(R.dimen.width_5));
                // The image request is sized to the view's current dimensions and uses the default
                // image for both loading and error.
                RequestOptions options = GlideUtils.getRequestOptions(true).override(imageView.getWidth(), imageView.getHeight()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).transform(new GlideRoundTransform(radius));
                Glide.with(imageView.getContext()).load(GlideUtils.checkUrl(vo.getImg())).apply(options).into(imageView);

                ViewHelper.setOnFocusChangeListener(rfl, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        int pos = holder.getAdapterPosition();
                        LogUtils.e(TAG, " pos = " + pos + ", fromDel = " + KeyboardFragment.fromDel + ", fromLetterIndexView = " + KeyboardFragment.fromLetterIndexView);
                        // When focus reaches position 1 or 2 straight from the letter index (not
                        // from a delete), the flag is cleared and focus is redirected to position
                        // 0, skipping the name update.
                        if ((pos == 1 || pos == 2) && !KeyboardFragment.fromDel && KeyboardFragment.fromLetterIndexView) {
                            KeyboardFragment.fromLetterIndexView = false;
                            ViewHolder holder = (ViewHolder) albumGridView.findViewHolderForAdapterPosition(0);
                            if (holder != null) {
                                StaticUtils.setDefaultFocus(holder.itemView);
                            }
                            return;
                        }
                        // The name view is used as a ScrollTextView. While focused it shows the
                        // subtitle if there is one, otherwise the name; a failed cast or lookup is
                        // printed and ignored.
                        try {
                            ((ScrollTextView) nameTv).setTextColor(hasFocus);
                            if (pos < albums.size()) {
                                if (albums.get(pos) != null) {
                                    if (!TextUtils.isEmpty(albums.get(pos).getName())) {
                                        nameTv.setText(hasFocus && !TextUtils.isEmpty(albums.get(pos).getSubTitle()) ? albums.get(pos).getSubTitle() : albums.get(pos).getName());
                                    }
                                }
                            }
                            ((ScrollTextView) nameTv).setMyFocus(hasFocus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                rfl.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The grid is handled as three columns: itemPos is how many items sit in a
                        // partly filled last row (0 means the last row is full).
                        int size = albumAdapter.getItemCount();
                        int pos = holder.getAdapterPosition();
                        int diff = size - pos;
                        int itemPos = size % 3;
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (itemPos == 1 || itemPos == 2) {
                                boolean needReturn = false;
                                // Down from a cell with nothing below it jumps to the last item.
                                // With 7 items (itemPos 1), pos 4 (diff 3) and pos 5 (diff 2) jump
                                // to item 6. With 8 items (itemPos 2), only pos 5 (diff 3) jumps
                                // to item 7.
                                if (diff == 3 || diff == 2) {
                                    if (itemPos == 1) {
                                        needReturn = true;
                                    }
                                }
                                if (diff == 3) {
                                    if (itemPos == 2) {
                                        needReturn = true;
                                    }
                                }
                                if (needReturn) {
                                    ViewHolder vHolder = (ViewHolder) albumGridView.findViewHolderForAdapterPosition(size - 1);
                                    if (vHolder != null) {
                                        StaticUtils.setDefaultFocus(vHolder.itemView);
                                    }
                                    // The key is consumed even when the last item's view is not
                                    // laid out, so focus does not leave the grid.
                                    return true;
                                }
                            }
                        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Right on the last item is always consumed. When the last row is
                            // partial and pos is at least 3, focus moves to pos - 2; for example,
                            // item 6 of 7 moves to item 4.
                            if (diff == 1) {
                                if (itemPos == 1 || itemPos == 2) {
                                    if (pos >= 3) {
                                        ViewHolder vHolder = (ViewHolder) albumGridView.findViewHolderForAdapterPosition(pos - 2);
                                        if (vHolder != null) {
                                            StaticUtils.setDefaultFocus(vHolder.itemView);
                                        }
                                    }
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
                rfl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转专辑详情
                        AlbumDetailsActivity.start(SearchResultFragment.this.getContext(), vo.getCode());
                        reportAlbum(true, vo);
                    }
                });
            }
        };
        albumGridView.setAdapter(albumAdapter);
        setupAlbumTracker();
    }

    /**
     * Holds the adapter data captured by the last sync so the event callback can return it later.
     */
    private List<AlbumVo> albumList;
    /**
     * Only when ChannelDetector.isTmallcc() is true, posts an event whose callback returns the
     * album data captured at posting time.
     */
    private void syncTmallccData() {
        if (ChannelDetector.getInstance().isTmallcc()) {
            albumList = albumAdapter.getDatas();
            EventBus.getDefault().post(new AopMethodEvent<>("SYN_USER_GET_DATA", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
                @Override
                public List<AlbumVo> callback(String methodName) {
                    Loger.e("xiao----search-result--" + albumList.size());
                    return albumList;
                }
            }));
        }
    }

    /**
     * Used when the keyword changes: removes the load-more listener, resets to page 1, empties the
     * grid and scrolls to the top before the new request goes out.
     */
    private void resetForNewQuery() {
        albumGridView.removeOnScrollListener(loadMoreListener);
        page = 1;
        albums.clear();
        refreshAlbums();
        moreAvailable = false;
    }

    public void setListener(SearchModeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only if the caller passes the same instance that is currently
     * registered.
     */
    public void removeListener(SearchModeListener listener) {
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    @Override
    public void onSearchTextChanged(String keyword) {
        // Albums run first so that, for a non-empty keyword, the stored keyword and albumLoadState
        // = 0 are set before the artist request starts and its callbacks read them.
        searchAlbums(keyword);
        searchArtists(keyword);
    }

    @Override
    public boolean hasMore() {
        return moreAvailable;
    }

    @Override
    public void loadMore() {
        searchAlbums(keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //每次切换会重复调用该方法了
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        } else {
            container.removeView(rootView);
        }
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (artistVisibleTracker != null) {
            artistVisibleTracker.detach();
            artistVisibleTracker = null;
        }
        if (albumVisibleTracker != null) {
            albumVisibleTracker.detach();
            albumVisibleTracker = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // when this fragment displayed again, sync tmall ccdata.
            syncTmallccData();
        }
    }
}
