/*
 * Shows the fallback content of a search screen: a five-column list of at most ten artists, a
 * three-column grid of at most six recommended albums, and a no-result panel that showResults
 * swaps with the artist list. onCreateView finds the views, builds both adapters, then starts the
 * network loads. The page request always goes on to the artist request, while the album request
 * runs on its own. Clicks on either grid write a click log through the host activity, open a
 * detail screen and send a click report. Artists scrolled into view are reported as page views
 * through VisibleItemTracker, and on the Tmallcc channel the album list is handed out through an
 * EventBus event.
 */
package com.brivetor.libsearch.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.ArtistSearchResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.ArtistListRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.record.PageRecordUtil;
import com.brivetor.lib_common.record.SearchRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.adapter.ElementVoAdapter2;
import com.brivetor.lib_common.ui.adapter.OnItemChangeListener;
import com.brivetor.lib_common.ui.adapter.recycler.GeneralAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.MultiItemTypeAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.PageProcess;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;

/**
 * @desc: 搜索兜底推荐
 */

public class SearchRecommendFragment extends BaseFragment {
    public static final String TAG = "SearchRecommendFragment";

    // region 字段

    private ElementVoAdapter2 albumAdapter;
    /**
     * Album grid below the artist list; its layout manager must be a PrisazoGridLayoutManager,
     * because setupWatchingGrid casts it.
     */
    private PrisazoVerticalGridView watchingGridView;
    private RecyclerView recyclerView;
    private GeneralAdapter<ArtistVo> artistAdapter;
    private View rootView;
    private RelativeLayout unresultLayout;
    private View dividerView;
    private VisibleItemTracker visibleItemTracker;
    /**
     * Kept from a successful page request; this class only assigns it.
     */
    private PageResponse pageResponse;
    private TextView watchingTitle;
    private LinearLayout searchIconLayout;
    /**
     * Album snapshot that syncTmallccData fills and the EventBus callback returns; it stays null
     * until the first sync.
     */
    private List<AlbumVo> albumList;
    /**
     * Kept so that a repeated setupWatchingGrid can remove the old spacing before adding a new
     * one.
     */
    private RecyclerView.ItemDecoration albumSpacingDecoration;

    // endregion

