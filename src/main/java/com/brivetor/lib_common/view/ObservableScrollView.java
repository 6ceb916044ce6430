/*
 * A NestedScrollView that moves focus itself on up and down key-downs and scrolls the new item to
 * the middle when it comes within the edge padding. dispatchKeyEvent gets the neighbour from
 * getNextFocusView, focuses it and hands it to the public smoothScrollTo, which compares screen
 * positions and posts the scroll. mFocusedView carries the handled state from key-down to key-up;
 * unhandled keys go to NestedScrollView.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.brivetor.lib_member.utils.DisplayUtils;

public class ObservableScrollView extends NestedScrollView {
    private static final String TAG = ObservableScrollView.class.getName();
    private View mFocusedView;
    private int oldOffset;


    public ObservableScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public ObservableScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Nested scrolling is turned off, so scrolls are not shared with a scrolling parent.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void smoothScrollTo(FrameLayout focusContainer, View focusedView, KeyEvent event) {
        if (focusedView != null) {
            int padding = 50;
            padding = DisplayUtils.dp2px(focusedView.getContext(), padding);
            // Despite their names, focusViewWidth and scrollWidth hold heights, and the Left and
            // Right variables below hold top and bottom screen positions.
            int focusViewWidth = focusedView.getHeight();
            int scrollWidth = getHeight();

            int[] location = new int[2];
            int[] scrollLocation = new int[2];
            focusedView.getLocationOnScreen(location);
            getLocationOnScreen(scrollLocation);

            int focusViewLeft = location[1];
            int focusViewRight = location[1] + focusViewWidth;

            int scrollLeft = scrollLocation[1];
            int scrollRight = scrollLocation[1] + scrollWidth;

            // Scrolls only when the item's top is closer than the padding to this view's top, or
            // its bottom closer than the padding to this view's bottom.
            if (padding > focusViewLeft - scrollLeft ||
                    padding > scrollRight - focusViewRight) {
                // Example: height 1080, item 280 high, top 1200 within the scrolled content (also
                // when nested in a row) gives (1080 - 280) / 2 = 400 and a scroll to 800.
                int focusViewOffset = (scrollWidth - focusViewWidth) / 2;
                Rect rect = new Rect();
                focusedView.getDrawingRect(rect);
                // Converts the item's rect into this view's content coordinates, so rect.top does
                // not depend on the current scroll.
                offsetDescendantRectToMyCoords(focusedView, rect);
                int offset = rect.top - focusViewOffset;
                // Posted to the next animation frame so the focus change is processed before
                // scrolling.
                postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(0, offset);
                    }
                });
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View nextFocused = getNextFocusView(event.getKeyCode());
            if (nextFocused != null) {
                mFocusedView = nextFocused;
                nextFocused.requestFocus();
                smoothScrollTo(this, nextFocused, event);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // A key-up following a handled key-down is consumed and resets the marker.
            if (mFocusedView != null) {
                mFocusedView = null;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public View getNextFocusView(int keyCode) {
        // Only up and down are resolved, searching within this view from the focused descendant;
        // otherwise null is returned and the key goes to NestedScrollView.
        View currentFocused = findFocus();
        if (currentFocused != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return FocusFinder.getInstance().findNextFocus(this, currentFocused, View.FOCUS_UP);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return FocusFinder.getInstance().findNextFocus(this, currentFocused, View.FOCUS_DOWN);
            }
        }
        return null;
    }
}
