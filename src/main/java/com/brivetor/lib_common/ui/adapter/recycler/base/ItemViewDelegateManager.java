/*
 * Maps integer view types to delegates held in a SparseArrayCompat. Types come either from
 * registration order or from the caller. Both view-type lookup and binding use the same scan over
 * the registered delegates, so an item is always bound by the delegate whose view type it
 * reported.
 */
package com.brivetor.lib_common.ui.adapter.recycler.base;

import androidx.collection.SparseArrayCompat;

import com.brivetor.lib_common.adapter.recycler.base.ItemViewDelegate;

import java.util.List;

/**
 * Registry of the view types of a MultiItemTypeAdapter: each delegate gets a view type, and an
 * item is shown by the first delegate whose isForViewType accepts it.
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // Registration order gives the view type: after two delegates, the next one gets type 2. A
        // null delegate is skipped, and the type number is not used up.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public ItemViewDelegateManager<T> addDelegate(int viewType, ItemViewDelegate<T> delegate) {
        // An explicit type may be registered only once. A second delegate for it throws instead of
        // replacing the first.
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = "
                    + viewType + ". Already registered ItemViewDelegate is " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        // SparseArrayCompat iterates in ascending key order, so when several delegates accept an
        // item, the one with the lowest view type wins.
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Every item must be accepted by some delegate. Otherwise building the list throws here.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(ViewHolder holder, T item, int position, List<Object> payloads) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position, payloads);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
