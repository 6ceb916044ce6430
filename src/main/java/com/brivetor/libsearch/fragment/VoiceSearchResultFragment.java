/*
 * Shows the search results for a keyword as a four-row grid of album cards and fetches them over
 * HTTP. newInstance stores the keyword in the arguments. onCreateView inflates the layout once and
 * then runs init, which binds the views, builds the grid and adapter, and sends the first request.
 * The response reaches handleSearchResult, which either appends to dataList (the list the adapter
 * renders) or switches to the no-data text and empties that list. Binding a card reports a page
 * view, and clicking it opens the album details and reports a click.
 */
package com.brivetor.libsearch.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dr.iptv.msg.vo.ArtistVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.bean.VoiceSearchResult;
import com.brivetor.lib_common.bean.req.SearchResListRequest;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.helper.BesReportHelper;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.adapter.recycler.GeneralAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

/**
 * Description 搜索结果页
 */
public class VoiceSearchResultFragment extends BaseFragment implements OnLoadMoreListener {

    /**
     * Also the Bundle key under which newInstance stores the keyword and onCreateView reads it
     * back.
     */
    public static final String TAG = "SearchResultFragment";
    /**
     * Kept across onCreateView calls, so the inflated layout, the adapter and the loaded results
     * are reused rather than rebuilt.
     */
    private View rootView;
    private GeneralAdapter<VoiceSearchResult.DataBean> adapter;
    /**
     * The adapter is given this same list instance. Results must therefore be changed in place
     * here and followed by a notify call before the grid shows them.
     */
    private final ArrayList<VoiceSearchResult.DataBean> dataList = new ArrayList<>();
    private TextView titleView;
    private TextView noDataView;
    private PrisazoVerticalGridView gridView;
    private String keyword;
    private LoadMoreScrollListener loadMoreListener;
    /**
     * Read by hasMore and by handleSearchResult to decide whether the load-more scroll listener
     * stays attached.
     */
    private boolean hasMoreData;//是否有下一页
    private List<ArtistVo> artistList = new ArrayList<>();

    /**
     * The host prefix joined with the endpoint path. The request is posted to it as JSON.
     */
    private static final String SEARCH_URL = Okhttps_host.Host_rop + "search/similar/album";//搜索结果url


    public static VoiceSearchResultFragment newInstance(String keyword) {
        VoiceSearchResultFragment fragment = new VoiceSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the screen to the empty state: it detaches the load-more listener, empties the
     * shared list, clears hasMoreData and redraws the grid if the adapter exists.
     */
    private void clearResults() {
        gridView.removeOnScrollListener(loadMoreListener);
        dataList.clear();
        hasMoreData = false;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Used when the list was empty before the latest page, so the grid starts at the first card
     * and not at an old scroll position.
     */
    private void refreshAndScrollTop() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            gridView.scrollToPosition(0);
        }
    }

    /**
     * The request is built from the field keyword, and the argument only goes to the search
     * report. Every caller in this class passes the field itself, so the two agree. Each request
     * asks for 16 items, and the answer arrives asynchronously in handleSearchResult.
     */
    private void search(String keyword) {
        BesReportHelper.getInstance().playSearch(keyword);
        SearchResListRequest srRequest = new SearchResListRequest();
        srRequest.setItem(ConstantCommon.projectItem);
        srRequest.setNum(16);
        srRequest.setKeyword(this.keyword);

        LogUtils.i(TAG, "reqData: " + new Gson().toJson(srRequest));
        // Only onSuccess is overridden, so the grid changes only when a response is delivered
        // there.
        NetEntity.sendPostJson(context, SEARCH_URL, "", srRequest, new BeanResponseCallback<VoiceSearchResult>(VoiceSearchResult.class) {
            @Override
            public void onSuccess(VoiceSearchResult searchResult) {
                handleSearchResult(searchResult);
            }
        }, false);
    }

