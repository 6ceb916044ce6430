/*
 * Wraps a root view and remembers each findViewById result by id, so later lookups of the same id
 * skip the tree search.
 */
package com.prisazo.core.activity;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches findViewById results on the root view of a dialog.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    public View mConvertView;

    private ViewHolder(View convertView) {
        this.mConvertView = convertView;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null result is stored but reads back as null, so an id that is not found is searched
        // again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
