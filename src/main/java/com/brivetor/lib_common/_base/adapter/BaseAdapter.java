package com.brivetor.lib_common._base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base list adapter: holds the context and the items. With hasFirstEmptyItem the list starts
 * with an empty (null) item, so adapter positions and item indexes stay the same.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of a position that is no item (nothing is bound to it).
     */
    protected static final int TYPE_NO_ITEM = -10001;

    protected Context mContext;
    protected List<T> mDatas;
    private final boolean hasFirstEmptyItem;
    private View mFooterLayout;

    public BaseAdapter(Context context, List<T> datas, boolean hasFirstEmptyItem) {
        this.mContext = context;
        this.hasFirstEmptyItem = hasFirstEmptyItem;
        this.mDatas = new ArrayList<>();
        if (hasFirstEmptyItem) {
            mDatas.add(null);
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * The view type of the item at position (the item may be null).
     */
    protected abstract int getViewType(int position, T t);

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return TYPE_NO_ITEM;
        }
        return getViewType(position, mDatas.get(position));
    }

    public boolean isNormalItemView(int viewType) {
        return viewType != TYPE_NO_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.create(new View(mContext));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Shows the current items again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the items.
     */
    public void refresh(Collection<T> data) {
        mDatas.clear();
        if (hasFirstEmptyItem) {
            mDatas.add(null);
        }
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every item (NewChannelFragment releases its adapter this way).
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * The footer (load-more) view below the items, made on first use; callers hide it when no
     * more pages come.
     */
    public View getFooterLayout() {
        if (mFooterLayout == null) {
            mFooterLayout = new FrameLayout(mContext);
        }
        return mFooterLayout;
    }

    /**
     * Appends items.
     */
    public void addData(Collection<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
