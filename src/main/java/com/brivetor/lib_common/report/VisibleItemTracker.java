/*
 * Reports each RecyclerView item the first time it becomes visible on screen, skipping ids the
 * caller placed in the external set. Checks run on RecyclerView scrolls, global layouts, any
 * scroll in the view tree, and adapter data changes, and each run passes only newly seen items to
 * the listener. An item's id is its stable id when the adapter has stable ids, and otherwise its
 * adapter position, so inserts and removes shift the stored positions. Callers set a listener and
 * call attachToRecyclerView. detach removes every hook; the adapter observer is registered lazily
 * on the first check.
 */
package com.brivetor.lib_common.report;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VisibleItemTracker {

    // 存储外部传入的需要跟踪的 viewId
    private Set<Long> externalTrackedViewIds;

    // 存储本地已经触发过监听器回调且符合条件的 viewId
    private Set<Long> localTrackedViewIds;

    // 监听操作
    private RecyclerView recyclerView;
    /**
     * Adapter that dataObserver is currently registered on; comparing it with the RecyclerView's
     * adapter is how a swap is detected.
     */
    private RecyclerView.Adapter observedAdapter;
    /**
     * Reused for every visibility test; only the boolean result of getGlobalVisibleRect is used,
     * never the rectangle.
     */
    private final Rect visibleRect = new Rect();
    @Nullable private OnVisibleItemsChangedListener listener;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkVisibleItems;
    /**
     * View-tree scroll events catch movement of ancestor containers, which the RecyclerView's own
     * scroll listener does not report.
     */
    private final ViewTreeObserver.OnScrollChangedListener parentScrollListener = this::checkVisibleItems;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // A check at idle covers the final resting positions after a fling, in addition to the
            // checks during onScrolled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkVisibleItems();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkVisibleItems();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { dataChanged(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
            // Content changes keep item identity, so already-reported items stay reported.
            if (recyclerView != null) recyclerView.post(() -> checkVisibleItems());
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Without stable ids the stored ids are positions, so items after the insert point
            // move down by itemCount; stable ids need no change.
            if (observedAdapter != null && !observedAdapter.hasStableIds()) {
                shiftPositions(externalTrackedViewIds, positionStart, itemCount, false);
                shiftPositions(localTrackedViewIds, positionStart, itemCount, false);
            }
            if (recyclerView != null) {
                recyclerView.post(() -> checkVisibleItems());
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { dataChanged(); }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Drops the removed positions and shifts the later ones up, as traced in
            // shiftPositions.
            if (observedAdapter != null && !observedAdapter.hasStableIds()) {
                shiftPositions(externalTrackedViewIds, positionStart, itemCount, true);
                shiftPositions(localTrackedViewIds, positionStart, itemCount, true);
            }
            if (recyclerView != null) {
                recyclerView.post(() -> checkVisibleItems());
            }
        }
    };

    public VisibleItemTracker() {
        // 初始化跟踪的 viewId 集合
        this.externalTrackedViewIds = new HashSet<>();
        this.localTrackedViewIds = new HashSet<>();
    }

    /**
     * Ids added here are never reported; they use the same id kind as checks (stable id, or
     * position without stable ids) and are shifted on inserts and removes like local ids.
     */
    public void addTrackedViewId(long id) {
        if (externalTrackedViewIds == null) {
            this.externalTrackedViewIds = new HashSet<>();
        }
        externalTrackedViewIds.add(id);
    }

    public void addTrackedViewIds(List<Long> ids) {
        if (externalTrackedViewIds == null) {
            this.externalTrackedViewIds = new HashSet<>();
        }
        if (ids != null) {
            externalTrackedViewIds.addAll(ids);
        }
    }

    public void removeTrackedViewId(long id) {
        if (externalTrackedViewIds != null) {
            externalTrackedViewIds.remove(id);
        }
    }

    public void clearTrackedViewIds() {
        if (externalTrackedViewIds != null) {
            externalTrackedViewIds.clear();
        }
    }

    public void clearLocalTrackedViewIds() {
        if (localTrackedViewIds != null) {
            localTrackedViewIds.clear();
        }
    }
    /**
     * Returns a copy, so changes to the result do not affect tracking.
     */
    public Set<Long> getTrackedViewIds() {
        return externalTrackedViewIds != null ? new HashSet<>(externalTrackedViewIds) : new HashSet<>();
    }

    public Set<Long> getLocalTrackedViewIds() {
        return localTrackedViewIds != null ? new HashSet<>(localTrackedViewIds) : new HashSet<>();
    }

    public interface OnVisibleItemsChangedListener {
        void onVisibleItemsChanged(List<Integer> positions, List<Long> itemIds);
    }


    /**
     * A null RecyclerView or listener makes this a no-op, including adapter-swap detection, so the
     * observer is registered only once both are set.
     */
    private void checkVisibleItems() {
        if (recyclerView == null || listener == null) return;

        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // An adapter swap is only noticed here. The observer moves to the new adapter, and the old
        // reported ids are dropped because they do not apply to it.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
            if (observedAdapter != null) observedAdapter.registerAdapterDataObserver(dataObserver);
            resetTracking();
        }

        // If the list is hidden or fully clipped, nothing is reported or marked, so its items can
        // still be reported once they appear.
        if (adapter != null && recyclerView.isShown() && recyclerView.getGlobalVisibleRect(visibleRect)) {
            List<Integer> visiblePositions = new ArrayList<>();
            List<Long> visibleItemIds = new ArrayList<>();

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                int position = recyclerView.getChildAdapterPosition(child);

                // Skips children being laid out or removed that have no valid adapter position for
                // the current item count.
                if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                    continue;
                }

                if (!child.isShown() || !child.getGlobalVisibleRect(visibleRect)) {
                    continue;
                }

                long itemId = adapter.hasStableIds() ? adapter.getItemId(position) : position;

                // Items in the external set are neither reported nor recorded locally; add returns
                // false for an already-seen id, so each id is reported once until a reset.
                if (!externalTrackedViewIds.contains(itemId)) {
                    if (localTrackedViewIds.add(itemId)) {
                        visiblePositions.add(position);
                        visibleItemIds.add(itemId);
                    }
                }
            }

            // The two lists are parallel, index by index; the listener is not called when a pass
            // finds nothing new.
            if (!visiblePositions.isEmpty()) {
                listener.onVisibleItemsChanged(visiblePositions, visibleItemIds);
            }
        }
    }

    /**
     * Forgets all reported ids and rechecks after the next layout, so every currently visible item
     * is reported again.
     */
    private void dataChanged() {
        resetTracking();
        if (recyclerView != null) {
            recyclerView.post(this::checkVisibleItems);
        }
    }

    /**
     * Example insert of 2 at position 3: {1,3,5} becomes {1,5,7}. Example removal of 2 at position
     * 3: {1,3,4,5} becomes {1,3}, since 3 and 4 are dropped and 5 moves to 3.
     */
    private void shiftPositions(Set<Long> ids, int startPos, int count, boolean isRemove) {
        Set<Long> updatedIds = new HashSet<>();
        for (long id : ids) {
            if (id < startPos) {
                updatedIds.add(id);
            } else if (isRemove) {
                if (id >= startPos + count) {
                    updatedIds.add(id - count);
                }
            } else {
                updatedIds.add(id + count);
            }
        }
        // Rebuilt into a separate set first because shifted values could collide with ids not yet
        // visited.
        ids.clear();
        ids.addAll(updatedIds);
    }

    /**
     * Detaches any earlier RecyclerView first, so hooks are never registered twice; the posted
     * check runs after the view's pending layout.
     */
    public void attachToRecyclerView(@Nullable RecyclerView rv) {
        detach();
        recyclerView = rv;
        resetTracking();
        if (recyclerView == null) return;

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(parentScrollListener);
        recyclerView.post(this::checkVisibleItems);
    }

    /**
     * This clears only the local set; ids added through addTrackedViewId are kept until the caller
     * removes or clears them.
     */
    public void resetTracking() {
        localTrackedViewIds.clear();
    }

    /**
     * Removing listeners from a ViewTreeObserver that is no longer alive throws
     * IllegalStateException, hence the isAlive guard. The id sets and the listener are kept.
     */
    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            if (recyclerView.getViewTreeObserver().isAlive()) {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                recyclerView.getViewTreeObserver().removeOnScrollChangedListener(parentScrollListener);
            }
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        observedAdapter = null;
        recyclerView = null;
    }

    /**
     * Setting null stops all checks until a listener is set again.
     */
    public void setOnVisibleItemsChangedListener(@Nullable OnVisibleItemsChangedListener listener) {
        this.listener = listener;
    }
}
