/*
 * Simpler RecyclerView adapter that owns its own item list and inflates one layout per view type
 * through getItemLayoutId. The constructor sets the list and refresh replaces it, then redraws
 * every row; getItemCount and every lookup read that list. onBindViewHolder attaches focus and
 * click listeners that read the holder's current adapter position when the event fires, then calls
 * convert with the item at the bound position. Focus changes can scale the view before calling the
 * overridable onItemViewFocusChange hook.
 */
package com.brivetor.lib_common._base.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {


    private List<T> mDatas;
    protected Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private boolean hasAnimate = true;

    /**
     * A null collection becomes an empty list. A List is kept as given, so later changes the
     * caller makes to it are read by the adapter; any other collection is copied into a new
     * ArrayList.
     */
    public BaseRecyclerAdapter(Context context, Collection<T> datas, boolean hasAnimate) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (datas instanceof List) {
            this.mDatas = (List<T>) datas;
        } else {
            this.mDatas = new ArrayList<>(datas);
        }
        this.mContext = context;
        this.hasAnimate = hasAnimate;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    protected void onItemViewFocusChange(View view, T t, int position, boolean hasFocus) {

    }


    /**
     * Replaces the list under the same null and copy rules as the constructor, then
     * notifyDataSetChanged rebinds every row without any per-item diffing.
     */
    public void refresh(Collection<T> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (datas instanceof List) {
            this.mDatas = (List<T>) datas;
        } else {
            this.mDatas = new ArrayList<>(datas);
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean hasFocus) {
                // When hasAnimate is false, the view keeps its scale and only the hook is called.
                if (hasAnimate) {
                    if (hasFocus) {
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

                // The current adapter position is read at event time and indexes mDatas directly.
                int current = holder.getAdapterPosition();
                // Focus events that arrive while the holder has no adapter position skip the hook.
                if (current != RecyclerView.NO_POSITION) {
                    BaseRecyclerAdapter.this.onItemViewFocusChange(view, mDatas.get(current), current, hasFocus);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition();
                // Clicks are ignored when no listener is set, or while the holder has no adapter
                // position, for example while it is being removed.
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(view, mDatas.get(current), current);
                }
            }
        });


        // convert uses the position passed to this bind, unlike the listeners, which read the
        // position when the event fires.
        convert(holder, mDatas.get(position), position);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every view type is inflated the same way; the type only selects the layout.
        return ViewHolder.create(mContext, getItemLayoutId(viewType), parent);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    protected abstract int getItemLayoutId(int itemViewType);

    /**
     * The clicked item arrives as Object, so receivers cast it back to the adapter's item type.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Object t, int position);
    }
}
