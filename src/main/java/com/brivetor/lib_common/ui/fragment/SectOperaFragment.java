/*
 * Shows one opera sect's albums as a paged grid and reports clicks on them. After onCreateView and
 * initView build the grid, lazyFetchData asks for a page. LoadMoreScrollListener then calls
 * hasMore and loadMore, which advance mCur and call getData again. Page one replaces the adapter's
 * data and gets a null placeholder at index 6, and both the grid's span lookup and the click
 * reporting count positions around that slot. mCur, mTotalCount and the adapter are shared between
 * the network callback and the load-more checks.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.platform.report.ElementType;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.event.AopMethodEvent;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;
import com.brivetor.lib_common.bean.req.SearchAlbumRequest;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.ReportResourceCodes;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.SectOperaAdapter;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.MyGridLayoutManager;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantCode;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

public class SectOperaFragment extends BaseAppFragment implements OnLoadMoreListener, IFragmentKeyEventHandler {
    /**
     * Items asked for per request; hasMore compares loaded items against the server's total, not
     * against this size.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * One-based page number sent in each request; loadMore raises it before fetching and onError
     * lowers it again after a failed later page.
     */
    private int mCur = 1;
    /**
     * Total album count from the latest successful non-empty response; it stays zero until then,
     * so hasMore returns false before page one arrives.
     */
    private int mTotalCount;
    private RecyclerView rvSectOpera;
    private SectOperaAdapter mSectOperaAdapter;
    private LoadMoreScrollListener mLoadMoreScrollListener;
    private String mSectName;
    private String sect;

    /**
     * Packs the sect code, its display name and the tab index into arguments; initAdapter reads
     * them back under the same keys, including the "navigation_postion" spelling.
     */
    public static SectOperaFragment newInstance(String sect, String name, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("sect", sect);
        bundle.putString("sect_name", name);
        bundle.putInt("navigation_postion", pos);
        SectOperaFragment sectOperaFragment = new SectOperaFragment();
        sectOperaFragment.setArguments(bundle);
        return sectOperaFragment;
    }

    /**
     * Builds a search request for page mCur of this one sect and posts it; the callback either
     * replaces the list (page one) or appends to it.
     */
    private void getData() {
        // sect is filled in initAdapter from the arguments, so a fetch before the view exists, or
        // one with no sect argument, only logs.
        if (TextUtils.isEmpty(sect)) {
            Log.e(TAG, "sect is Empty");
            return;
        }
        SearchAlbumRequest searchAlbumRequest = new SearchAlbumRequest();
        searchAlbumRequest.cur = mCur;
        searchAlbumRequest.pageSize = PAGE_SIZE;
        searchAlbumRequest.setCrsFlag(1);
        searchAlbumRequest.sect = new String[]{sect};
        searchAlbumRequest.setItem(ConstantCommon.projectItem);
        Log.e(TAG, "SearchAlbumRequest" + new Gson().toJson(searchAlbumRequest));
        NetEntity.sendPostJson(RequestUrl.SEARCH_SECT_LIST, searchAlbumRequest, new BeanResponseCallback<SearchAlbumPageResponse>(SearchAlbumPageResponse.class) {
            @Override
            public void onSuccess(SearchAlbumPageResponse bean) {
                if (ConstantCode.code_success == bean.getCode()) {
                    // An empty or missing page leaves the list, the total and the footer
                    // untouched.
                    if (null == bean.getPb() || null == bean.getPb().getDataList() || bean.getPb().getDataList().size() <= 0) {
                        Log.e(TAG, "null == bean.getPb().getDataList()");
                        return;
                    }
                    List<AlbumVo> list = bean.getPb().getDataList();
                    Log.e(TAG, "SearchAlbumPageResponse" + new Gson().toJson(list));
                    mTotalCount = bean.getPb().getTotalCount();
                    Log.e(TAG, sect + " mTotalCount" + mTotalCount);
                    if (mCur <= 1) {
                        // The null entry at index 6 is added only when page one has more than six
                        // albums. Example: 50 items become 51, and the album that was seventh now
                        // sits at position 7.
                        if (list.size() > 6) {
                            list.add(6, null);
                        }
                        mSectOperaAdapter.refresh(list);
                    } else {
                        // addData reports the inserted range itself.
                        mSectOperaAdapter.addData(list);
                    }
                    // Only on that channel is the loaded list offered again through the event bus
                    // after each page.
                    if (ChannelDetector.getInstance().isTmallcc()) {
                        syncTmallccData();
                    }
                    // The footer is hidden after every successful non-empty page, whether it was
                    // refreshed or appended.
                    mSectOperaAdapter.getFooterLayout().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "onError" + e.getMessage());
                // Page one is never stepped below 1; a failed later page steps mCur back so the
                // next loadMore asks for the same page again, e.g. failing page 3 sets mCur to 2
                // and the retry requests 3.
                if (mCur > 1) {
                    mCur--;
                }
            }
        });

    }

    /**
     * Loads whatever page mCur points to, which is page one until loadMore has run.
     */
    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        getData();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sect_opera, container, false);
        // The list lives inside CustomTVPadRecyclerView; only its inner RecyclerView is used from
        // here on.
        CustomTVPadRecyclerView sv_main = (CustomTVPadRecyclerView) rootView.findViewById(R.id.sv_main);
        RecyclerView recyclerView = sv_main.getRecyclerView();
        initView(recyclerView);
        return rootView;
    }

    /**
     * initAdapter must run first, since it sets the layout manager that the scroll listener is
     * built with.
     */
    private void initView(RecyclerView recyclerView) {
        this.rvSectOpera = recyclerView;
        initAdapter();
        mLoadMoreScrollListener = new LoadMoreScrollListener(rvSectOpera.getLayoutManager(), this);
        // Dropping any earlier scroll listeners leaves this LoadMoreScrollListener as the only one
        // that triggers loadMore.
        this.rvSectOpera.clearOnScrollListeners();
        this.rvSectOpera.addOnScrollListener(mLoadMoreScrollListener);
    }

    private void initAdapter() {
        // The adapter is kept once created, so loaded albums are still there when onCreateView
        // runs again.
        if (null == mSectOperaAdapter) {
            mSectOperaAdapter = new SectOperaAdapter(getActivity(), null, false);
        }
        mSectName = getArguments().getString("sect_name");
        sect = getArguments().getString("sect");
        // Adapter, layout manager and click listener are attached only while the RecyclerView has
        // no layout manager yet, so a second call doesn't stack them.
        if (rvSectOpera.getLayoutManager() == null) {
            GridLayoutManager gridLayoutManager = getMyGridLayoutManager();

            rvSectOpera.setAdapter(mSectOperaAdapter);
            rvSectOpera.setLayoutManager(gridLayoutManager);
            mSectOperaAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, Object item, int position) {
                    AlbumVo albumVo = (AlbumVo) item;
                    // Position 6 holds the null placeholder, so clicks there do nothing.
                    if (null != albumVo) {
                        AlbumDetailsActivity.start(getActivity(), albumVo.getCode());
                        // ExtAttr2 is the index within each block: positions 0 to 5 report as they
                        // are, and later ones subtract 7 for the six top items plus the
                        // placeholder, e.g. position 7 gives 0 and 12 gives 5.
                        SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder()
                                .setContentType("戏曲")
                                .setContentId(ReportResourceCodes.of(albumVo))
                                .setContentTitle(albumVo.getName())
                                .setAlbumId(albumVo.getCode())
                                .setAlbumName(albumVo.getName())
                                .setCategoryName("")
                                .setAuthorId(albumVo.getArtistCode())
                                .setAuthorName(albumVo.getArtistName())
                                .setAuthorType(albumVo.getSect())
                                .setExtAttr1("0")
                                .setExtAttr2(String.valueOf(position <= 5 ? position : Math.max(0, position - 7)))
                                .build();

                        // The first six positions are reported under the top-block position and
                        // name from ReportConstant, and everything past the placeholder under the
                        // class-block ones.
                        if (position <= 5) {
                            ReportManager.getInstance().reportClick(
                                    ReportConstant.genreShoupingPosition(sect),
                                    albumVo.getName(),
                                    ElementType.ALBUM.getId(),
                                    sect,
                                    mSectName,
                                    "",
                                    ReportConstant.genreShoupingName(mSectName),
                                    "",
                                    smartBusinessInfo
                            );
                        } else {
                            ReportManager.getInstance().reportClick(
                                    ReportConstant.genreClassPosition(sect),
                                    albumVo.getName(),
                                    ElementType.ALBUM.getId(),
                                    sect,
                                    mSectName,
                                    "",
                                    ReportConstant.genreClassName(mSectName),
                                    "",
                                    smartBusinessInfo
                            );
                        }
                    }
                }
            });
        }
        // parentActivity must be a MainActivity; moving up from the grid is steered to the tab
        // view child at this fragment's navigation position.
        mSectOperaAdapter.setFocusUpId(((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion")));
        mSectOperaAdapter.setSectName(mSectName);
        mSectOperaAdapter.setSectCode(sect);
    }


    @NonNull
    private GridLayoutManager getMyGridLayoutManager() {
        // A 60-span grid lets rows of three and rows of five share one layout.
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 60);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 5 take 20 of 60 spans (three per row), the placeholder at 6 takes
                // a full row, and the rest take 12 (five per row).
                if (position <= 5) {
                    return 20;
                } else if (position == 6) {
                    return 60;
                }
                return 12;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void loadMore() {
        // The page counter moves before the request; onError moves it back.
        mCur++;
        getData();
    }

    @Override
    public boolean hasMore() {
        Log.e(TAG, "getItemCount" + mSectOperaAdapter.getItemCount() + " mTotalCount " + mTotalCount);
        // Once the list has more than six entries the placeholder is counted as an item, so it is
        // subtracted before comparing with the server total. Example: 51 items with a total of 120
        // gives 50 < 120, so more pages load.
        int albumCount = mSectOperaAdapter.getItemCount();
        if (albumCount > 6) {
            albumCount--;
        }
        return albumCount < mTotalCount;
    }

    /**
     * Posts an event whose callback, when called, returns the adapter's current list, or an empty
     * list if there is no adapter.
     */
    private void syncTmallccData() {
        EventBus.getDefault().post(new AopMethodEvent<>("SYN_USER_GET_DATA", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
            @Override
            public List<AlbumVo> callback(String param) {
                if (mSectOperaAdapter == null) {
                    return new ArrayList<>();
                } else {
                    Loger.e("mei----sect--" + mSectOperaAdapter.getDatas().size());
                    return mSectOperaAdapter.getDatas();
                }
            }
        }));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On that channel the list is also offered again each time the fragment becomes visible.
        if (isVisibleToUser && ChannelDetector.getInstance().isTmallcc()) {
            syncTmallccData();
        }
    }

    /**
     * Key down and key up are not handled here; returning false leaves them to other handlers.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Releasing the back key scrolls the grid to the top; returning false leaves the event
        // unconsumed, so other handlers still see it.
        if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (null != rvSectOpera) {
                rvSectOpera.scrollToPosition(0);
            }
        }
        return false;
    }
}
