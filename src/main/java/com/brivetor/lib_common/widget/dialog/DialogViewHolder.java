/*
 * Wraps a dialog's root view and caches its child views by id, so repeated lookups skip
 * findViewById.
 */
package com.brivetor.lib_common.widget.dialog;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * Caches findViewById results on the root view of a BaseDialogFragment.
 */
public class DialogViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private DialogViewHolder(View view) {
        this.convertView = view;
    }

    public static DialogViewHolder create(View view) {
        return new DialogViewHolder(view);
    }

    /**
     * The first lookup of an id searches the tree; a null result is searched again next time,
     * because get returns null for it.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: if the caller's type does not match the view, the assignment
        // throws ClassCastException.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        // Throws NullPointerException if the layout has no view with this id.
        getView(viewId).setOnClickListener(listener);
    }
}
