/*
 * A RecyclerView adapter that can add a header row at position 0 and a footer row at the end,
 * chosen once by the constructor's behaviorMode: 1 gives a header only, 2 a footer only, 3 both,
 * and any other value neither. Items live in mItems, and every adapter position is turned into a
 * list index by getIndex, which subtracts one when a header exists. Header and footer holders come
 * from callbacks that must be set before those rows are created, while normal rows use the
 * subclass's onCreateDefaultViewHolder and onBindDefaultViewHolder. Grid and staggered layouts
 * give the header and footer the full width, and clicks on normal rows reach the item listeners
 * through two shared view listeners.
 */
package com.brivetor.lib_common.ui.adapter.recycler.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseHeaderFootRecyclerAdapter<T> extends RecyclerView.Adapter {

    private List<T> mItems = new ArrayList<>();
    private final LayoutInflater mInflater;
    protected final Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * 正常state
     */
    public static final int NEITHER = 0;

    /**
     * 没有内容
     */
    public static final int STATE_NO_MORE = 1;

    /**
     * 加载更多
     */
    public static final int STATE_LOAD_MORE = 2;

    /**
     * 网络不给力
     */
    public static final int STATE_INVALID_NETWORK = 3;

    public static final int NEITHER_FRIST = 4;


    private static final int STATE_HIDE = 5;

    /**
     * 刷新中
     */
    public static final int STATE_REFRESHING = 6;

    /**
     * 加载失败
     */
    public static final int STATE_LOAD_ERROR = 7;

    /**
     * 加载中
     */
    public static final int STATE_LOADING = 8;


    /**
     * Set to STATE_HIDE by the constructor and by clear(); getState exposes it.
     */
    private int mState;

    /**
     * Header and footer types are negative so they stay apart from the normal type 0.
     */
    private static final int VIEW_TYPE_NORMAL = 0;

    private static final int VIEW_TYPE_HEADER = -1;

    private static final int VIEW_TYPE_FOOTER = -2;

    /**
     * Values compared against BEHAVIOR_MODE to decide whether a header and/or footer row exists.
     */
    private static final int ONLY_HEADER = 1;

    private static final int ONLY_FOOTER = 2;

    private static final int BOTH_HEADER_FOOTER = 3;

    /**
     * Fixed for the adapter's lifetime, so the row layout and position offsets never change after
     * construction.
     */
    private final int BEHAVIOR_MODE;

    private View mHeaderView;
    private int mHeight;
    private String mSystemTime;

    private OnLoadingFootCallBack onLoadingFootCallBack;

    private OnLoadingHeaderCallBack onLoadingHeaderCallBack;

    private BaseHeaderFootRecyclerAdapter.OnClickListener onClickListener;
    private BaseHeaderFootRecyclerAdapter.OnLongClickListener onLongClickListener;

    /**
     * LayoutInflater.from needs a non-null context, so a null context fails here.
     */
    protected BaseHeaderFootRecyclerAdapter(Context context, int behaviorMode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        BEHAVIOR_MODE = behaviorMode;
        mState = STATE_HIDE;
        initListener();
    }

    private List<T> getItems() {
        return mItems;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent);

    /**
     * Header and footer positions map outside mItems, so getItem returns null for them and binding
     * is skipped, as it is for null items.
     */
    private void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItems() == null || getItem(position) == null) {
            return;
        }
        onBindDefaultViewHolder(holder, getItems().get(getIndex(position)), position);
    }

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, @Nullable T t, int position);

    /**
     * With a header the list index is one less than the adapter position; for example, in mode 3
     * position 1 maps to index 0.
     */
    private int getIndex(int position) {
        return BEHAVIOR_MODE == ONLY_HEADER || BEHAVIOR_MODE == BOTH_HEADER_FOOTER ? position - 1 : position;
    }

    /**
     * position is an adapter position: in header mode position 1 inserts at list index 0 and
     * notifies position 1. Null items are ignored.
     */
    public void addItem(int position, T item) {
        if (item != null) {
            mItems.add(getIndex(position), item);
            notifyItemInserted(position);
        }
    }

    public void replaceItem(int position, T item) {
        if (item != null) {
            mItems.set(getIndex(position), item);
            notifyItemChanged(position);
        }
    }

    /**
     * Reports the adapter position of the new last item. With a header that is the new size, so a
     * list grown to 4 reports 4; without a header it is 3.
     */
    public final void addItem(T item) {
        if (item != null) {
            mItems.add(item);
            notifyItemInserted(BEHAVIOR_MODE == ONLY_HEADER || BEHAVIOR_MODE == BOTH_HEADER_FOOTER ? mItems.size() : mItems.size() - 1);
        }
    }

    /**
     * Returns null when the position falls on the header or footer. In mode 3 with 2 items,
     * position 0 gives index -1 and position 3 gives index 2, which equals the size.
     */
    protected T getItem(int position) {
        int index = getIndex(position);
        if (index >= 0 && index < mItems.size()) {
            return mItems.get(getIndex(position));
        }
        return null;
    }

    /**
     * Uses the index of the first equal element, read before removal, and shifts it by one when a
     * header precedes the items.
     */
    public final void removeItem(T item) {
        if (mItems.contains(item)) {
            int index = mItems.indexOf(item);
            mItems.remove(item);
            notifyItemRemoved(BEHAVIOR_MODE == ONLY_HEADER || BEHAVIOR_MODE == BOTH_HEADER_FOOTER ? index + 1 : index);
        }
    }

    /**
     * position is an adapter position and is turned into a list index before removal.
     */
    public final void removeItem(int position) {
        if (getItemCount() > position) {
            mItems.remove(getIndex(position));
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the state to STATE_HIDE and redraws everything.
     */
    public void clear() {
        this.mItems.clear();
        setState();
        notifyDataSetChanged();
    }

    public int getCount() {
        return mItems.size();
    }

    /**
     * Adds one row for a header or a footer and two for both; 5 items give 6 rows in modes 1 and
     * 2, 7 in mode 3, and 5 otherwise.
     */
    @Override
    public int getItemCount() {
        return BEHAVIOR_MODE == ONLY_FOOTER || BEHAVIOR_MODE == ONLY_HEADER ? getItems().size() + 1 : BEHAVIOR_MODE == BOTH_HEADER_FOOTER ? getItems().size() + 2 : getItems().size();
    }

    /**
     * The header test runs first, so in mode 3 with no items position 0 is the header and position
     * 1 the footer. In mode 2 with no items the only row, position 0, is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 && (BEHAVIOR_MODE == ONLY_HEADER || BEHAVIOR_MODE == BOTH_HEADER_FOOTER) ? VIEW_TYPE_HEADER : position + 1 == getItemCount() && (BEHAVIOR_MODE == ONLY_FOOTER || BEHAVIOR_MODE == BOTH_HEADER_FOOTER) ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
    }


    /**
     * Header and footer rows require their callback and throw IllegalArgumentException without it.
     */
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_FOOTER: {
                if (this.onLoadingFootCallBack == null) {
                    throw new IllegalArgumentException("you have to impl the interface when using this viewType");
                }
                holder = this.onLoadingFootCallBack.onCreateFootHolder(parent);
                return holder;
            }
            case VIEW_TYPE_HEADER: {
                if (this.onLoadingHeaderCallBack == null) {
                    throw new IllegalArgumentException("you have to impl the interface when using this viewType");
                }
                holder = this.onLoadingHeaderCallBack.onCreateHeaderHolder(parent);
                return holder;
            }
            default: {
                holder = onCreateDefaultViewHolder(parent);
                // The holder is stored as the item view's tag so that the shared click listeners
                // can recover it from the clicked view; a null holder is returned unchanged.
                if (holder != null) {
                    holder.itemView.setTag(holder);
                    holder.itemView.setOnLongClickListener(onLongClickListener);
                    holder.itemView.setOnClickListener(onClickListener);
                }
                return holder;
            }
        }
    }

    protected void onBindFootViewHolder() {
    }

    /**
     * Dispatches on the holder's view type and passes the adapter position. Header and footer
     * binding is silently skipped when no callback is set.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder_, int position) {
        switch (holder_.getItemViewType()) {
            case VIEW_TYPE_FOOTER: {
                if (this.onLoadingFootCallBack == null) {
                    return;
                }
                this.onLoadingFootCallBack.onBindFoorHolder(holder_, position);
                break;
            }
            case VIEW_TYPE_HEADER: {
                if (this.onLoadingHeaderCallBack == null) {
                    return;
                }
                this.onLoadingHeaderCallBack.onBindHeaderHolder(holder_, position);
                break;
            }
            default: {
                onBindDefaultViewHolder(holder_, position);
                break;
            }
        }
    }

    private void updateItem(int position) {
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }
    }

    /**
     * Goes through clear(), so the state is reset as well before the new items are copied in.
     */
    public final void resetItem(List<T> items) {
        if (items != null) {
            this.clear();
            this.addAll(items);
        }
    }

    /**
     * Clears any existing items first, so this replaces the contents rather than appending, then
     * redraws everything.
     */
    public void addAll(List<T> items) {
        if (items != null) {
            if (mItems != null && mItems.size() > 0) {
                this.mItems.clear();
            }
            this.mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Adopts the caller's list as the backing list without copying it, so later changes to that
     * list show up in the adapter.
     */
    public void addAlls(List<T> items) {
        if (items != null) {
            this.mItems = items;
            notifyDataSetChanged();
        }
    }

    /**
     * addLeft set to true clears the items before adding. No change notification is issued, so the
     * caller must notify the RecyclerView afterwards.
     */
    public void addAll(List<T> items, boolean addLeft) {
        if (items != null) {
            if (mItems != null && addLeft) {
                this.mItems.clear();
            }
            if (this.mItems != null) {
                this.mItems.addAll(items);
            }
        }
    }

    private void setState() {
        mState = STATE_HIDE;
    }

    public int getState() {
        return mState;
    }

    /**
     * The layout manager is checked once, at attach time, so it must already be set on the
     * RecyclerView for the grid span lookup to be installed.
     */
    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take every column; with span count 3 they get 3 and normal
                    // rows get 1.
                    return (getItemViewType(position) == VIEW_TYPE_HEADER || getItemViewType(position) == VIEW_TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Staggered layouts have no span lookup, so full width is set on each row's layout params as
     * it is attached.
     */
    @Override
    public void onViewAttachedToWindow(@NotNull RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (BEHAVIOR_MODE == ONLY_HEADER) {
                p.setFullSpan(holder.getLayoutPosition() == 0);
            } else if (BEHAVIOR_MODE == ONLY_FOOTER) {
                // In footer-only mode the footer sits at the position equal to the item count.
                p.setFullSpan(holder.getLayoutPosition() == getItems().size());
            } else if (BEHAVIOR_MODE == BOTH_HEADER_FOOTER) {
                if (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == getItems().size() + 1) {
                    p.setFullSpan(true);
                }
            }
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Supplies and binds the footer row; the footer view type requires it.
     */
    public interface OnLoadingFootCallBack {
        RecyclerView.ViewHolder onCreateFootHolder(ViewGroup parent);

        void onBindFoorHolder(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Package-private, so only classes in this package can implement the header callback, even
     * though its setter is public.
     */
    interface OnLoadingHeaderCallBack {
        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void setOnLoadingFootCallBack(OnLoadingFootCallBack onLoadingFootCallBack) {
        this.onLoadingFootCallBack = onLoadingFootCallBack;
    }

    public final void setOnLoadingHeaderCallBack(OnLoadingHeaderCallBack callBack) {
        this.onLoadingHeaderCallBack = callBack;
    }

    public final View getHeaderView() {
        return this.mHeaderView;
    }

    /**
     * 初始化点击监听
     */
    private void initListener() {
        // Built once in the constructor and shared by every normal row. Each reads the item
        // listener when the event fires, so listeners set after holders exist still take effect.
        this.onClickListener = new BaseHeaderFootRecyclerAdapter.OnClickListener() {
            @Override
            protected void onClick(int position, long itemId) {
                if (BaseHeaderFootRecyclerAdapter.this.onItemClickListener != null) {
                    BaseHeaderFootRecyclerAdapter.this.onItemClickListener.onItemClick(position, itemId);
                }
            }
        };
        this.onLongClickListener = new BaseHeaderFootRecyclerAdapter.OnLongClickListener() {
            @Override
            protected boolean onLongClick(int position, long itemId) {
                if (BaseHeaderFootRecyclerAdapter.this.onItemLongClickListener != null) {
                    BaseHeaderFootRecyclerAdapter.this.onItemLongClickListener.onLongClick(position, itemId);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Recovers the holder from the view tag set in onCreateViewHolder. The long click is consumed
     * only when an item long-click listener is set.
     */
    abstract static class OnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            return this.onLongClick(holder.getAdapterPosition(), holder.getItemId());
        }

        protected abstract boolean onLongClick(int position, long itemId);
    }

    /**
     * Turns a view click into the holder's adapter position and item id, read at click time.
     */
    abstract static class OnClickListener implements View.OnClickListener {
        public OnClickListener() {
        }

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            this.onClick(holder.getAdapterPosition(), holder.getItemId());
        }

        protected abstract void onClick(int position, long itemId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Package-private, like OnItemLongClickListener, so only code in this package can implement
     * it.
     */
    interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setSystemTime(String systemTime) {
        this.mSystemTime = systemTime;
    }

    interface OnItemLongClickListener {
        void onLongClick(int position, long itemId);
    }
}
