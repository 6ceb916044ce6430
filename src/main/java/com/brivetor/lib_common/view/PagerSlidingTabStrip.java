/*
 * Keeps two kinds of position. currentPosition and currentPositionOffset follow the pager's
 * scrolling and place the drawn indicator; selectedPosition decides which tab gets the selected
 * text size, colour and background. setViewPager must come first, because notifyDataSetChanged
 * reads the pager's adapter to build one TextView per page, and each tab's listeners capture its
 * index. Page changes flow back through PageListener, which forwards every callback to the
 * optional delegate. At most one delayed page switch is pending at a time.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of focusable tabs, one per page of a ViewPager, in a horizontal scroll view (child 0 is the
 * tabs container). The tab strip follows the pager (the current page's tab is marked and scrolled
 * into view), and a tab that takes the remote's focus or is clicked selects its page. With limited
 * fast slide on, a page is only switched once focus rests on a tab for a moment, so holding the
 * key does not load every page on the way.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapters whose tabs show an icon (0 for none). */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * Milliseconds that focus must stay on a tab before its page is switched, when limited fast
     * slide is on.
     */
    private static final long FAST_SLIDE_DELAY = 300;

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;
    private int tabCount;
    /**
     * These drive only the indicator drawing and the strip scrolling. They move during a swipe,
     * before any page is selected.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Drives tab styling; it changes on page selection, on a rebuild or through updatePostion.
     */
    private int selectedPosition;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int tabPadding;
    private int tabTextSize;
    private int selectedTextSize;
    private int tabTextColor = 0xB3FFFFFF;
    private int tabSelectedTextColor = 0xFFFFFFFF;
    private Drawable tabSelectedBackground;
    private boolean limitedFastSlide;
    /**
     * The one delayed switch waiting to run, or null. selectPage cancels it before doing anything
     * else.
     */
    private Runnable pendingSelect;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower.
        // willNotDraw is cleared because a ViewGroup otherwise skips onDraw, where the indicator
        // is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // At density 2 the indicator is 4px high and each tab has 32px side padding; the text
        // defaults to 16sp.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        selectedTextSize = tabTextSize;
        indicatorPaint.setColor(0xFFFF9A00);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing before adding keeps the listener registered only once if setViewPager is called
        // again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch because each tab's click and focus listeners hold its
        // index. Call this after the adapter's count or titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Icons come only from adapters that implement IconTabProvider.
            int icon = adapter instanceof IconTabProvider ? ((IconTabProvider) adapter).getPageIconResId(i) : 0;
            addTab(i, title == null ? "" : title.toString(), icon);
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTab(final int position, String title, int iconResId) {
        TextView tab = new TextView(getContext());
        // Each tab gets a generated unique id, which getChildId hands out.
        tab.setId(View.generateViewId());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        if (iconResId != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        tab.setOnClickListener(v -> selectPage(position, false));
        // Focus changes restyle the tabs on both gain and loss. A focused tab switches its page,
        // delayed when limited fast slide is on, while a click always switches at once.
        tab.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                selectPage(position, limitedFastSlide);
            }
            updateTabStyles();
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Any pending switch is cancelled first, so only the last tab reached wins. Moving focus from
     * tab 1 to 2 to 3 within 300ms switches only to page 3, 300ms after reaching it. Returning
     * focus to the tab of the current page just cancels the pending switch.
     */
    private void selectPage(final int position, boolean delayed) {
        if (pendingSelect != null) {
            removeCallbacks(pendingSelect);
            pendingSelect = null;
        }
        if (pager == null || pager.getCurrentItem() == position) {
            return;
        }
        if (delayed) {
            pendingSelect = () -> {
                // Cleared before the switch so the field never points at a runnable that has
                // already run.
                pendingSelect = null;
                pager.setCurrentItem(position);
            };
            postDelayed(pendingSelect, FAST_SLIDE_DELAY);
        } else {
            pager.setCurrentItem(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            // Only TextView children are styled; any other view in the container is left alone.
            if (!(v instanceof TextView)) {
                continue;
            }
            TextView tab = (TextView) v;
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : tabTextSize);
            tab.setTextColor(selected ? tabSelectedTextColor : tabTextColor);
            if (selected && tabSelectedBackground != null) {
                // Each selected tab gets its own copy from the constant state, so tabs do not
                // share one drawable's bounds and state. Without a constant state the instance
                // itself is used.
                Drawable.ConstantState state = tabSelectedBackground.getConstantState();
                tab.setBackground(state != null ? state.newDrawable() : tabSelectedBackground);
            } else {
                tab.setBackground(null);
            }
        }
    }

    /** Marks the tab of the given page as selected and scrolls it into view. */
    public void updatePostion(int position) {
        // Moves the marking without touching the pager. The offset is reset so the indicator sits
        // fully under the tab.
        selectedPosition = position;
        currentPosition = position;
        currentPositionOffset = 0f;
        updateTabStyles();
        scrollToChild(position, 0);
        invalidate();
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    /** View id of the tab at the given position, or NO_ID. */
    public int getChildId(int position) {
        View tab = tabsContainer.getChildAt(position);
        // getChildAt gives null for an index out of range, which becomes NO_ID.
        return tab == null ? View.NO_ID : tab.getId();
    }

    /**
     * Takes a colour resource id and resolves it, not a colour value.
     */
    public void setTabSelectedTextColor(int colorResId) {
        this.tabSelectedTextColor = ContextCompat.getColor(getContext(), colorResId);
        updateTabStyles();
    }

    public Drawable getTabSelectedBackground() {
        return tabSelectedBackground;
    }

    public void setTabSelectedBackground(Drawable drawable) {
        this.tabSelectedBackground = drawable;
        updateTabStyles();
    }

    public void setLimitedFastSlide(boolean limited) {
        this.limitedFastSlide = limited;
    }

    public void setTextSize(int px) {
        this.tabTextSize = px;
        updateTabStyles();
    }

    public void setSelectedTextSize(int px) {
        this.selectedTextSize = px;
        updateTabStyles();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab: a tab at left 500 and 100 wide in a 400px strip gives 500-(400-100)/2 =
        // 350. The offset shifts the target along during a swipe. Negative targets are clamped to
        // 0, and HorizontalScrollView clamps the far end itself.
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        // With no tab at currentPosition nothing is drawn.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Interpolates towards the next tab during a swipe: offset 0.25 from a tab at 0..100
            // to one at 100..220 gives 25..130.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // Inset by tabPadding on each side so the bar spans about the text, and drawn
        // indicatorHeight pixels tall at the bottom. Canvas coordinates follow the scrolled
        // content, so the bar moves with the tabs.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the indicator state follows the swipe; tab styles wait for onPageSelected.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolling by the tab width times the offset keeps the strip moving smoothly
                // along with the pager.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to centre the current page's tab, dropping any
            // partial-offset scroll.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected tab's style changes here, before the delegate hears of the selection.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
