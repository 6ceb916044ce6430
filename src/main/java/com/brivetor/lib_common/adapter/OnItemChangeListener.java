/*
 * Callbacks for an item click and for a child view's focus change.
 */
package com.brivetor.lib_common.adapter;

import android.view.View;

public interface OnItemChangeListener<T> {

    void onItemClick(T t, int position);

    void onChildFocusChange(View view,int position);
}