    private void handleSearchResult(VoiceSearchResult searchResult) {
        // A null result or a non-success code returns early and leaves the current grid, list and
        // visibility as they are.
        if (searchResult == null || searchResult.getCode() != ConstantCode.code_success) {
            return;
        }
        List<VoiceSearchResult.DataBean> list = searchResult.getData();
        if (list != null && list.size() != 0) {
            noDataView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // The scroll listener is attached only while the list is still empty, that is on the
            // first page, and only when more pages are expected. Later pages keep using it.
            if (dataList.size() == 0 && hasMoreData) {
                loadMoreListener = new LoadMoreScrollListener(gridView.getLayoutManager(), this);
                gridView.addOnScrollListener(loadMoreListener);
            }
            // When no further page is expected, the listener is detached and dropped so it stops
            // receiving scroll events.
            if (!hasMoreData && loadMoreListener != null) {
                gridView.removeOnScrollListener(loadMoreListener);
                loadMoreListener = null;
            }
            dataList.addAll(list);
            // Equal sizes mean the list was empty before this page. A first page of 16 gives 16 ==
            // 16 and scrolls to the top, while a second page of 16 gives 32 != 16 and only
            // redraws.
            if (dataList.size() == list.size()) {//初始化或者重新搜索
                refreshAndScrollTop();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty or missing data list brings up the no-data text and wipes the earlier
            // results, even when the response was for a later page.
            gridView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            clearResults();
        }

    }

    /**
     * Order matters: the views must be looked up before initRecyclerView reads gridView, and the
     * adapter must exist before search so that a response can notify it.
     */
    private void init() {
        initView(rootView);
        initListener();
        initRecyclerView();
        search(keyword);
    }

    private void initListener() {
    }

    private void initRecyclerView() {
        // The cast requires the grid to already carry a PrisazoGridLayoutManager. Any other manager
        // throws ClassCastException here.
        PrisazoGridLayoutManager layoutManager = (PrisazoGridLayoutManager) gridView.getLayoutManager();
        layoutManager.setFocusOutAllowed(true, false);
        layoutManager.setNumRows(4);
        gridView.setLayoutManager(layoutManager);
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The offsets are read from dimension resources on every call: a width_15 gap on
                // each side and width_24 below each card, with none above.
                outRect.left = (int) getResources().getDimension(R.dimen.width_15);
                outRect.bottom = (int) getResources().getDimension(R.dimen.width_24);
                outRect.right = (int) getResources().getDimension(R.dimen.width_15);
            }
        });
        adapter = new GeneralAdapter<VoiceSearchResult.DataBean>(getContext(), dataList, R.layout.item_search_recommend) {
            @Override
            protected void convert(ViewHolder holder, VoiceSearchResult.DataBean vo, final int position, List<Object> payload) {
                // The item is taken from dataList by position, and the passed vo is not used.
                final VoiceSearchResult.DataBean item = dataList.get(position);
                View rootView = holder.getView(R.id.rfl_container);
                ImageView imageView = holder.getView(R.id.image_view);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvCount = holder.getView(R.id.tv_count);
                ImageView ivTag = holder.getView(R.id.iv_tag);

                tvName.setText(item.getName());

                // A new item shows only the new badge. Otherwise the tag image is chosen by
                // freeLimit first and then freeFlag, and it is shown only when freeLimit is 1 or
                // freeFlag is non-zero. For example, freeLimit 0 with freeFlag 0 sets img_mf but
                // leaves it hidden, while freeLimit 0 with freeFlag 2 shows img_mf_new.
                if (item.getNewFlag() == 1) {
                    ivTag.setVisibility(View.GONE);
                    holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                    ivTag.setImageResource(item.getFreeLimit() == 1 ? R.drawable.img_mf_xm : (item.getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new));
                    ivTag.setVisibility(item.getFreeLimit() == 1 || item.getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
                }
                // The count view may be absent from the layout. It is hidden on every bind so a
                // recycled holder does not keep an old count, and BusinessUtils fills it only when
                // totalNum is positive.
                if (tvCount != null) {
                    tvCount.setVisibility(View.GONE);
                    if (item.getTotalNum() > 0) {
                        BusinessUtils.setScoreAndGather(tvCount, item);
                    }
                }

                // The corner radius is the width_5 dimension truncated to whole pixels. The image
                // request is sized to the view's current width and height, and the default image
                // is used both while loading and on error.
                float dimension = (int) mContext.getResources().getDimension(R.dimen.width_5);
                RequestOptions requestOptions = GlideUtils.getRequestOptions(true).override(imageView.getWidth(), imageView.getHeight());
                requestOptions = requestOptions.placeholder(R.mipmap.img_default).error(R.mipmap.img_default).transform(new GlideRoundTransform(dimension));
                Glide.with(imageView.getContext()).load(GlideUtils.checkUrl(item.getImg())).apply(requestOptions).into(imageView);//加载图片

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the album details by the item's code, then reports the click with
                        // the same content fields as the page-view report below.
                        AlbumDetailsActivity.start(VoiceSearchResultFragment.this.getContext(), item.getCode());

                        CustomBusinessInfo businessInfo = new CustomBusinessInfo.Builder()
                                .setContentType("\u620f\u66f2")
                                .setContentId(item.getCode())
                                .setContentTitle(item.getName())
                                .setAlbumId(item.getCode())
                                .setAlbumName(item.getName())
                                .setCategoryName("")
                                .setAuthorId("")
                                .setAuthorName("")
                                .setAuthorType("")
                                .build();
                        ReportManager.getInstance().reportClick(ReportConstant.SearchResult_list.getKey(), "", ReportConstant.SearchResult_list.getPositionName(), item.getName(), businessInfo);

                    }
                });

                // This page-view report runs on every bind. Rebinding the same card, for example
                // after notifyDataSetChanged or when scrolling back, reports it again.
                CustomBusinessInfo businessInfo = new CustomBusinessInfo.Builder()
                        .setContentType("\u620f\u66f2")
                        .setContentId(item.getCode())
                        .setContentTitle(item.getName())
                        .setAlbumId(item.getCode())
                        .setAlbumName(item.getName())
                        .setCategoryName("")
                        .setAuthorId("")
                        .setAuthorName("")
                        .setAuthorType("")
                        .build();
                ReportManager.getInstance().reportPv(ReportConstant.SearchResult_list.getKey(), "", ReportConstant.SearchResult_list.getPositionName(), item.getName(), businessInfo);
            }
        };

        gridView.setAdapter(adapter);
    }

    private void initView(View rootView) {
        titleView = rootView.findViewById(R.id.search_title_tv);
        noDataView = rootView.findViewById(R.id.tvNoData);
        gridView = rootView.findViewById(R.id.fr_new_main_container);

    }

    @Override
    public boolean hasMore() {
        return hasMoreData;
    }

    @Override
    public void loadMore() {
        search(keyword);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null rootView means an earlier call already inflated the layout.
        boolean firstCreate = null == rootView;
        if (firstCreate) {
            rootView = inflater.inflate(R.layout.fragment_voice_search_result, container, false);
        } else {
            // A View can have only one parent, so the kept view is detached from container before
            // it is returned to be attached again.
            container.removeView(rootView);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The keyword is read again on every call, but a reused view does not search again.
            keyword = arguments.getString(TAG);
        }

        // This runs only when rootView is first inflated. A reused view keeps its adapter,
        // decoration and results.
        if (firstCreate) {
            init();
        }

        return rootView;
    }

}
