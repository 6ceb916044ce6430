/*
 * Wraps an inflated root view and caches child lookups by id in a SparseArray, so repeated getView
 * calls for one id run findViewById once; each setter goes through getView.
 */
package com.brivetor.lib_common.view.dialogutils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

public class ViewHolder {
    private SparseArray<View> views;
    private View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        this.views = new SparseArray();
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned. A null lookup is stored, but because null misses the cache check,
     * the id is searched again on the next call.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = (View)this.views.get(viewId);
        if (view == null) {
            view = this.convertView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }

    public void setBackgroundColor(int viewId, int color) {
        // An id not in the layout yields null here, and the call then throws NullPointerException.
        View view = this.getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int backgroundRes) {
        View view = this.getView(viewId);
        view.setBackgroundResource(backgroundRes);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = this.getView(viewId);
        view.setOnClickListener(listener);
    }

    public void setText(int viewId, String text) {
        // The view must be a TextView, or the assignment throws ClassCastException.
        TextView view = this.getView(viewId);
        view.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = this.getView(viewId);
        view.setTextColor(color);
    }
}
