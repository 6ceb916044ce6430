/*
 * Wraps one inflated item view and looks up its children by id, searching the view tree only on
 * the first request for an id. setText builds on that lookup and returns the holder so calls can
 * be chained.
 */
package com.brivetor.lib_common.ui.adapter.recycler.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder of the multi-type adapter kit: caches the item's child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    protected final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, parent only supplies layout params, because the RecyclerView
        // attaches the item view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first request for an id searches the tree and caches the result. If the id is not
        // found, null is cached, and the next call searches again.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // The id must name a TextView in this item's layout, otherwise tv is null and setText
        // throws.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
