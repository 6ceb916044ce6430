/*
 * Adapts MultiItemTypeAdapter to lists whose rows all share one layout. Each constructor registers
 * one item view delegate that claims every item and position, reports the given layout id, and
 * hands binding to the subclass's abstract convert. Subclasses therefore only fill in each row's
 * views.
 */
package com.brivetor.lib_common.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;

import com.brivetor.lib_common.adapter.recycler.base.ItemViewDelegate;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;

import java.util.List;

public abstract class GeneralAdapter<T> extends MultiItemTypeAdapter<T> {
    private LayoutInflater mInflater;
    protected final Context mContext;
    private int mLayoutId;


    /**
     * The given list becomes the backing list as is. With a null context the constructor returns
     * before adding the delegate, so no delegate is registered and getItemViewType falls back to
     * the default type.
     */
    public GeneralAdapter(Context context, List<T> datas, int mLayoutId) {
        super(context, datas);
        mContext = context;
        if (context == null)
            return;
        mInflater = LayoutInflater.from(context);
        this.mLayoutId = mLayoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId()
            {
                // Reads the constructor parameter, which shadows the field of the same name.
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position, List<Object> payloads) {
                GeneralAdapter.this.convert(holder, t, position, payloads);
            }

        });
    }

    /**
     * Starts from the empty list that MultiItemTypeAdapter creates, so rows arrive later through
     * addData or resetData.
     */
    public GeneralAdapter(Context context, int mLayoutId) {
        super(context);
        mContext = context;
        if (context == null)
            return;
        mInflater = LayoutInflater.from(context);
        this.mLayoutId = mLayoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId()
            {
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position, List<Object> payloads) {
                GeneralAdapter.this.convert(holder, t, position, payloads);
            }

        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position, List<Object> payloads);
}