    // region 处理入口
    public static SearchRecommendFragment instant() {
        return new SearchRecommendFragment();
    }

    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is reused when the fragment's view is built again. initView and init
        // still run on every call, so adapters, the tracker and the spacing are rebuilt and both
        // requests are sent again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_recommend, container, false);
        } else {
            container.removeView(rootView);
        }
        initView(rootView);
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaching stops visibility callbacks once the fragment is gone, so no more page-view
        // reports are sent from a dead fragment.
        if (visibleItemTracker != null) {
            visibleItemTracker.detach();
            visibleItemTracker = null;
        }
        super.onDestroy();
    }

    // region 初始化

    private void init() {
        // The adapters must exist before the loads start, because the success callbacks write
        // straight into artistAdapter and albumAdapter.
        setupArtistList();
        setupWatchingGrid();
        loadSearchPage();
        loadRecommendAlbums();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_tv_right_center);
        unresultLayout = view.findViewById(R.id.rel_search_unresult);
        dividerView = view.findViewById(R.id.view);
        watchingGridView = view.findViewById(R.id.recycler_view_everybody_watching);
        searchIconLayout = view.findViewById(R.id.ll_search_icon);
        watchingTitle = view.findViewById(R.id.text_view_everybody_watching);
    }

    /**
     * Any earlier tracker is detached first, so rebuilding the view leaves only one listener
     * reporting page views for recyclerView.
     */
    private void setupVisibleTracker() {
        if (visibleItemTracker != null) {
            visibleItemTracker.detach();
        }
        visibleItemTracker = new VisibleItemTracker();
        visibleItemTracker.setOnVisibleItemsChangedListener(this::onVisibleItemsChanged);
        visibleItemTracker.attachToRecyclerView(recyclerView);
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // Five columns, so the ten-artist cap in updateArtists fills at most two rows.
        return new GridLayoutManager(context, 5);
    }

    private void setupArtistList() {
        // Pressing down from the artist list moves focus to the album grid; this depends on
        // initView having found watchingGridView.
        recyclerView.setNextFocusDownId(watchingGridView.getId());
        recyclerView.setLayoutManager(createLayoutManager());
        artistAdapter = new GeneralAdapter<ArtistVo>(getContext(), R.layout.item_keyboard_recyclerviewtv) {
            @Override
            protected void convert(ViewHolder holder, ArtistVo item, int position, List<Object> payloads) {
                TextView tv = holder.getView(R.id.text_view_song);
                tv.setSingleLine();
                tv.setText(item.getName());



                LinearLayout linearLayout_root = holder.getView(R.id.item_ll_root);
                linearLayout_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                        if (ConstantCommon.isOldMan()) {
                            // Older-user mode names the button through PageRecordUtil.getID with
                            // an offset of 85, so position 0 becomes getID(85, 94, ...); otherwise
                            // SearchRecord supplies the name for that position.
                            pageOnclickRecordBean.setButtonName(PageRecordUtil.getID(position + 85, 94, "lyh_lrms_"));
                        } else {
                            pageOnclickRecordBean.setButtonName(SearchRecord.getRMYRList(position));
                        }

                        pageOnclickRecordBean.setButtonByName("热门艺人");
                        pageOnclickRecordBean.setPosition(position);
                        // The code is read from artistList at the clicked position; artistList is
                        // the same list last given to resetData, so it matches the bound item.
                        pageOnclickRecordBean.setValue(artistList.get(position).getCode());
                        pageOnclickRecordBean.setType("art");
                        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);

                        ArtistDetailActivity2.start(parentActivity
                                , artistList.get(position).getCode()
                        );
                        // Sends the click report after the detail screen is started; a null item
                        // or one with neither code nor name is not reported.
                        reportArtist(true, item);
                    }
                });

            }
        };

        artistAdapter.setOnItemListener(new MultiItemTypeAdapter.OnItemListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view != null && hasFocus) {
                    // When an artist item gains focus, down is pointed at rfl_item_root.
                    view.setNextFocusDownId(R.id.rfl_item_root);
                }
            }

            @Override
            public void onItemSelect(int i) {
            }

            @Override
            public void onItemClick() {
            }

            @Override
            public boolean onItemLongClick() {
                return false;
            }
        });
        recyclerView.setAdapter(artistAdapter);
        setupVisibleTracker();
    }

    /**
     * Each newly visible position is reported as an exposure. Indices outside the
     * current data, for example after resetData shrinks the list, are skipped.
     */
    private void onVisibleItemsChanged(List<Integer> positions, List<Long> itemIds) {
        if (artistAdapter == null) {
            return;
        }
        // Reads the adapter's current data rather than artistList, so the positions match what the
        // tracker sees on screen.
        List<ArtistVo> data = artistAdapter.getDatas();
        if (data == null) {
            return;
        }
        for (Integer position : positions) {
            int index = position.intValue();
            if (index < 0 || index >= data.size()) {
                continue;
            }
            ArtistVo item = data.get(index);
            reportArtist(false, item);
        }
    }

    /**
     * Holds the artists last shown; it can be replaced by a sub-list view of itself when trimmed.
     */
    private List<ArtistVo> artistList = new ArrayList<>();

    private void updateArtists(List<ArtistVo> dataList) {
        // The old contents are cleared before the new ones are copied in, so the list never mixes
        // two responses.
        artistList.clear();
        artistList.addAll(dataList);
        // Only the first ten are kept; 14 artists become positions 0 to 9. The request already
        // asks for ten per page, so this trims only larger replies.
        if (artistList.size() > 10) {
            artistList = artistList.subList(0, 10);
        }
        artistAdapter.resetData(artistList);
    }

    private static void reportArtist(boolean isClick, ArtistVo vo) {
        if (vo == null) {
            return;
        }

        // A missing code becomes "", so the report never gets a null content id.
        String id = TextUtils.isEmpty(vo.getCode()) ? "" : vo.getCode();
        // falls back to the code when the artist has no name
        String title = id;
        // The name wins when present: code "A1" with name "X" gives title "X", and code "A1" with
        // no name gives title "A1".
        if (!TextUtils.isEmpty(vo.getName())) {
            title = vo.getName();
        }
        // With neither code nor name there is nothing to label the report, so it is dropped.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(id)
                .setContentTitle(title)
                .setExtAttr1("")
                .setExtAttr2("")
                .build();

        ReportConstant constant = ReportConstant.Search_Artist;
        // The same key, type "art" and business info go to both calls; isClick only picks a click
        // report over a page-view report.
        if (isClick) {
            ReportManager.getInstance().reportClick(constant.getKey(), title
                    , "art"
                    , "", "", ""
                    , constant.getPositionName()
                    , "", info);
        } else {
            ReportManager.getInstance().reportPv(constant.getKey(), title
                    , "art"
                    , "", "", ""
                    , constant.getPositionName()
                    , "", info);
        }

    }

    private void syncTmallccData() {
        if (ChannelDetector.getInstance().isTmallcc()) {
            // The adapter's current data is copied into the field each time, so the callback below
            // returns the latest list when it is invoked, not the list at posting time.
            albumList = albumAdapter.getData();
            EventBus.getDefault().post(new AopMethodEvent<List<AlbumVo>>
                    ("LYH_WHAT_YOU_SEE_YOU", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
                @Override
                public List<AlbumVo> callback(String args) {
                    Loger.e("xiao----search-inner-recommend--" + albumList.size());
                    return albumList;
                }
            }));
        }
    }

    private void setupWatchingGrid() {
        // Three columns, so the six-album cap in loadRecommendAlbums gives two rows.
        watchingGridView.setNumColumns(3);
        PrisazoGridLayoutManager layoutManager = (PrisazoGridLayoutManager) watchingGridView.getLayoutManager();
        layoutManager.setOrientation(RecyclerView.VERTICAL);//设置垂直方向CardView盒子
        // Focus settings are passed to the Prisazo layout manager before the adapter is set.
        layoutManager.setFocusOutSideAllowed(true, false);
        // Without removing the old decoration, each rebuild of the view would add another and
        // double the gaps.
        if (albumSpacingDecoration != null) {
            watchingGridView.removeItemDecoration(albumSpacingDecoration);
        }
        albumSpacingDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
                // Each album gets width_16 on its left, right and bottom and nothing on top, so
                // rows are spaced only by the bottom gap.
                outRect.left = (int) getResources().getDimension(R.dimen.width_16);
                outRect.bottom = (int) getResources().getDimension(R.dimen.width_16);
                outRect.right = (int) getResources().getDimension(R.dimen.width_16);
            }
        };
        watchingGridView.addItemDecoration(albumSpacingDecoration);

        albumAdapter = new ElementVoAdapter2(parentActivity);
        albumAdapter.setViewHolderLayoutId(R.layout.item_search_recommend);

        watchingGridView.setAdapter(albumAdapter);
        albumAdapter.setOnItemChangeListener(new OnItemChangeListener() {
            @Override
            public void onItemClick(Object item, int i) {
                // The album is taken from the adapter's data at the clicked index, so the code
                // always matches the displayed grid.
                List<AlbumVo> albumVos = albumAdapter.getData();
                String albumCode = albumVos.get(i).getCode();
                PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                if (ConstantCommon.isOldMan()) {
                    // Older-user mode uses getID with offset 95, so index 2 becomes getID(97, 100,
                    // ...) and the section is "猜你喜欢"; otherwise HomeRecord names the button and
                    // the section is "大家都在看".
                    pageOnclickRecordBean.setButtonName(PageRecordUtil.getID(i + 95, 100, "lyh_lrms_"));
                    pageOnclickRecordBean.setButtonByName("猜你喜欢");
                } else {
                    pageOnclickRecordBean.setButtonName(HomeRecord.getZoneCNXHButton(i));
                    pageOnclickRecordBean.setButtonByName("大家都在看");
                }
                pageOnclickRecordBean.setPosition(i);
                pageOnclickRecordBean.setValue(albumCode);
                pageOnclickRecordBean.setType("album");
                ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);

                AlbumDetailsActivity.start(context, albumCode);

                // The click report is sent after the album detail screen is started.
                ElementVoAdapter2.reportSearchListItem(true,albumVos.get(i));
            }

            @Override
            public void onChildFocusChange(View view, int position) {
                // On the last album, right-focus of the item's grandparent is pointed at itself,
                // so pressing right there keeps focus in place. Any other item resets it to NO_ID,
                // which restores the default search.
                if (position == albumAdapter.getItemCount() - 1) {
                    View grandparent = (View) view.getParent().getParent();
                    if (grandparent != null) {
                        grandparent.setNextFocusRightId(grandparent.getId());
                    }
                } else {
                    View grandparent = (View) view.getParent().getParent();
                    if (grandparent != null) {
                        grandparent.setNextFocusRightId(View.NO_ID);
                    }
                }
            }
        });

    }

    private void loadRecommendAlbums() {
        RecommendProcess recommendProcess = new RecommendProcess();
        recommendProcess.recommendAlbum(ConstantValue.project
                , UserIdUtil.getCurrentId()
                , new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // INVISIBLE rather than GONE keeps the space of the title and grid, so the layout
                // around them does not move on failure.
                watchingTitle.setVisibility(View.INVISIBLE);
                watchingGridView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(AlbumListResponse response) {
                // At most six albums are shown: 9 returned become the first 6, and 4 stay 4. Null
                // data leaves the adapter unchanged.
                if (response.getData() != null && response.getData().size() <= 6) {
                    albumAdapter.setData(response.getData());
                } else if (response.getData() != null && response.getData().size() > 6) {
                    albumAdapter.setData(response.getData().subList(0, 6));
                }
                // Runs after every successful reply, so the EventBus copy follows the trimmed
                // list.
                syncTmallccData();
            }
        });
    }

    private void loadSearchPage() {
        String pageCode = "ad_lxyy_search";
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        PageProcess pp = new PageProcess(context);
        pp.get(pageCode, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Exception e) {
                // Failure still falls through to the artist request, so the artist list loads
                // whether or not the page request worked.
                super.onError(e);
                //如果没有就用老的
                requestArtists();
            }

            @Override
            public void onResponse(String responseBody, int requestId) {
                super.onResponse(responseBody, requestId);
            }

            @Override
            public void onSuccess(PageResponse response) {
                // Stored before requesting artists; the artist request does not read it.
                pageResponse = response;
                requestArtists();
            }
        },false);
    }

    private void requestArtists() {
        ArtistListRequest body = new ArtistListRequest();
        // Asks for the first page of ten artists with isOpera set to 1, ordered by "sort".
        body.setIsOpera(1);
        body.setCur(1);
        body.setPageSize(10);
        body.setOrderby("sort");

        NetEntity.sendPostJson(ConstantArg.getInstant().
                search_artist_list(""), body, new BeanResponseCallback<ArtistSearchResponse>(ArtistSearchResponse.class) {
            @Override
            public void onSuccess(ArtistSearchResponse artistListResponse) {
                // The list is replaced only when both the page body and its data list exist; a
                // reply missing either, or a failed request, leaves the current artists as they
                // were.
                if (artistListResponse.getPb() != null && artistListResponse.getPb().getDataList() != null) {
                    List<ArtistVo> dataList = artistListResponse.getPb().getDataList();
                    updateArtists(dataList);
                }
            }

        });
    }

    // endregion

    public void showResults(boolean hasResult) {
        // Must be called after onCreateView, since it uses the views found by initView.
        if (hasResult) {
            unresultLayout.setVisibility(View.GONE);
            searchIconLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // With results shown, pressing up from the album grid goes to the artist list.
            watchingGridView.setNextFocusUpId(recyclerView.getId());
        } else {
            unresultLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchIconLayout.setVisibility(View.GONE);
            // With the artist list gone, the grid's fixed up-target is cleared and focus search
            // falls back to default.
            watchingGridView.setNextFocusUpId(View.NO_ID);
        }
    }

    //region 生命周期

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again on the Tmallcc channel, the album list is posted once
        // more, but only if an earlier sync has already filled albumList.
        if (!hidden && ChannelDetector.getInstance().isTmallcc()) {
            if (albumList != null) {
                syncTmallccData();
            }
        }
    }
    //endregion
}
