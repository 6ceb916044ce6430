/*
 * Shows the resources for one tag id as a three-column grid that loads more pages as the user
 * scrolls. onCreateView builds the grid through initView and asks for page one if a tag id was
 * passed. LoadMoreScrollListener then calls hasMore and loadMore, which raise mCur and call
 * getData again. Page one replaces the adapter's data and later pages are appended, while
 * mTotalCount from each response decides when loading stops.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.req.TagAlbumListRequest;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.SingleResAdapter;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.process.constant.ConstantCode;

import com.brivetor.lib_common.constant.SectType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

/**
 * <p>Description: 资源合集</p>
 */
public class SingleResourceFragment extends BaseAppFragment implements OnLoadMoreListener {
    /**
     * Starts at 1; only loadMore changes it.
     */
    private int mCur = 1;//当前页
    private String mTagId;
    private SingleResAdapter mSingleResAdapter;
    private TvRecyclerViewFocusCenter mRvSingleRes;
    /**
     * Server total from the last successful non-empty response; it is zero until page one arrives,
     * so hasMore is false before then.
     */
    private int mTotalCount;
    private LoadMoreScrollListener mLoadMoreScrollListener;

    /**
     * The string parameter is stored under "tag_Id" and read back in onCreateView as the tag id;
     * the tab position goes under "navigation_postion".
     */
    public static SingleResourceFragment newInstance(String resolvingPowerName, int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("navigation_postion", pos);
        bundle.putString("tag_Id", resolvingPowerName);
        SingleResourceFragment classicPicFragment = new SingleResourceFragment();
        classicPicFragment.setArguments(bundle);
        return classicPicFragment;
    }

    /**
     * Requests page mCur of mTagId with 30 items per page; page one replaces the grid's data and
     * later pages are appended.
     */
    private void getData() {
        TagAlbumListRequest tagAlbumListRequest = new TagAlbumListRequest();
        tagAlbumListRequest.setTagId(mTagId);
        tagAlbumListRequest.setCur(mCur);
        tagAlbumListRequest.setPageSize(30);
        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_TAG_RES, "", tagAlbumListRequest, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse bean) {
                // A failed code, a missing page or an empty list changes nothing, so the grid and
                // the total keep their previous values.
                if (bean != null && bean.getCode() == ConstantCode.code_success && bean.getPb() != null && bean.getPb().getDataList() != null && bean.getPb().getDataList().size() > 0) {
                    List<ResVo> list = bean.getPb().getDataList();
                    Log.e(TAG, new Gson().toJson(list));
                    mTotalCount = bean.getPb().getTotalCount();
                    if (mCur <= 1) {
                        mSingleResAdapter.refresh(bean.getPb().getDataList());
                    } else {
                        // addData reports the inserted range itself.
                        mSingleResAdapter.addData(bean.getPb().getDataList());
                    }
                }
            }
        }, false);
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
        rootView = inflater.inflate(R.layout.fragment_single_res, container, false);
        initView();
        // The tag id is read after initView but before the fetch, because getData sends it; with
        // no tag id the grid stays empty.
        mTagId = getArguments().getString("tag_Id");
        if (!TextUtils.isEmpty(mTagId))
            getData();
        return rootView;
    }

    private void initView() {
        mRvSingleRes = (TvRecyclerViewFocusCenter) rootView.findViewById(R.id.rv_single_res);
        mSingleResAdapter = new SingleResAdapter(getActivity(), null, false);
        // parentActivity must be a MainActivity; both the adapter's items and the list itself send
        // up-focus to the tab view child at this position.
        int id = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion"));
        mSingleResAdapter.setFocusUpId(id);
        mRvSingleRes.setNextFocusUpId(id);
        mRvSingleRes.setNestedScrollingEnabled(false);
        mRvSingleRes.setIntervalTime(300);
        mRvSingleRes.setAdapter(mSingleResAdapter);
        // Every item takes one of three spans, which gives three equal columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;

            }
        });
        mRvSingleRes.setLayoutManager(gridLayoutManager);
        // Created after setLayoutManager, so the listener gets this grid's layout manager.
        mLoadMoreScrollListener = new LoadMoreScrollListener(mRvSingleRes.getLayoutManager(), this);
        mRvSingleRes.addOnScrollListener(mLoadMoreScrollListener);
        mSingleResAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Opens the video screen for the clicked resource's code with type_res; the
                // hosting activity must be a MainActivity.
                ResVo resVo = (ResVo) item;
                ((MainActivity) getActivity()).baseCommon.openVideoActivity(SectType.type_res, resVo.getCode(), 0, 0, 0);
            }
        });
    }

    @Override
    public void loadMore() {
        // Moves to the next page, then fetches it.
        mCur++;
        getData();
    }

    @Override
    public boolean hasMore() {
        Log.e(TAG, "getItemCount" + mSingleResAdapter.getItemCount() + " mTotalCount " + mTotalCount);
        // Loading continues while fewer items are shown than the server total, e.g. 60 of 75
        // allows one more 30-item page.
        return mSingleResAdapter.getItemCount() < mTotalCount;
    }
}
