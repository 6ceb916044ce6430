/*
 * Shows the albums for one tag in a four-column TV grid, loads them page by page, and opens an
 * album's detail page when an item is clicked. newInstance stores the tag id in the arguments.
 * onCreateView inflates the layout, and initRecyclerView reads that id and requests the first
 * page. After that, the scroll listener asks hasMore and calls loadMore, which reuses
 * getRecommendData. mCur and totalCount are shared across these calls to track the current page
 * and the server's total.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.req.TagAlbumListRequest;
import com.brivetor.lib_common.bean.response.AlbumListPBResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.collect.TagListAdapter;
import com.brivetor.lib_common.ui.collect.adapter.onItemClickListener;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.utils.ToastUtils;

import java.util.List;
import java.util.UUID;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

public class TagListFragment extends BaseAppFragment implements OnLoadMoreListener, onItemClickListener {

    /**
     * Read from the "tag_Id" argument; when it is empty, no request is ever made.
     */
    private String tagId;
    private TagListAdapter adapter;

    /**
     * Total reported by the last successful non-empty page; it stays 0 until one arrives.
     */
    private int totalCount;
    /**
     * Last page number requested; 0 means nothing has been requested yet, and getRecommendData
     * increments it before sending.
     */
    private int mCur = 0;


    private TvRecyclerViewFocusCenter rvAlbum;

    /**
     * Requests the next page of 30 items for tagId, with page numbers starting at 1. A response
     * changes the list only when its code is success and its data list is non-empty. Page 1
     * replaces the list; later pages go after the existing rows.
     */
    private void getRecommendData() {
        TagAlbumListRequest req = new TagAlbumListRequest();
        mCur = mCur + 1;
        req.setTagId(tagId);
        req.setPx(1);
        req.setCur(mCur);
        req.setPageSize(30);
        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_TAG_DATA, "", req, new BeanResponseCallback<AlbumListPBResponse>(AlbumListPBResponse.class) {
            @Override
            public void onSuccess(AlbumListPBResponse albumListResponse) {
                if (albumListResponse != null && albumListResponse.getCode() == ConstantCode.code_success) {
                    if (albumListResponse.getPb() != null) {
                        if (albumListResponse.getPb().getDataList() != null && albumListResponse.getPb().getDataList().size() > 0) {
                            List<AlbumVo> data = albumListResponse.getPb().getDataList();
                            totalCount = albumListResponse.getPb().getTotalCount();
                            // mCur was incremented before the request, so 1 here means the first
                            // page, which replaces the list and returns to the top.
                            if (mCur <= 1) {
                                adapter.resetData(data);
                                rvAlbum.scrollToPosition(0);
                            } else {
                                // The old count is captured before adding, so the insert notice
                                // starts at the first new row: with 30 rows and 30 new items,
                                // positions 30 to 59 are notified.
                                int pos = adapter.getItemCount();
                                adapter.setData(data);
                                adapter.notifyItemRangeInserted(pos, data.size());
                            }
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Builds the grid, adapter and load-more listener, then starts the first load; rootView must
     * already be inflated.
     */
    private void initRecyclerView() {
        rvAlbum = (TvRecyclerViewFocusCenter) rootView.findViewById(R.id.rv_album);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        adapter = new TagListAdapter(this);
        adapter.setItemOnClickListener(this);
        rvAlbum.setLayoutManager(gridLayoutManager);
        rvAlbum.setAdapter(adapter);
        // The listener drives paging through this fragment's hasMore and loadMore.
        rvAlbum.addOnScrollListener(new LoadMoreScrollListener(rvAlbum.getLayoutManager(), this));
        //获取传递过来的参数
        tagId = getArguments().getString("tag_Id");
        if (!TextUtils.isEmpty(tagId)) {
            getRecommendData();
        } else {
            ToastUtils.showToastShort(	getActivity(), "" + getString(R.string.no_tag));
        }
    }

    private void initView(View view) {
        initRecyclerView();
    }


    public static TagListFragment newInstance(String tagid, int position) {
        Bundle args = new Bundle();
        args.putString("tag_Id", tagid);
        args.putInt("pos", position);
        TagListFragment fragment = new TagListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, and assigned to rootView before initView, which looks up the
        // grid through that field.
        rootView = inflater.inflate(R.layout.fragment_tag_list, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    @Override
    public void onRestoreState(Bundle saveState) {
    }


    @Override
    public boolean hasMore() {
        //总条数小于等于当前数量则不分页展示
        return adapter.getItemCount() < totalCount;
    }

    @Override
    public void loadMore() {
        getRecommendData();
    }

    /**
     * Clicks with no item are ignored. Otherwise the item must be an AlbumVo and the host must be
     * a BaseActivity for the click log, and the album's code opens its detail page.
     */
    @Override
    public void onItemClick(int position, Object object) {
        if (object == null) {
            return;
        }
        AlbumVo albumVo = (AlbumVo) object;
        //附带上报
        ((BaseActivity)getActivity()).baseRecorder.onClickLog("lyhxq_"+albumVo.getCode(),albumVo.getName(),"TagPage","标签专辑", "album", albumVo.getCode(),0, UUID.randomUUID().toString());
        AlbumDetailsActivity.start(getActivity(), albumVo.getCode());
    }
}
