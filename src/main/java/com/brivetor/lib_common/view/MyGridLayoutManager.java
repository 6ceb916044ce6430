/*
 * Grid layout manager that, when focus cannot move down from an item, scrolls a RecyclerView down
 * instead so more items come into view. onFocusSearchFailed finds the nearest enclosing
 * RecyclerView with getParentRecyclerView, asks getTargetPos for the focused item's position there
 * and in the optional outer RecyclerView, and compares each with getFocusedItemCount. If either
 * position is still inside its adapter, it scrolls the outer RecyclerView, or the nearest one when
 * none was given, by 200 dp, smoothly unless setSmoothScroll(false) was called.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.utils.DensityUtils;

public class MyGridLayoutManager extends GridLayoutManager {
    private static final String TAG = MyGridLayoutManager.class.getSimpleName();
    /**
     * Optional RecyclerView to scroll on a failed down move; when null, the focused view's nearest
     * RecyclerView ancestor is scrolled.
     */
    private RecyclerView mRecyclerView;
    private boolean issmoothScroll = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, RecyclerView recyclerView) {
        super(context, spanCount);
        this.mRecyclerView = recyclerView;
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        switch (direction) {
            case View.FOCUS_DOWN:
                RecyclerView availableRe = getParentRecyclerView(focused);
                // Example: a focused item at position 7 of 10 gives 7 < 10, so the list scrolls;
                // with no RecyclerView or no adapter the count is 0 and that side of the test is
                // false.
                if (getTargetPos(focused, availableRe) < getFocusedItemCount(availableRe)
                        || getTargetPos(focused, mRecyclerView) < getFocusedItemCount(mRecyclerView)) {
                    RecyclerView smoothTarget = mRecyclerView == null ? getParentRecyclerView(focused) : mRecyclerView;
                    if (smoothTarget != null) {
                        int dy = DensityUtils.dip2px(200);
                        if (issmoothScroll) {
                            smoothTarget.smoothScrollBy(0, dy);
                        } else {
                            smoothTarget.scrollBy(0, dy);
                        }
                    } else {
                        Log.e(TAG, "onFocusSearchFailed " + focused.getId());
                    }
                }
                break;
            default:
                return super.onFocusSearchFailed(focused, direction, recycler, state);
        }

        // Returning the focused view keeps focus where it is after a failed down move, whether or
        // not a scroll happened.
        return focused;
    }


    /**
     * Climbs from the view through its parents until it reaches a view whose parent is the given
     * RecyclerView, then returns that child's position from this layout manager; reaching a null
     * view returns this manager's item count, which fails the comparison in onFocusSearchFailed
     * when both counts are equal.
     */
    private int getTargetPos(View view, RecyclerView recyclerView) {
        if (view == null) {
            return getItemCount();
        }

        if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            if (view.getParent() == recyclerView) {
                return getPosition(view);
            }
            return getTargetPos((View) view.getParent(), recyclerView);
        } else {
            return getTargetPos((View) view.getParent(), recyclerView);
        }
    }

    /**
     * Returns the closest ancestor that is a RecyclerView, or null once the parent chain ends or
     * reaches a parent that is not a View.
     */
    private RecyclerView getParentRecyclerView(View child) {
        if (child.getParent() != null && child.getParent() instanceof RecyclerView) {
            return ((RecyclerView) child.getParent());
        } else if (child.getParent() != null && child.getParent() instanceof View) {
            return getParentRecyclerView(((View) child.getParent()));
        }
        return null;
    }

    /**
     * Adapter item count of the given RecyclerView, or 0 when it or its adapter is null.
     */
    private int getFocusedItemCount(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = null;
        if (null != recyclerView) {
            adapter = recyclerView.getAdapter();
        }
        return (null != adapter) ? adapter.getItemCount() : 0;
    }

    /**
     * Chooses between the animated smoothScrollBy and the immediate scrollBy for the 200 dp step.
     */
    public void setSmoothScroll(boolean issmoothScroll) {
        this.issmoothScroll = issmoothScroll;
    }
}
