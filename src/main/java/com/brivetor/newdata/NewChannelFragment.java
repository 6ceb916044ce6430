/*
 * Shows one navigation page as a vertical list of floors. On the first lazy fetch it reads the
 * page id and tab position from its arguments, asks for a banner ad and requests the page through
 * NewDataManager. renderPage then filters the floors, moves up to four items from the second floor
 * into the first, puts the banner first and hands the list to NewChannelAdapter. An error view
 * appears when rendering fails and retries the request on click. Releasing the back key or
 * receiving a BackToTopEvent scrolls the content back to the top.
 */
package com.brivetor.newdata;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.BackToTopEvent;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.MyLinearLayoutManager;
import com.brivetor.newdata.layout.NewChannelAdapter;
import com.brivetor.utils.CommonDataManager;
import com.brivetor.utils.LogUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChannelFragment extends BaseAppFragment implements IFragmentKeyEventHandler {

    /**
     * Page code sent to NewDataManager.getPageData; through ConstantCommon.isSyNavigation it also
     * decides whether a banner ad is loaded and which flag the adapter gets.
     */
    private String pageId;
    private NewChannelAdapter adapter;
    private TextView errorView;
    /**
     * Built by loadBannerAd; stays null until the ad callback succeeds, and renderPage inserts it
     * only if it is already set when the page renders.
     */
    private OttNewPageResponse.Data bannerData;
    /**
     * Tab index used to send upward focus from the list to the matching tab; 0 when the arguments
     * lack it, since Bundle.getInt defaults to 0.
     */
    private Integer navigationPosition = 0;
    /**
     * The list handed to the adapter; renderPage appends the kept floors here and edits the data
     * of its first two floors in place.
     */
    private List<OttNewPageResponse.Floor> floors = new ArrayList<>();

    public NewChannelFragment() {
    }

    /**
     * Keys must match the spelling used in newInstance, including NAVIGATION_POSTION.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageId = arguments.getString("PAGE_ID");
            navigationPosition = arguments.getInt("NAVIGATION_POSTION");
        }
        LogUtils.e(TAG, "getPageData pageId " + pageId);
    }

    private void requestPageData() {
        // Both outcomes end in renderPage; an error passes null, which renderPage shows as the
        // error view.
        NewDataManager.getPageData(pageId, new BeanResponseCallback<OttNewPageResponse>(OttNewPageResponse.class) {
            @Override
            public void onSuccess(@NonNull OttNewPageResponse response) {
                renderPage(response);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                renderPage(null);
            }
        });
    }

    private void renderError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void renderPage(OttNewPageResponse response) {
        // Hidden first so that a successful retry clears an earlier error; renderError shows it
        // again on each failing path.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // isAdded stops rendering once the fragment has left its activity, because getActivity and
        // the adapter setup below depend on it.
        if (!isAdded() || response == null || response.page == null || response.page.floors.isEmpty()) {
            renderError();
            return;
        }

        List<OttNewPageResponse.Floor> floors = response.page.floors;
        if (!floors.isEmpty()) {
            for (OttNewPageResponse.Floor floor : floors) {
                // A floor is kept only if its partType is floor, layrec or dynrec and its
                // applyApps text contains tv or pad; this is a substring test, so any longer value
                // holding those letters also passes.
                if (floor == null || !isSupportedFloor(floor)) {
                    continue;
                }
                if (!TextUtils.isEmpty(floor.applyApps) && (floor.applyApps.contains("tv") || floor.applyApps.contains("pad"))) {
                    com.prisazo.core.utils.LogUtils.d(TAG, "floor " + floor.partName + " " + floor.partId + " " + floor.applyApps);
                    this.floors.add(floor);
                }
            }

            // Moves up to four items from the second floor onto the end of the first. Example: if
            // the second floor has six items, addCount is 4, items 0 to 3 are appended to the
            // first floor and the second keeps items 4 and 5; with two items both move and the
            // second floor is left empty.
            if (this.floors.size() > 1) {
                OttNewPageResponse.Floor floor0 = this.floors.get(0);
                OttNewPageResponse.Floor floor1 = this.floors.get(1);
                List<OttNewPageResponse.Data> dataList0 = floor0.data;
                List<OttNewPageResponse.Data> dataList1 = floor1.data;
                if (dataList0 != null && dataList1 != null && !dataList1.isEmpty()) {
                    int addCount = Math.min(4, dataList1.size());
                    if (addCount > 0) {
                        dataList0.addAll(dataList1.subList(0, addCount));
                    }
                    int startIndex = Math.max(0, dataList1.size() - 3);
                    // subList returns a view backed by dataList1, not a separate copy.
                    this.floors.get(1).data = dataList1.subList(addCount, dataList1.size());
                }
            }
        }

        // 将广告数据添加到第一个楼层列表的首位
        if (bannerData != null && !this.floors.isEmpty()) {
            // The banner goes to index 0 of the first floor, ahead of the items merged above; it
            // is skipped when the first floor has no data list.
            List<OttNewPageResponse.Data> firstList = this.floors.get(0).data;
            if (firstList != null) {
                firstList.add(0, bannerData);
            }
        }

        // Every floor may have been filtered out, in which case the page shows the error view
        // instead of an empty list.
        if (this.floors.isEmpty()) {
            renderError();
            return;
        }

        // The last flag repeats the isSyNavigation test that gates loadBannerAd, so the adapter
        // knows which kind of page it is building.
        adapter = new NewChannelAdapter(getActivity(), this.floors, false, ConstantCommon.isSyNavigation(pageId));
        adapter.setPageName(response.page.alias);
        adapter.setPageId(response.page.pageId);

        // Only inside MainActivity can upward focus from the list be pointed at the tab view child
        // at navigationPosition.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            adapter.setNextFocusUpId(mainActivity.mTabView.getChildId(navigationPosition));
        }

        // Layout manager and adapter are attached here rather than in onCreateView, so the list
        // stays empty until page data has been rendered.
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (null != recyclerView) {
            recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), recyclerView));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * A null or empty partType is rejected; otherwise only the three listed types pass.
     */
    private boolean isSupportedFloor(@NonNull OttNewPageResponse.Floor floor) {
        if (TextUtils.isEmpty(floor.partType)) {
            return false;
        }

        return TextUtils.equals(floor.partType, "floor")
                || TextUtils.equals(floor.partType, "layrec")
                || TextUtils.equals(floor.partType, "dynrec");
    }

    /**
     * Stores the tab position and page id under the keys that readArguments reads back later.
     */
    @Keep
    public static NewChannelFragment newInstance(int navistion, String pageId) {
        Bundle args = new Bundle();
        args.putInt("NAVIGATION_POSTION", navistion);
        args.putString("PAGE_ID", pageId);
        NewChannelFragment fragment = new NewChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only when the back key is released, scrolling the list to its first item; the method
     * returns false in every case.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.ACTION_UP == event.getAction()) {
            switch (event.getKeyCode()) { // 用户按下了回退键
                case KeyEvent.KEYCODE_BACK:
                    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Runs only for pages that pass isSyNavigation. Calls HaveAdPosition with 10 and copies the
     * first returned popup, through an ElementVo, into a Data item marked bannerAd; a null or
     * empty popup list is routed to onFailed, which does nothing.
     */
    public void loadBannerAd() {
        if (!ConstantCommon.isSyNavigation(pageId)) {
            return;
        }
        CommonADEngine.getInstance().HaveAdPosition(10, new CommonADEngine.IAdResultListener() {
            @Override
            public void onSuccess(PopupListResponse popupList) {
                List<PopupVo> popups = popupList.popups;
                if (popups != null && !popups.isEmpty()) {
                    ElementVo bannerVo = new ElementVo();
                    bannerVo.setEleId(popupList.popups.get(0).getEleId());
                    bannerVo.setEleValue(popupList.popups.get(0).getEleValue());
                    bannerVo.setEleName(popupList.popups.get(0).getEleName());
                    bannerVo.setImageVA(popupList.popups.get(0).getImageVA());
                    bannerVo.setEleType(popupList.popups.get(0).getEleType());

                    bannerData = new OttNewPageResponse.Data();
                    bannerData.eleId = bannerVo.getEleId();
                    bannerData.eleName = bannerVo.getEleName();
                    bannerData.eleValue = bannerVo.getEleValue();
                    bannerData.imageVA = bannerVo.getImageVA();
                    bannerData.eleType = bannerVo.getEleType();
                    bannerData.bannerAd = true;
                } else {
                    onFailed("");
                }
            }

            @Override
            public void onFailed(String msg) {
                // 失败忽略
            }
        });
    }

    /**
     * readArguments must come first because loadBannerAd and requestPageData both use pageId. Both
     * requests answer through callbacks, so the banner is shown only if its callback has run
     * before renderPage.
     */
    @Override
    protected void lazyFetchData() {
        readArguments();
        loadBannerAd();
        requestPageData();
        CommonDataManager.requestPageHome();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_fragment_channel, container, false);
        // Registered here and unregistered in onDestroyView, so BackToTopEvent is received only
        // while the view exists.
        EventBus.getDefault().register(this);
        errorView = rootView.findViewById(R.id.tv_error_retry);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A retry requests the page again but does not request the banner ad again.
                    requestPageData();
                }
            });
        }

        return rootView;
    }

    /**
     * The adapter exists only after a successful render, hence the null check; it is cleared and
     * its click listener dropped before the reference is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
            adapter.setOnItemClickListener(null);
            adapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //这里接收到底部回到顶部的广播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackToTopEvent backToTopEvent) {
        // A null event is ignored; otherwise the view with id frame_layout is scrolled to position
        // 0.
        if (backToTopEvent == null) {
            return;
        }

        CustomTVPadRecyclerView frameLayout = rootView.findViewById(R.id.frame_layout);
        frameLayout.scrollToPosition(0);
    }

    @Override
    public boolean onFragmentKeyDown(int keycode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keycode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public void onRestoreState(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the page has rendered, every resume calls pausePingpuAdapter and then
        // refreshPingpuAdapter on the adapter.
        if (adapter != null) {
            adapter.pausePingpuAdapter();
            adapter.refreshPingpuAdapter();
        }
    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }
}
