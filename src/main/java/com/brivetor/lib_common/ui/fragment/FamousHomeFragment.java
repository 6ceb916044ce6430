/*
 * Shows a wrapping grid of artist elements in a TV list, loaded by one page request and reported
 * as items become visible. onCreateView builds the list and its flex layout in code. lazyFetchData
 * then creates and configures the adapter and calls getData, so it needs rootView and the
 * arguments to exist. Each successful load fills the adapter and replaces the visibility tracker.
 * When the isTmallcc check passes, it also posts an event whose callback returns the loaded list,
 * and becoming visible posts the same event. Saving and restoring carry the layout manager state
 * and the focused position.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.event.AopMethodEvent;
import com.google.gson.Gson;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.HomeFamousAdapter;
import com.brivetor.lib_common.view.TvRecyclerView;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantValue;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * 名家大腕
 */
public class FamousHomeFragment extends BaseAppFragment {
    
    /**
     * Created in lazyFetchData; null before then, which the visibility listener checks.
     */
    private HomeFamousAdapter adapter;

    /**
     * Read from the arguments and handed to the adapter; the request itself does not use it.
     */
    private String mPageId;

    private String mPageName = "名家大腕";

    /**
     * Last loaded elements; each event callback reads this field when it is called, not when the
     * event is posted.
     */
    private List<ElementVo> mArtistList;

    /**
     * Replaced on every successful load; the previous tracker is detached first so at most one
     * stays attached.
     */
    private VisibleItemTracker mVisibleItemTracker;

    /**
     * Position and page id go into the arguments so they survive recreation. The position key must
     * match the read in lazyFetchData exactly.
     */
    public static FamousHomeFragment newInstance(int position, String pageId) {
        Bundle bundle = new Bundle();
        bundle.putInt("navigation_postion", position);
        bundle.putString(ConstantCommon.PAGE_ID, pageId);
        FamousHomeFragment fragment = new FamousHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public HomeFamousAdapter getAdapter() {
        return adapter;
    }

    private void getData() {
        // Requests the fixed FAMOUS_ID page, not mPageId.
        PageRequest pageRequest = new PageRequest(ConstantCommon.FAMOUS_ID, ConstantValue.provinceId);
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse pageResponse) {
                // A null response or page is ignored; unlike DayOperaFragment, no result code is
                // checked.
                if (pageResponse != null && pageResponse.getPage() != null){
                    Log.e(TAG,"getData"+new Gson().toJson(pageResponse.getPage().getLayrecs()));
                    mArtistList = pageResponse.getPage().getLayrecs();
                    // The adapter must already exist here, which holds because only lazyFetchData
                    // calls getData, after creating it.
                    adapter.setAdd(mArtistList);
                    if (mVisibleItemTracker != null) {
                        mVisibleItemTracker.detach();
                    }
                    mVisibleItemTracker = new VisibleItemTracker();
                    mVisibleItemTracker.setOnVisibleItemsChangedListener(new VisibleItemTracker.OnVisibleItemsChangedListener() {
                        @Override
                        public void onVisibleItemsChanged(List<Integer> currentVisiblePositions, List<Long> currentVisibleIds) {
                            if (adapter == null) {
                                return;
                            }
                            // Every position visible after a change is reported through the
                            // adapter, with false as the first argument.
                            for (int integer : currentVisiblePositions) {
                                adapter.reportItem(false, integer);
                            }
                        }
                    });
                    // rootView is the TvRecyclerView built in onCreateView, so the cast holds.
                    mVisibleItemTracker.attachToRecyclerView((RecyclerView) rootView);
                    // The event is posted only when the isTmallcc check passes and the list is
                    // non-empty.
                    if (ChannelDetector.getInstance().isTmallcc() && pageResponse.getPage().getLayrecs() != null && !pageResponse.getPage().getLayrecs().isEmpty()) {
                        EventBus.getDefault().post(new AopMethodEvent<List<ElementVo>>("SYN_USER_GET_DATA_ARTIST", new AopMethodEvent.AopMethodCallback<List<ElementVo>>() {
                            @Override
                            public List<ElementVo> callback(String value) {
                                Loger.e("xiao----famous--" + mArtistList.size());
                                return mArtistList;
                            }
                        }));
                    }
                }
            }
        });
    }

    @Override
    protected void lazyFetchData() {
        mPageId = getArguments().getString(ConstantCommon.PAGE_ID);
        adapter = new HomeFamousAdapter(parentActivity);
        // Pressing up from an item targets the tab child at the stored navigation position; the
        // parent activity must be MainActivity.
        adapter.setFocusUpId(((MainActivity)parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion")));
        adapter.setPageId(mPageId);
        adapter.setPageName(mPageName);
        ((RecyclerView) rootView).setAdapter(adapter);
        getData();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is a TvRecyclerView with no layout file: left and bottom padding come
        // from dimensions, top and right are zero.
        TvRecyclerView recyclerView = new TvRecyclerView(context);
        int width = (int) getResources().getDimension(R.dimen.width_72);
        int height = (int) getResources().getDimension(R.dimen.height_72);
        recyclerView.setPadding(width, 0, 0, height);
        recyclerView.setHasFixedSize(true);
        rootView = recyclerView;
        // Items flow in rows and wrap onto new lines; the integers match Flexbox's wrap,
        // row-direction and stretch constants.
        FlexboxLayoutManager flex = new FlexboxLayoutManager(context);
        flex.setRecycleChildrenOnDetach(true);
        flex.setFlexWrap(1);
        flex.setFlexDirection(0);
        flex.setAlignItems(4);
        recyclerView.setLayoutManager(flex);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The tracker is detached before the view goes away; the field keeps it until the next
        // load replaces it.
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
        }
        super.onDestroyView();
    }

    /**
     * Returns early if there is no layout manager. Otherwise it restores the layout, then focuses
     * the saved position's holder after 300 ms to give layout time to create it. NO_POSITION means
     * no item had focus when saved.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) rootView).getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.onRestoreInstanceState(savedInstanceState.getParcelable("KEY_LAYOUTMANAGER_STATE"));
        final int index = savedInstanceState.getInt("KEY_FOCUSED_POSITION");
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = ((RecyclerView) rootView).findViewHolderForAdapterPosition(index);
                // If the holder still does not exist after the delay, focus is left where it is.
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        }, 300);
    }

    @Override
    public Bundle onSavedInstance() {
        Bundle state = new Bundle();
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) rootView).getLayoutManager();
        // The default NO_POSITION is written first, so restore can tell a saved "no focus" apart
        // from position 0.
        state.putInt("KEY_FOCUSED_POSITION", RecyclerView.NO_POSITION);
        if (layoutManager == null) {
            return state;
        }
        // Layout state is stored only when a layout manager exists; without one, only the focus
        // key is saved.
        state.putParcelable("KEY_LAYOUTMANAGER_STATE", layoutManager.onSaveInstanceState());
        View v = layoutManager.getFocusedChild();
        if (v != null)
            state.putInt("KEY_FOCUSED_POSITION", layoutManager.getPosition(v));
        return state;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible and the isTmallcc check passes, posts the same
        // event as getData, whose callback returns the current list.
        if (isVisibleToUser && ChannelDetector.getInstance().isTmallcc()) {
            EventBus.getDefault().post(new AopMethodEvent<List<ElementVo>>("SYN_USER_GET_DATA_ARTIST", new AopMethodEvent.AopMethodCallback<List<ElementVo>>() {
                @Override
                public List<ElementVo> callback(String value) {
                    Loger.e("xiao----famous--" + mArtistList.size());
                    return mArtistList;
                }
            }));
        }
    }

}
