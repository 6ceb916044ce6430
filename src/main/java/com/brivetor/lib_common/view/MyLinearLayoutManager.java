/*
 * Linear layout manager that changes how focus behaves at the edge of the list: a failed move
 * right keeps focus on the current item, and a failed move down scrolls a RecyclerView by 100 dp
 * instead. The down case combines getParentRecyclerView, getTargetPos and getFocusedItemCount: if
 * the focused item's position in its nearest RecyclerView or in the optional outer one is below
 * that adapter's count, it scrolls the outer RecyclerView, or the nearest one when none was given,
 * without animation. Every other direction falls back to LinearLayoutManager.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.utils.DensityUtils;
import com.brivetor.library_player.utils.Loger;

public class MyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = MyLinearLayoutManager.class.getSimpleName();
    /**
     * Outer RecyclerView supplied by the two-argument constructor; null for the other
     * constructors.
     */
    private RecyclerView mRecyclerView;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyLinearLayoutManager(Context context, RecyclerView recyclerView) {
        super(context);
        this.mRecyclerView = recyclerView;
    }

    /**
     * Only delegates to LinearLayoutManager.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Logs every failed focus search with the view id, the direction and the FOCUS_DOWN
        // constant for comparison.
        Loger.e(TAG, "onFocusSearchFailed " + focused.getId() + " " + direction + "  " + View.FOCUS_DOWN);
        switch (direction) {
            case View.FOCUS_RIGHT:
                // Requesting focus on the view that already has it keeps focus from leaving the
                // list to the right.
                focused.requestFocus();
                break;
            case View.FOCUS_DOWN:
                RecyclerView availableRe = getParentRecyclerView(focused);
                // Example: position 3 in a 4-item adapter gives 3 < 4, so the list scrolls by 100
                // dp; position 4 in a 4-item adapter makes that side false.
                if (getTargetPos(focused, availableRe) < getFocusedItemCount(availableRe)
                        || getTargetPos(focused, mRecyclerView) < getFocusedItemCount(mRecyclerView)) {
                    RecyclerView smoothTarget = mRecyclerView == null ? getParentRecyclerView(focused) : mRecyclerView;
                    if (smoothTarget != null) {
                        smoothTarget.scrollBy(0, DensityUtils.dip2px(100));
                    } else {
                        Log.e(TAG, "onFocusSearchFailed " + focused.getId());
                    }
                }
                break;
            default:
                return super.onFocusSearchFailed(focused, direction, recycler, state);
        }
        // Returning focused keeps focus on the current item for both handled directions.
        return focused;
    }


    /**
     * Walks up the parent chain to the direct child of recyclerView and returns that child's
     * position; a null view yields this manager's item count.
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
     * Returns the closest RecyclerView ancestor, or null when the parent chain ends without one.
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
     * Adapter item count, or 0 when the RecyclerView or its adapter is null.
     */
    private int getFocusedItemCount(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = null;
        if (null != recyclerView) {
            adapter = recyclerView.getAdapter();
        }
        return (null != adapter) ? adapter.getItemCount() : 0;
    }
}
