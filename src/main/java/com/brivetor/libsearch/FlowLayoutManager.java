/*
 * Lays RecyclerView items out left to right in rows, starting a new row when the next item would
 * overflow the padded width, and scrolls them vertically. fillLayout() recycles views that leave
 * the viewport and adds views that enter it. Scrolling down, it measures and flows new items after
 * the last attached one; scrolling up, it rebuilds earlier items from rects, the bounds cached
 * when they were first laid out. scrollOffset is the total distance scrolled from the top, and any
 * data change or full layout resets it along with the cache.
 */
package com.brivetor.libsearch;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Keyed by adapter position and filled only by the downward pass, so scrolling up relies on
     * each earlier position having been laid out since the last reset.
     */
    private final SparseArray<Rect> rects = new SparseArray<>();
    private int scrollOffset = 0;

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    private int getWidthWithMargins(View view) {
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int getHeightWithMargins(View view) {
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }


    /**
     * dy is the distance about to be scrolled. Children have not been offset yet, so each
     * visibility test subtracts dy to predict where a child will be, and scrollVerticallyBy()
     * moves the children afterwards.
     */
    private void fillLayout(RecyclerView.Recycler recycler, int dy) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int position;

        int childCount = getChildCount();

        if (childCount > 0) {
            if (dy > 0) {
                /*recycle top views scrolled out of view*/
                for (int i = childCount; i > 0; i--) {
                    View child = getChildAt(0);

                    // Stops at the first child whose bottom stays at or below the top padding
                    // after the scroll; children are in position order, so those removed are the
                    // ones leaving the top.
                    if (getDecoratedBottom(child) - dy >= top) {
                        break;
                    } else {
                        removeAndRecycleView(child, recycler);
                        --childCount;
                    }
                }
            } else if (dy < 0) {
                /*remove last-few fully invisible bottom view*/
                for (int i = childCount - 1; i >= 0; --i) {
                    View child = getChildAt(i);

                    // Mirrors the top case, walking back from the last child while its top would
                    // fall below the bottom padding.
                    if (getDecoratedTop(child) - dy <= getHeight() - getPaddingBottom()) {
                        break;
                    } else {
                        removeAndRecycleView(child, recycler);
                    }
                }
            }
        }

        if (dy >= 0) /*scroll down*/{
            int maxRowHeight = 0;
            int rowLeft = left;

            // continue after the last laid-out row
            int rowTop = top;
            // Resumes the last row from its top, the right edge of its last child, and its tallest
            // child found by walking back over children that share that top, so the next row
            // starts below the tallest one.
            if (getChildCount() > 0) {
                View child = getChildAt(getChildCount() - 1);
                rowTop = getDecoratedTop(child);
                rowLeft = getDecoratedRight(child);
                position = getPosition(child) + 1;
                maxRowHeight = Math.max(maxRowHeight, getHeightWithMargins(child));
                for (int i = getChildCount() - 2; i >= 0; --i) {
                    child = getChildAt(i);
                    if (getDecoratedTop(child) != rowTop) {
                        break;
                    }
                    maxRowHeight = Math.max(maxRowHeight, getHeightWithMargins(child));
                }
            } else {
                position = 0;
            }

            for (int i = position; i < getItemCount(); i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);

                measureChildWithMargins(child, 0, 0);

                int width = getWidthWithMargins(child);
                int height = getHeightWithMargins(child);

                // An item fits when the row's used width plus its own width stays within the
                // padded width; for example, with padding 0, 300 px available and items 120, 120
                // and 100 wide, the third gives 240 + 100 = 340 > 300 and wraps.
                if (rowLeft - getPaddingLeft() + width <= getAvailableWidth()) {
                    // item laid out in current row
                    maxRowHeight = Math.max(maxRowHeight, height);
                } else {
                    // item laid out in next row
                    rowTop += maxRowHeight; /*update  next row rowTop*/
                    rowLeft = getPaddingLeft();
                    // A new row that would start below the viewport after the scroll ends the
                    // pass, and the view just fetched is given back to the recycler.
                    if (rowTop - dy > getHeight() - getPaddingBottom()) {
                        /*remove invisible view out the window*/
                        removeAndRecycleView(child, recycler);
                        break;
                    }
                    maxRowHeight = height;
                }

                layoutDecoratedWithMargins(child, rowLeft, rowTop, rowLeft + width, rowTop + height);
                // scrollOffset is added so that the cached bounds are content coordinates that
                // stay valid while scrolling.
                Rect rect = new Rect(rowLeft, rowTop + scrollOffset, rowLeft + width, rowTop + height + scrollOffset);
                rects.put(i, rect);

                rowLeft += width;
            }
        } else /*scroll up*/ {
            int firstPos;
            if (getChildCount() > 0) {
                View firstVisibleView = getChildAt(0);
                firstPos = getPosition(firstVisibleView) - 1;
            } else {
                firstPos = getItemCount() - 1;
            }

            // Checks each earlier position down to 0 and adds each cached item whose bottom would
            // be on screen after the scroll; adding at index 0 keeps the children in ascending
            // position order.
            for (int i = firstPos; i >= 0; i--) {

                Rect rect = rects.get(i);
                if (rect.bottom - scrollOffset - dy >= getPaddingTop()) {
                    View child = recycler.getViewForPosition(i);
                    addView(child, 0); //item 添加到最前面
                    measureChildWithMargins(child, 0, 0);
                    // Subtracting scrollOffset turns the cached content coordinates back into
                    // current screen coordinates.
                    layoutDecoratedWithMargins(child, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
                }
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Positions may have shifted, so the cached bounds are dropped; the other data-change
        // callbacks reset the same state.
        scrollOffset = 0;
        rects.clear();
    }

    @Override
    public void onItemsAdded(@NotNull RecyclerView recyclerView, int positionStart, int itemCount) {
        scrollOffset = 0;
        rects.clear();
    }

    @Override
    public void onItemsChanged(@NotNull RecyclerView recyclerView) {
        scrollOffset = 0;
        rects.clear();
    }

    @Override
    public void onItemsMoved(@NotNull RecyclerView recyclerView, int from, int to, int itemCount) {
        scrollOffset = 0;
        rects.clear();
    }

    @Override
    public void onItemsRemoved(@NotNull RecyclerView recyclerView, int positionStart, int itemCount) {
        scrollOffset = 0;
        rects.clear();
    }

    @Override
    public void onItemsUpdated(@NotNull RecyclerView recyclerView, int positionStart, int itemCount) {
        scrollOffset = 0;
        rects.clear();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        detachAndScrapAttachedViews(recycler);
        // Each full layout starts over at the top, discarding the scroll position and the cache.
        scrollOffset = 0;
        rects.clear();

        fillLayout(recycler, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || getChildCount() == 0) {
            return 0;
        }

        final int topOffset = scrollOffset + dy;
        // Clamps upward scrolling at the top; for example, with scrollOffset 30 and dy -50, dy
        // becomes -30 and the offset ends at 0.
        if (topOffset < 0) {
            dy = -scrollOffset; // never scroll up out of screen
        } else if (dy > 0) {
            View lastChild = getChildAt(getChildCount() - 1);

            int lastChildPos = getPosition(lastChild);

            if (lastChildPos == getItemCount() - 1) {
                int lastChildBottom = getDecoratedBottom(lastChild);
                int lastLineTop = getDecoratedTop(lastChild);

                for (int i = getChildCount() - 2; i >= 0; --i) { // lowest bottom of the last row
                    if (getDecoratedTop(getChildAt(i)) == lastLineTop) { // hit same line
                        lastChildBottom = Math.max(lastChildBottom, getDecoratedBottom(getChildAt(i)));
                    } else {
                        break;
                    }
                }

                // available scroll dy
                int remain = getHeight() - getPaddingBottom() - lastChildBottom;

                if (remain > 0) {
                    dy = -remain;
                } else if (remain == 0) {
                    dy = 0;
                } else {
                    dy = Math.min(dy, -remain);
                }
            }
        }
        // Fills before updating scrollOffset, because fillLayout() converts screen positions using
        // the offset from before this scroll.
        fillLayout(recycler, dy);
        scrollOffset += dy;
        offsetChildrenVertical(-dy);
        // Returns the distance actually consumed, which can be less than requested, so
        // RecyclerView knows how far the content moved.
        return dy;
    }

    @Override
    public void onItemsUpdated(@NotNull RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        scrollOffset = 0;
        rects.clear();
    }

}
