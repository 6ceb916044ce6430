/*
 * A horizontal scroll view that moves focus itself on left and right key-downs and scrolls the new
 * item to the middle when it comes near either edge. dispatchKeyEvent asks getNextFocusView for
 * the neighbour inside this view, focuses it, and passes it to the private smoothScrollTo, which
 * compares screen positions and posts the scroll. mFocusedView marks that a key-down was handled
 * so the matching key-up is consumed too; other keys and cases with no neighbour fall through to
 * HorizontalScrollView.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivetor.lib_member.utils.DisplayUtils;

class ObservableHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = ObservableHorizontalScrollView.class.getName();

    /**
     * Set by each handled key-down and cleared by the next key-up.
     */
    private View mFocusedView;

    public ObservableHorizontalScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public ObservableHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Scrolls only when the focused view is within 50dp of either screen edge of this view, then
     * centres it. Example: width 1000, item 200 wide, left 1500 within the scrolled content (also
     * when nested in a column) gives scroll to 1500 - 400 = 1100.
     */
    private void smoothScrollTo(FrameLayout focusContainer, View focusedView) {
        if (focusedView != null) {
            int padding = 50;
            padding = DisplayUtils.dp2px(focusedView.getContext(), padding);
            int focusViewWidth = focusedView.getWidth();
            int scrollWidth = getWidth();

            int[] location = new int[2];
            int[] scrollLocation = new int[2];
            focusedView.getLocationOnScreen(location);
            getLocationOnScreen(scrollLocation);

            int focusViewLeft = location[0];
            int focusViewRight = location[0] + focusViewWidth;

            int scrollLeft = scrollLocation[0];
            int scrollRight = scrollLocation[0] + scrollWidth;

            // Both sides are measured on screen, so the test holds however far the content is
            // already scrolled.
            if (padding > focusViewLeft - scrollLeft ||
                    padding > scrollRight - focusViewRight) {
                int focusViewOffset = (scrollWidth - focusViewWidth) / 2;
                Rect rect = new Rect();
                focusedView.getDrawingRect(rect);
                // The drawing rect starts in the item's own coordinates; converting it gives its
                // left edge inside this view's scrolled content, which smoothScrollTo(int, int)
                // expects.
                offsetDescendantRectToMyCoords(focusedView, rect);
                int offset = rect.left - focusViewOffset;
                // The scroll is posted to the next animation frame, after the focus change has
                // been processed.
                postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(offset, 0);

                    }
                });
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: ------>> action=" + event.getAction());

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View nextFocused = getNextFocusView(event.getKeyCode());
            if (nextFocused != null) {
                mFocusedView = nextFocused;
                Log.d(TAG, "dispatchKeyEvent: ------>> nextFocused=" + nextFocused);
                // Focus moves before any scroll, so an item already far enough from both edges
                // stays where it is.
                nextFocused.requestFocus();
                smoothScrollTo(this, nextFocused);
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Consumes the up of a key whose down this view handled, so it does not reach
            // HorizontalScrollView.
            if (mFocusedView != null) {
                mFocusedView = null;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public View getNextFocusView(int keyCode) {
        // Only left and right are resolved, and only within this view; any other key, no focused
        // descendant or no neighbour gives null.
        View currentFocused = findFocus();
        Log.d(TAG, "getNextFocusView: ------>> currentFocused=" + currentFocused);
        if (currentFocused != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return FocusFinder.getInstance().findNextFocus(this, currentFocused, View.FOCUS_LEFT);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return FocusFinder.getInstance().findNextFocus(this, currentFocused, View.FOCUS_RIGHT);
            }
        }
        Log.d(TAG, "getNextFocusView: ------>> view is null....");
        return null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
