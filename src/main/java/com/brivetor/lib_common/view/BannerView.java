/*
 * Hosts a banner carousel in a FrameLayout: an auto-scrolling pager, a dot indicator along the
 * bottom and a hidden no-data image. setData builds an AutoScrollPagerAdapter and copies the
 * element, page and part values into it, or reuses the current adapter when the items match.
 * Impression reports are triggered after attach, on global layout, on scroll, on page selection
 * and on new data. Each trigger reports the current page only while the banner is shown and at
 * least partly on screen. The reported-id set can be shared across banners so an item already
 * recorded is not reported again.
 */
package com.brivetor.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.ElementVo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BannerView extends FrameLayout {
    AutoScrollViewPager viewPager;
    AutoScrollPagerAdapter mAdapter;
    /**
     * The same list object the adapter holds, and that its updateData refills.
     */
    List<ElementVo> mUrls;
    BezierBannerDot smallRadioView;
    AutoScrollPagerAdapter.OnItemClickListener mOnItemClickListener;

    ImageView ivNoTrendsTip;
    private int mDefaultHeight;
    private int mHeight;
    private String mElementId;
    private String mPageId;
    private String mPageName;
    private String mPartId;
    private String mPartName;
    private Set<String> mReportedIds = new HashSet<>();
    /**
     * Reused buffer for the on-screen rectangle checked before each report.
     */
    private final Rect reportVisibleRect = new Rect();
    /**
     * Both listeners route layout and scroll changes to reportVisibleBanner; they are kept as
     * fields so the same instances can be removed on detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener reportLayoutListener = this::reportVisibleBanner;
    private final ViewTreeObserver.OnScrollChangedListener reportScrollListener = this::reportVisibleBanner;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The pager is added first so the dots and tip image draw above it.
        viewPager = new AutoScrollViewPager(getContext());
        addView(viewPager);

        smallRadioView = new BezierBannerDot(getContext());
        addView(smallRadioView);
        smallRadioView.setTextSize(getResources().getDimensionPixelSize(R.dimen.height_27));
        smallRadioView.setDistance(getResources().getDimension(R.dimen.width_18));
        smallRadioView.setRadius(getResources().getDimension(R.dimen.width_20));
        smallRadioView.setSelectedColor(0xff29a6ab);
        // Relies on addView having already given the dot view FrameLayout params.
        FrameLayout.LayoutParams radioLayoutParams = (FrameLayout.LayoutParams) smallRadioView.getLayoutParams();
        radioLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        radioLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        radioLayoutParams.setMargins(
                getResources().getDimensionPixelSize(R.dimen.height_11),
                0,
                0,
                getResources().getDimensionPixelSize(R.dimen.height_11)
        );
        radioLayoutParams.gravity = Gravity.BOTTOM;
        smallRadioView.setLayoutParams(radioLayoutParams);

        ivNoTrendsTip = new ImageView(getContext());
        ivNoTrendsTip.setVisibility(GONE);
        addView(ivNoTrendsTip);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mUrls != null && !mUrls.isEmpty()) {
                    int size = mUrls.size();
                    // Looping pager positions are folded onto the item list. For example, 3 items
                    // and position 7 give index 1.
                    int bannerIndex = position % size;
                    // Returning to the first item resets the dots before pointing at index 0.
                    if (bannerIndex == 0) {
                        smallRadioView.resetBannerDot();
                    }
                    smallRadioView.setPointTo(bannerIndex);
                    // Posted so the report reads the new current item after this callback returns.
                    post(BannerView.this::reportVisibleBanner);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(reportLayoutListener);
        getViewTreeObserver().addOnScrollChangedListener(reportScrollListener);
        // Posted so the first report runs after attach has finished.
        post(this::reportVisibleBanner);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing listeners from an observer that is no longer alive throws, so removal is
        // skipped in that case.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnGlobalLayoutListener(reportLayoutListener);
            getViewTreeObserver().removeOnScrollChangedListener(reportScrollListener);
        }
        super.onDetachedFromWindow();
    }

    public String getElementId(){
        return mElementId;
    }

    public int getMHeight() {
        return mHeight;
    }

    public AutoScrollViewPager getViewPager() {
        return viewPager;
    }

    public void hideNoDataViewAndOptionView() {
        ivNoTrendsTip.setVisibility(GONE);
    }

    public void removeAllCallbacksAndMessages() {
        AutoScrollViewPager autoScrollViewPager = viewPager;
        // A null token removes every pending callback and message on the pager's handler.
        autoScrollViewPager.getHandler().removeCallbacksAndMessages(null);
    }

    public void setData(List<ElementVo> urls) {
        // Compared before mUrls is replaced; urls is dereferenced directly, so it must be
        // non-null.
        boolean sameData = sameBannerItems(mUrls, urls);
        mUrls = urls;
        // More than one item turns on dots, cycling and auto scroll. Auto scroll restarts only
        // when there is no adapter yet or the items changed, so calling setData again with the
        // same items leaves the running scroll alone.
        if(mUrls.size() > 1) {
            smallRadioView.setVisibility(VISIBLE);
            smallRadioView.setBannerDot(mUrls.size());
            viewPager.setCycle(true);
            if (mAdapter == null || !sameData) {
                viewPager.startAutoScroll();
            }

        }else{
            smallRadioView.setVisibility(GONE);
            viewPager.setCycle(false);
            viewPager.stopAutoScroll();
        }
        // Same items on an existing adapter: only the ids, the reported-id set and the click
        // listener are refreshed, keeping the current page.
        if(mAdapter != null && sameData){
            bindAdapterMeta(mAdapter);
            if(mOnItemClickListener != null){
                mAdapter.setOnItemClickListener(mOnItemClickListener);
            }
            return;
        }else {
            // Casts the view's context to an Activity to read the screen width.
            Activity activity = (Activity)getContext();
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            // The height falls back to mDefaultHeight while mHeight is still 0.
            AutoScrollPagerAdapter adapter = new AutoScrollPagerAdapter(getContext(), mUrls, width, mHeight == 0 ? mDefaultHeight : mHeight).setInfiniteLoop(urls.size()>1);
            if(mUrls.size() > 1) {
                adapter.setInfiniteLoop(true);
            }else{
                adapter.setInfiniteLoop(false);
            }
            bindAdapterMeta(adapter);
            viewPager.setAdapter(adapter);
            // A new adapter always starts at page 0, and a report for it is then posted.
            viewPager.setCurrentItem(0);
            mAdapter = adapter;
            post(this::reportVisibleBanner);

            if(mOnItemClickListener != null){
                mAdapter.setOnItemClickListener(mOnItemClickListener);
            }
        }
    }

    private void reportVisibleBanner() {
        // getGlobalVisibleRect returns false when no part of the view is on screen, so hidden or
        // scrolled-away banners report nothing.
        if (mAdapter != null && isShown() && getGlobalVisibleRect(reportVisibleRect)) {
            mAdapter.reportVisibleItem(viewPager.getCurrentItem());
        }
    }

    private void bindAdapterMeta(AutoScrollPagerAdapter adapter) {
        // Must run before any report, because the adapter skips reporting while its element id is
        // empty.
        adapter.setElementId(mElementId);
        adapter.setPageId(mPageId);
        adapter.setPageName(mPageName);
        adapter.setPartId(mPartId);
        adapter.setPartName(mPartName);
        adapter.setSharedReportedIds(mReportedIds);
    }

    private static boolean sameBannerItems(List<ElementVo> oldList, List<ElementVo> newList) {
        // The same reference counts as unchanged unless it is null. Otherwise the lists match only
        // if every pair has equal value, type and image URL, so items that differ only in display
        // name still count as the same.
        if (oldList == newList) return oldList != null;
        if (oldList == null || newList == null || oldList.size() != newList.size()) return false;
        for (int i = 0; i < oldList.size(); i++) {
            ElementVo oldItem = oldList.get(i);
            ElementVo newItem = newList.get(i);
            if (oldItem == newItem) continue;
            if (oldItem == null || newItem == null) return false;
            if (!TextUtils.equals(oldItem.getEleValue(), newItem.getEleValue())
                    || !TextUtils.equals(oldItem.getEleType(), newItem.getEleType())
                    || !TextUtils.equals(oldItem.getImageVA(), newItem.getImageVA())) {
                return false;
            }
        }
        return true;
    }

    public void setElementId(String elementId){
        mElementId = elementId;
    }

    public void setHeight(int height) {
        mHeight = height;
        // Changes the pager's existing layout params in place; the new height is also passed to
        // adapters created later.
        viewPager.getLayoutParams().height = mHeight;
    }

    public void setOnItemClickListener(AutoScrollPagerAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        // Also pushed into the current adapter; setData pushes it into any adapter it creates
        // later.
        if(mAdapter != null){
            mAdapter.setOnItemClickListener(mOnItemClickListener);
        }
    }

    public void setPageId(String pageId){
        this.mPageId = pageId;
    }

    public void setPageName(String pageName){
        this.mPageName = pageName;
    }

    public void setPartId(String partId){
        this.mPartId = partId;
    }

    public void setPartName(String partName) {
        this.mPartName = partName;
    }

    public void setSharedReportedIds(Set<String> reportedIds) {
        if (reportedIds == null) return;
        // Ids already reported through the old set are merged into the new shared set before
        // switching, so those items are not reported again.
        if (mReportedIds != reportedIds) {
            reportedIds.addAll(mReportedIds);
            mReportedIds = reportedIds;
        }
        if (mAdapter != null) {
            mAdapter.setSharedReportedIds(mReportedIds);
        }
    }

    public void setTopMarginOfNoDataTip(int pixel) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivNoTrendsTip.getLayoutParams();
        layoutParams.topMargin = pixel;
        ivNoTrendsTip.setLayoutParams(layoutParams);
    }

    public void setTvNoTrendsTip(String noDataTip) {
    }

    public void showNoDataView() {
        ivNoTrendsTip.setVisibility(VISIBLE);
    }

    public void showNoDataViewWithOptionView(){
        ivNoTrendsTip.setVisibility(VISIBLE);
    }

    public void stopScrollWhenTouch(boolean stopScrollWhenTouch){
        viewPager.setStopScrollWhenTouch(stopScrollWhenTouch);
    }
}
