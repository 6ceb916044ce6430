/*
 * Search tab: a RecyclerView grid, fed by SearchAdapter, holding a search entry, up to 14 hot
 * artists and up to 10 recommended albums. lazyFetchData sends two independent POST requests whose
 * results go straight into the adapter. The click listener maps adapter positions to actions: 0
 * opens SearchActivity, 4–17 open an artist, 18 and up open an album, each first logging a click
 * record in one of two formats chosen by ConstantCommon.isOldMan(). On the channel ChannelDetector
 * flags, the recommended albums are kept and offered through an EventBus AopMethodEvent, again
 * each time the fragment becomes visible. A released back key scrolls the grid to the top.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.vo.ArtistVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.ArtistSearchResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.ArtistListRequest;
import com.brivetor.lib_common.bean.req.RecommendRequest;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.record.PageRecordUtil;
import com.brivetor.lib_common.record.SearchRecord;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.SearchAdapter;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.libsearch.act.SearchActivity;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SearchFragment extends BaseAppFragment  implements IFragmentKeyEventHandler{
    private RecyclerView rvSearch;
    private SearchAdapter mAdapter;
    /**
     * Set only on that channel; being non-null also marks that recommendations have arrived, which
     * setUserVisibleHint checks.
     */
    private List<AlbumVo> mRecommendAlbumVos;

    public static SearchFragment newInstance(int postion){
        Bundle args = new Bundle();
        args.putInt("navigation_postion", postion);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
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
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        initView();
        return rootView;
    }

    private void initView(){
        rvSearch = rootView.findViewById(R.id.rv_search);
        mAdapter = new SearchAdapter(getActivity());
        // Looks up the id of this fragment's tab view in MainActivity's tab bar; the cast fails
        // under any other host, and the arguments must be present.
        int focusUpId = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion"));
        mAdapter.setFocusUpId(focusUpId);
        rvSearch.setAdapter(mAdapter);
        // 35 spans is divisible by both 5 and 7, so rows hold either 7 cells of span 5 or 5 cells
        // of span 7; e.g. position 10 gets span 5, giving 35/5 = 7 per row, and position 20 gets
        // span 7, giving 5 per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 35);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 0-3 各占满一行
                // 4-17 每行七个
                // 18 起每行五个
                if (position <= 3) {
                    return 35;
                } else if (position <= 17) {
                    return 5;
                } else {
                    return 7;
                }
            }
        });
        rvSearch.setLayoutManager(gridLayoutManager);
        // Positions 1–3 fall into the second branch, but the position >= 4 check makes their
        // clicks do nothing.
        mAdapter.setOnItemOnClickListener((view, position) -> {
            if (position == 0) {
                //搜索入口
                if (ConstantCommon.isOldMan()) {
                    PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean("SearchFragment");
                    // Old-man records use getID with a base plus the offset in the section and an
                    // upper value: artists 61–74 (upper 74), albums 75–84 (upper 84); e.g.
                    // position 6 gives getID(63, 74, ...) and position 20 gives getID(77, 84,
                    // ...).
                    pageOnclickRecordBean.setButtonName(PageRecordUtil.getID(60 + position, 60, "lyh_lrms_"));//按钮ID
                    pageOnclickRecordBean.setButtonByName("搜索框");//按钮中文名字
                    pageOnclickRecordBean.setPosition(position);
                    parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                }

                ((BaseActivity) getActivity()).baseCommon.openActivity(SearchActivity.class);
            } else if (position <= 17) {
                //热门搜索
                List<ArtistVo> artistList = mAdapter.getArtistList();
                // With no artists loaded the click is ignored before any logging.
                if (artistList == null || artistList.size() <= 0) {
                    return;
                }
                if (position >= 4) {

                    if (ConstantCommon.isOldMan()) {
                        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean("SearchFragment");
                        pageOnclickRecordBean.setButtonName(PageRecordUtil.getID(61 + position - 4, 74, "lyh_lrms_"));
                        pageOnclickRecordBean.setButtonByName("猜你想搜-艺人");//按钮中文名字
                        pageOnclickRecordBean.setPosition(position - 4);
                        // Artists start at adapter position 4, so position - 4 indexes the artist
                        // list.
                        pageOnclickRecordBean.setValue(artistList.get(position - 4).getCode());
                        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                    } else {
                        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                        pageOnclickRecordBean.setButtonName(SearchRecord.getNewRMYRList(position - 4));//按钮ID
                        pageOnclickRecordBean.setButtonByName("热门艺人");//按钮中文名字
                        pageOnclickRecordBean.setType("art");
                        pageOnclickRecordBean.setPosition(position - 4);
                        pageOnclickRecordBean.setValue(artistList.get(position - 4).getCode());
                        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                    }
                    ArtistDetailActivity2.start(parentActivity, artistList.get(position - 4).getCode());

                }
            } else {
                //猜你想搜 专辑
                List<AlbumVo> albumList = mAdapter.getAlbumList();
                // Albums start at adapter position 18, hence the position - 18 offsets below.
                if (albumList == null || albumList.size() <= 0) {
                    return;
                }
                if (ConstantCommon.isOldMan()) {
                    PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean("SearchFragment");
                    pageOnclickRecordBean.setButtonName(PageRecordUtil.getID(75 + position - 18, 84, "lyh_lrms_"));
                    pageOnclickRecordBean.setButtonByName("猜你想搜-专辑");//按钮中文名字
                    pageOnclickRecordBean.setPosition(position - 18);
                    pageOnclickRecordBean.setValue(albumList.get(position - 18).getCode());
                    parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                } else {
                    PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonName(SearchRecord.getNewDJDZKList(position - 18));
                    pageOnclickRecordBean.setButtonByName("大家都在看");//按钮中文名字
                    pageOnclickRecordBean.setType("art");
                    pageOnclickRecordBean.setPosition(position - 18);
                    pageOnclickRecordBean.setValue(albumList.get(position - 18).getCode());
                    parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                }
                AlbumDetailsActivity.start(parentActivity, albumList.get(position - 18).getCode());

            }
        });
    }

    @Override
    protected void lazyFetchData() {
        // Both requests run independently; whichever answers first updates the adapter first.
        Log.e(TAG, " lazyFetchData");
        getHotSearch();
        getRecommendData();
    }

    /**
     * 获取搜索热词
     */
    private void getHotSearch() {
        ArtistListRequest artistListRequest = new ArtistListRequest();
        artistListRequest.setIsOpera(1);
        artistListRequest.setCur(1);
        // 14 matches the artist cells at positions 4–17.
        artistListRequest.setPageSize(14);
        artistListRequest.setOrderby("sort");
        NetEntity.sendPostJson(ConstantArg.getInstant().search_artist_list(""), artistListRequest,
                                new BeanResponseCallback<ArtistSearchResponse>(ArtistSearchResponse.class) {
                                    @Override
                                    public void onSuccess(ArtistSearchResponse t) {
                                        // On a missing page or list the adapter keeps its previous
                                        // artists.
                                        if (t.getPb() == null || t.getPb().getDataList() == null) {
                                            return;
                                        }
                                        Log.e(TAG, "getHotSearch" + new Gson().toJson(t));
                                        List<ArtistVo> dataList = t.getPb().getDataList();
                                        // Trims to 14 even if the server sends more; subList is a
                                        // view over the response list.
                                        if (dataList.size() > 14) {
                                            dataList = dataList.subList(0, 14);
                                        }
                                        mAdapter.setArtistList(dataList);

                                    }
                                });
    }

    /**
     * 获取热门推荐
     */
    private void getRecommendData() {
        RecommendRequest recommendRequest = new RecommendRequest();
        recommendRequest.project = ConstantValue.project;
        recommendRequest.userId = UserIdUtil.getCurrentId();
        recommendRequest.cur = 1;
        // Ten albums fill positions 18–27; longer results are cut to 10 below.
        recommendRequest.count = "10";
        NetEntity.sendPostJson(RequestUrl.GET_RECOMMEND_DATA,recommendRequest ,
                                new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
                                    @Override
                                    public void onSuccess(AlbumListResponse data) {
                                        if (data.getData() == null || data.getData() == null) {
                                            return;
                                        }
                                        Log.e(TAG, "getRecommendData" + new Gson().toJson(data));
                                        List<AlbumVo> dataList = data.getData();
                                        if (dataList.size() > 10) {
                                            dataList = dataList.subList(0, 10);
                                        }
                                        mAdapter.setAlbumList(dataList);
                                        // 天猫CC 推荐同步数据能力
                                        if (ChannelDetector.getInstance().isTmallcc()) {
                                            // Stored before syncing because the event callback
                                            // reads this field, not dataList.
                                            mRecommendAlbumVos = dataList;
                                            syncTmallccData();
                                        }
                                    }
                                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见、天猫CC渠道且已获取推荐数据时同步
        if (isVisibleToUser && ChannelDetector.getInstance().isTmallcc() && mRecommendAlbumVos != null) {
            syncTmallccData();
        }
    }

    private void syncTmallccData() {
        // The receiver pulls the list by calling callback(id); the id is ignored and the current
        // field value is returned.
        EventBus.getDefault().post(new AopMethodEvent<>("SYN_USER_GET_DATA", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
            @Override
            public List<AlbumVo> callback(String id) {
                Loger.e("dev----search--" + mRecommendAlbumVos.size());
                return mRecommendAlbumVos;
            }
        }));
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key acts; returning false lets the key keep being handled
        // elsewhere.
        if (KeyEvent.ACTION_UP == event.getAction()) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (rvSearch != null) {
                    rvSearch.scrollToPosition(0);
                }
            }
        }
        return false;
    }
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Never consumes key-down events.
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        // Never consumes key-up events.
        return false;
    }
}
