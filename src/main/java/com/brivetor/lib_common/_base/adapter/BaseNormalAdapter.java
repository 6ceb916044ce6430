/*
 * Base RecyclerView adapter, built on BaseAdapter, for list items that react to focus and clicks.
 * onCreateViewHolder inflates the layout from getItemLayoutId for normal view types and leaves
 * other types to the base class. For normal types only, onBindViewHolder attaches a focus listener
 * and a click listener, then calls convert. Each of these looks up the item at the bound position
 * in mDatas and passes null when the list is null, empty or shorter than that position. Focus
 * changes can scale the item view, then go first to the overridable onItemViewFocusChange hook and
 * then to an optional registered listener.
 */
package com.brivetor.lib_common._base.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.utils.LogUtils;

import java.util.List;

public abstract class BaseNormalAdapter<T> extends BaseAdapter<T> {

    protected OnItemClickListener mOnItemClickListener;
    private OnItemViewFocusChangeListener mItemViewFocusChangeListener;
    /**
     * When true, gaining focus scales the item view to 1.1 and losing focus returns it to 1. Only
     * the four-argument constructor sets it; otherwise it stays true.
     */
    private boolean hasAnimate = true;

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected BaseNormalAdapter(Context context, List<T> mDatas, boolean hasFirstEmptyItem) {
        super(context, mDatas, false);
        setHasStableIds(true);
    }

    protected BaseNormalAdapter(Context context, List<T> mDatas, boolean hasFirstEmptyItem, boolean hasAnimate) {
        super(context, mDatas, hasFirstEmptyItem);
        this.hasAnimate = hasAnimate;

        setHasStableIds(true);
    }

    @Override
    protected int getViewType(int position, T t) {
        // Every position reports the same fixed type, whatever its item.
        return 10001;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (isNormalItemView(getItemViewType(position))) {
            // Focusability of each normal item follows the global flag read from AppConstants on
            // every bind.
            holder.itemView.setFocusable(AppConstants.isGlobleDefaultTouch());
            // The listeners below capture the position given to this bind, not the holder's
            // current position, so they use the index this item had when it was last bound.
            ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean hasFocus) {
                    if (view == null) {
                        LogUtils.e(getClass().getName(), "Received null view in onFocusChange()");
                        return;
                    }
                    if (hasAnimate) {
                        if (hasFocus) {
                            // From Lollipop a translationZ of 1 lifts the focused item. Older
                            // versions only scale it and ask the parent to lay out and redraw
                            // again.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
                            } else {
                                ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f).start();
                                ViewGroup parent = (ViewGroup) view.getParent();
                                if (parent != null) {
                                    parent.requestLayout();
                                    parent.invalidate();
                                }
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ViewCompat.animate(view).scaleX(1f).scaleY(1f).translationZ(0).start();
                            } else {
                                ViewCompat.animate(view).scaleX(1f).scaleY(1f).start();
                                ViewGroup parent = (ViewGroup) view.getParent();
                                if (parent != null) {
                                    parent.requestLayout();
                                    parent.invalidate();
                                }
                            }
                        }
                    }

                    // The data item is passed only when the bound position lies inside mDatas.
                    // With two items, position 2 gives the hook a null item.
                    if (mDatas != null && mDatas.size() > 0) {
                        if (position < mDatas.size()) {
                            BaseNormalAdapter.this.onItemViewFocusChange(view, mDatas.get(position), position, hasFocus);
                        } else {
                            BaseNormalAdapter.this.onItemViewFocusChange(view, null, position, hasFocus);
                        }
                    } else {
                        BaseNormalAdapter.this.onItemViewFocusChange(view, null, position, hasFocus);
                    }

                    // The registered listener runs after the hook and gets the same item-or-null
                    // choice.
                    if (mItemViewFocusChangeListener != null) {
                        mItemViewFocusChangeListener.onItemViewFocusChange(view, mDatas != null && position < mDatas.size() ? mDatas.get(position) : null, position, hasFocus);
                    }
                }
            });


            // Clicks do nothing when no listener is set. Otherwise the item or null is passed,
            // chosen the same way as for focus.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        if (mDatas != null && !mDatas.isEmpty()) {
                            if (position < mDatas.size()) {
                                mOnItemClickListener.onItemClick(view, mDatas.get(position), position);
                            }else{
                                mOnItemClickListener.onItemClick(view, null, position);
                            }
                        }else{
                            mOnItemClickListener.onItemClick(view, null, position);
                        }
                    }
                }
            });

            // convert runs on every bind of a normal item and may receive null, so subclasses have
            // to handle a missing item.
            if (mDatas != null && !mDatas.isEmpty()) {
                if (position < mDatas.size()) {
                    convert((ViewHolder) holder, mDatas.get(position), position);
                }else{
                    convert((ViewHolder) holder, null, position);
                }
            }else{
                convert((ViewHolder) holder, null, position);
            }
        }
    }

    /**
     * Empty hook called on each focus change of a normal item, before the registered listener;
     * subclasses override it to react to focus.
     */
    protected void onItemViewFocusChange(View view, T t, int position, boolean hasFocus) {

    }

    /**
     * Fills the holder's views for one item; t is null when the position lies outside mDatas.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    /** Page the list is shown on, for the click reports; adapters that report override these. */
    public void setPageId(String pageId) {
    }

    public void setPageName(String pageName) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object t, int position);
    }

    public void setOnItemViewFocusChangeListener(OnItemViewFocusChangeListener onItemViewFocusChangeListener) {
        this.mItemViewFocusChangeListener = onItemViewFocusChangeListener;
    }

    public interface OnItemViewFocusChangeListener {
        void onItemViewFocusChange(View view, Object t, int position, boolean hasFocus);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only normal view types are inflated here from getItemLayoutId; every other type is
        // created by the base class.
        if (isNormalItemView(viewType)) {
            return ViewHolder.create(mContext, getItemLayoutId(viewType), parent);
        } else {
            return super.onCreateViewHolder(parent,viewType);
        }
    }

    protected abstract int getItemLayoutId(int viewType);
}
