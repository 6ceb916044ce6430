/*
 * A RecyclerView adapter that chooses each row's layout and binding through an
 * ItemViewDelegateManager. onCreateViewHolder asks the manager for the delegate of the view type
 * to get a layout id, inflates it, runs the onViewHolderCreated hook and attaches listeners.
 * onBindViewHolder passes the item to the manager's convert. Rows are appended, replaced or
 * refreshed through addData, resetData and updateData, and each issues its own change
 * notification. One OnItemListener, stored by setOnItemListener and read when each event fires,
 * receives click, long-click, selection and focus events from every row.
 */
package com.brivetor.lib_common.ui.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.adapter.recycler.base.ItemViewDelegate;
import com.brivetor.lib_common.ui.adapter.recycler.base.ItemViewDelegateManager;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private String TAG = MultiItemTypeAdapter.class.getSimpleName();
    /**
     * The two-argument constructor replaces this with the caller's own list, so from then on the
     * adapter and the caller share one list.
     */
    protected List<T> mDatas = new ArrayList<>();

    private Context mContext;
    private ItemViewDelegateManager mItemViewDelegateManager;
    private OnItemListener mOnItemListener;

    MultiItemTypeAdapter(Context context, List<T> datas) {
        mDatas = datas;
        init(context);
    }

    MultiItemTypeAdapter(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mItemViewDelegateManager = new ItemViewDelegateManager();
    }

    /**
     * Appends after the current rows and reports only the new range; start is read before addAll,
     * so with 5 rows and 3 added it reports 3 inserted at position 5. A null list is ignored.
     */
    public void addData(List<T> data) {
        if (data == null) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Leaves the choice of view type to the manager. The public overload below binds an explicit
     * viewType and returns this for chaining.
     */
    void addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
    }

    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    /**
     * Passes the holder's current adapter position rather than the position that onBindViewHolder
     * received.
     */
    void convert(ViewHolder holder, T t, List<Object> payloads) {
        mItemViewDelegateManager.convert(holder, t, holder.getAdapterPosition(), payloads);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // When no delegates are registered, every row gets RecyclerView's default view type.
        if (mDatas == null) {
            return super.getItemViewType(position);
        }
        if (!useItemViewDelegateManager()) {
            return super.getItemViewType(position);
        }
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    /**
     * Gates setListener; it returns true here, so every new holder gets listeners.
     */
    boolean isEnabled() {
        return true;
    }

    void onViewHolderCreated() {
    }

    /**
     * Empties the existing backing list, copies the new rows into it and redraws everything; a
     * null list leaves the data untouched.
     */
    public void resetData(List<T> data) {
        if (data == null) {
            return;
        }
        if (mDatas.size() != 0) {
            mDatas.clear();
            notifyDataSetChanged();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Each handler reads the holder's adapter position when the event fires, so the position
     * reflects moves made since the holder was created. A long click is consumed only when the
     * listener returns true, and never when no listener is set.
     */
    void setListener(final ViewHolder viewHolder, final int viewType) {
        if (isEnabled()) {
            View itemView = viewHolder.getConvertView();
            if (itemView == null) return;
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        viewHolder.getAdapterPosition();
                        mOnItemListener.onItemClick();
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (mOnItemListener != null) {
                        viewHolder.getAdapterPosition();
                        return mOnItemListener.onItemLongClick();
                    }
                    return false;
                }
            });

            // hasFocusable also counts focusable descendants. Otherwise the listener goes on the
            // view returned by findFocus, and none is set when that is null.
            if (itemView.hasFocusable()) {
                ViewHelper.setOnFocusChangeListener(itemView, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (mOnItemListener != null) {
                            int position = viewHolder.getAdapterPosition();
                            // onItemSelect fires only when focus is gained, while onFocusChange
                            // fires on both gain and loss.
                            if (hasFocus) {
                                mOnItemListener.onItemSelect(position);
                            }
                            mOnItemListener.onFocusChange(v, hasFocus);
                        }
                    }
                });
            } else {
                View focusView = itemView.findFocus();
                if (null != focusView) {
                    ViewHelper.setOnFocusChangeListener(focusView, new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (mOnItemListener != null) {
                                int position = viewHolder.getAdapterPosition();
                                if (hasFocus) {
                                    mOnItemListener.onItemSelect(position);
                                }
                                mOnItemListener.onFocusChange(v, hasFocus);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemClick();

        boolean onItemLongClick();

        void onItemSelect(int position);

        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Swaps in the new rows and reports a change over the new size with payload 1, but
     * onBindViewHolder here still hands convert an empty payload list.
     */
    public void updateData(List<T> data) {
        if (data == null) {
            return;
        }

        mDatas.clear();
        mDatas.addAll(data);
        notifyItemRangeChanged(0, mDatas.size(), 1);
    }

    boolean useItemViewDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), new ArrayList<>());
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The delegate registered for this view type supplies the layout. The creation hook runs
        // before listeners are attached.
        int layoutId = mItemViewDelegateManager.getItemViewDelegate(viewType)
                .getItemViewLayoutId();
        ViewHolder viewHolder = ViewHolder.createViewHolder(
                mContext, parent, layoutId);

        onViewHolderCreated();
        setListener(viewHolder, viewType);
        return viewHolder;
    }

    /**
     * Not an override: it inflates the given layout directly, with no delegate lookup, and wires
     * listeners with view type 0. A null layoutId throws NullPointerException when unboxed.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, Integer layoutId) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(
                mContext, parent, layoutId.intValue());

        onViewHolderCreated();
        setListener(viewHolder, 0);
        return viewHolder;
    }

}
