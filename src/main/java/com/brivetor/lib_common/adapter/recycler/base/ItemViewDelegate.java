/*
 * One row type: its layout id, which items it handles, and how it binds them, payloads included.
 */
package com.brivetor.lib_common.adapter.recycler.base;

import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;

import java.util.List;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t,int position,List<Object> payloads);
}
