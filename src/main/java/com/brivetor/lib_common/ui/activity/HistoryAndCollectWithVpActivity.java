/*
 * Shows two pages, "历史播放" and "我的收藏", in a ViewPager linked to a tab strip, and routes D-pad focus
 * between the clear button, the tabs and the pages. onCreate reads the starting page from the
 * "page_id" extra and registers with EventBus. onResume must then bind the views, the pager and
 * the click listeners, because every view field is null until it runs. Each page switch is
 * broadcast as a HistoryCollectEvent carrying the page index. The clear button posts
 * ClearTypeEvent 1 on page 0 or 2 on page 1, and global focus changes recolor the selected tab and
 * expand or collapse the app bar.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.AppBaseUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.eventbus.ClearTypeEvent;
import com.brivetor.lib_common.bean.eventbus.HistoryCollectEvent;
import com.brivetor.lib_common.ui.adapter.HistoryAndCollectWithVpAdapter;
import com.brivetor.lib_common.view.PagerSlidingTabStrip;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.utils.LogUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史播放和我的收藏
 */

public class HistoryAndCollectWithVpActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    public PagerSlidingTabStrip mTabView;
    private String[] mTitle = new String[]{"历史播放", "我的收藏"};
    private HistoryAndCollectWithVpAdapter mAdapter;
    private AppBarLayout mAppBarLayout;
    /**
     * Last state requested through expandAppbarLayout. It starts true, so a first request to
     * expand does nothing.
     */
    private boolean mExpand = true;
    private TextView mTvDelSingle;
    private Button mHistoryClearBtn;

    private void expandAppbarLayout(boolean expand) {
        if (mExpand == expand) {//防止重复调用带来的重复动画
            return;
        }
        this.mExpand = expand;
        mAppBarLayout.setExpanded(expand);
    }

    private void initListener() {
        mTvDelSingle.setOnClickListener(this);
        mHistoryClearBtn.setOnClickListener(this);
    }

    private void initView() {
        mAppBarLayout = (AppBarLayout) findView(R.id.appbar_layout);
        mViewPager = (ViewPager) findView(R.id.vp_history_and_collect);
        mTabView = (PagerSlidingTabStrip) findView(R.id.tab_layout);
        mTvDelSingle = (TextView) findView(R.id.tv_del_single);
        mHistoryClearBtn = (Button) findView(R.id.history_clear_btn);
        mTabView.setLimitedFastSlide(true);
        mTvDelSingle.setVisibility(AppBaseUtils.isTV() ? View.VISIBLE : View.GONE);
    }

    /**
     * Index of the shown page. It is set from the intent in onCreate, updated by onPageSelected,
     * and read by onClick to pick which list to clear.
     */
    private int mCurrentItem = 0;

    private void initViewPager() {
        mAdapter = new HistoryAndCollectWithVpAdapter(getSupportFragmentManager(), Arrays.asList(mTitle));
        mViewPager.setAdapter(mAdapter);
        mTabView.setViewPager(mViewPager);
        // With two pages and a limit of 1, both page fragments stay alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(1);
        mTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                EventBus.getDefault().post(new HistoryCollectEvent(mCurrentItem));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认焦点向下
        setTopFocusDownID(mTabView.getChildId(mCurrentItem));

        //延迟切换
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("HistoryAndCollectWithVpActivity", "xiao----cur-->" + mCurrentItem);
                mViewPager.setCurrentItem(mCurrentItem);//选择当前页
                mTabView.updatePostion(mCurrentItem);//改变titile状态
            }
        }, 100);

    }

    private void setTopFocusDownID(int id) {
        mHistoryClearBtn.setNextFocusDownId(id);
    }


    /**
     * Decides whether a focus move should change the app bar. On KitKat or older with a null view,
     * it returns the opposite of mExpand, so the bar toggles. On newer versions a null view yields
     * false. Otherwise it returns true unless the view sits directly in the RelativeLayout with id
     * ll_main_head.
     */
    private boolean shouldExpand(View view) {
        boolean should;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && view == null) {
            should = !mExpand;
            LogUtils.d("=====>", "expand because of sdk version");
            return should;
        }
        if (view == null) return false;

        ViewParent parent = view.getParent();
        should = true;
        LogUtils.d("=====>", "expand because of view parent");
        if (parent instanceof RelativeLayout) {
            RelativeLayout root = (RelativeLayout) parent;
            if (root.getId() == R.id.ll_main_head) {
                should = false;
            }
        }
        return should;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only while the tab strip holds focus are down and up key presses consumed and
        // redirected. Key releases and every other key fall through to the normal dispatch.
        if (mTabView.hasFocus()) {
            //从tab按向下，焦点切换到vp
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                mViewPager.requestFocus();
                return true;
            }
            //从tab按向上，焦点切换到清空按钮
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                mHistoryClearBtn.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * True when the view's grandparent is the tab strip, which means the view is one tab inside
     * the strip's tab container.
     */
    boolean isInTabLayout(View findFocus) {
        if (findFocus != null && findFocus.getParent() != null && findFocus.getParent().getParent() instanceof PagerSlidingTabStrip) {
            return true;
        }
        return false;
    }

    /**
     * Runs only on TV, only for the string "notify_focus", and only when the clear button is not
     * focused. The page index is captured before the 100 ms delay, so the tab that gets focus is
     * the one that was current when the event arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyTabViewFocus(String event) {
        if (AppBaseUtils.isTV()) {
            final int fixCurrentItem = mCurrentItem;
            if (!TextUtils.isEmpty(event) && TextUtils.equals("notify_focus", event) && !mHistoryClearBtn.hasFocus()) {
                mHistoryClearBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTabView.getTabsContainer().getChildAt(fixCurrentItem).setFocusable(AppConstants.isGlobleDefaultTouch());

                        mTabView.getTabsContainer().getChildAt(fixCurrentItem).requestFocus();
                    }
                }, 100);

            }
        }
    }

    @Override
    public void onBackPressed() {

        // The strip's first child holds the tabs. The tab of the current page takes focus before
        // the activity closes.
        ViewGroup childAt = (ViewGroup) mTabView.getChildAt(0);
        childAt.getChildAt(mViewPager.getCurrentItem()).requestFocus();

        // A Boolean true is posted to subscribers before the activity finishes.
        EventBus.getDefault().post(true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Loger.e("xiao----cur-->" + mCurrentItem);
        // Page 0 maps to ClearTypeEvent 1 (history) and page 1 maps to ClearTypeEvent 2
        // (favorites). Any other index posts nothing.
        if (v == mHistoryClearBtn) {
            if (mCurrentItem == 0) {//点击历史删除
                EventBus.getDefault().post(new ClearTypeEvent(1));
            } else if (mCurrentItem == 1) {//点击收藏删除

                EventBus.getDefault().post(new ClearTypeEvent(2));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_and_collect_with_vp_layout);
        // The guard keeps a repeated registration from reaching EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A missing extra defaults to 0, the history page.
        mCurrentItem = getIntent().getIntExtra("page_id", 0);//获取要显示的页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the global focus listener that onResume adds.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }


    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null newFocus leaves the tab colors and the app bar unchanged.
        if (newFocus == null) {
            return;
        }

        View findFocus = newFocus;
        // A focused RecyclerView itself is not recorded; only other focused views are stored in
        // focusView.
        if (findFocus instanceof RecyclerView) {
            focusView = null;
        } else {
            focusView = findFocus;
        }

        // A focused tab gets the focused background and may expand the bar. Focus elsewhere
        // switches to the unfocused background and may collapse the bar, but only once a selected
        // background has already been set on the strip.
        if (isInTabLayout(findFocus)) {
            mTabView.setTabSelectedTextColor(R.color.white);
            mTabView.setTabSelectedBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_tab_bg, null));
            if (shouldExpand(oldFocus)) {
                expandAppbarLayout(true);
            }
        } else {
            if (mTabView.getTabSelectedBackground() != null) {
                mTabView.setTabSelectedTextColor(R.color.white);
                mTabView.setTabSelectedBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_tab_bg_unfocus, null));
                if (shouldExpand(findFocus)) {
                    expandAppbarLayout(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is removed before it is added, so repeated resumes never register it twice.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // Views, pager and listeners are rebuilt on every resume, which also re-selects
        // mCurrentItem after the delay.
        initView();
        initViewPager();
        initListener();
    }
}
