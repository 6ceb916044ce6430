/*
 * Shows a list of SectVo entries followed by one trailing "more" cell, so the item count is the
 * list size plus one and the last position has no backing element. Each bind installs click and
 * focus listeners that capture the bound position and forward to the one OnItemListenerAdapter,
 * passing the tag " opera_type" with every callback. Data arrives through addData, resetData or
 * setData; only addData and resetData call notifyDataSetChanged, while setData and clearData
 * change the list without notifying RecyclerView.
 */
package com.brivetor.lib_common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.SectVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧种tab数据(数据项+查看更多)
 */
public class NewOperaTypeAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, owned by the adapter and only changed in place, so the reference returned by
     * getAlbumVo stays the same object.
     */
    private final List<SectVo> data = new ArrayList<>();
    /**
     * May be null; every callback checks it, so clicks and focus changes are dropped until
     * setOnItemListener is called. It is used as a raw type, so a click passes a SectVo or null as
     * the bean.
     */
    private OnItemListenerAdapter mOnItemListener;

    /**
     * Replaces any earlier click listener on a recycled view, so the reported position is always
     * the one from the latest bind.
     */
    private void setItemOnClick(View itemView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        // The position just past the last element is the "more" cell, which
                        // reports a null bean instead of reading data, where get would throw. With
                        // 3 sects, position 3 sends null.
                        if (position == data.size()) {
                            mOnItemListener.onItemClick(null, position, " opera_type");
                        } else {
                            mOnItemListener.onItemClick(data.get(position), position, " opera_type");
                        }
                    }
                }
            }
        );
    }

    /**
     * Registered through ViewHelper rather than on the view directly; the listener forwards the
     * view, the focus state and the captured position.
     */
    private void setItemOnFocusChange(View itemView, final int position) {
        ViewHelper.setOnFocusChangeListener(itemView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnItemListener != null) {
                    mOnItemListener.onChildFocusChange(v, hasFocus, position, " opera_type");
                }
            }
        });
    }

    /**
     * Null is ignored; otherwise the items are appended after the existing ones, which moves the
     * "more" cell to the new end, and every cell is redrawn.
     */
    public void addData(List<SectVo> data) {
        if (data == null) {
            return;
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying RecyclerView.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip notification.
     */
    public List<SectVo> getAlbumVo() {
        return data;
    }

    @Override
    public int getItemCount() {
        // 剧种个数+1(查看更多)
        return data.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder.
        MyViewHolder myholder = (MyViewHolder) holder;
        setItemOnClick(myholder.itemView, position);
        setItemOnFocusChange(myholder.itemView, position);
        // With an empty list, only the "more" cell exists (count 1). It is bound like any other
        // "more" cell.
        if (data != null) {
            // Position equal to the size is the "more" cell, with the more icon and the
            // more_content string; every other position shows the tag icon and its sect name.
            if (position == data.size()) {
                myholder.imageView.setImageResource(R.drawable.icon_more_opera);
                myholder.tvOperaType.setText(holder.itemView.getContext().getString(R.string.more_content));
            } else {
                myholder.imageView.setImageResource(R.drawable.icon_tag);
                myholder.tvOperaType.setText(data.get(position).getName());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_opera_type, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Clears, appends, then redraws. The argument must not be null, because addAll is called on
     * it.
     */
    public void resetData(List<SectVo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null or empty clears the list; a non-empty list is appended to the current contents rather
     * than replacing them. Neither branch notifies the adapter.
     */
    public void setData(List<SectVo> data) {
        if (data == null || data.isEmpty()) {
            this.data.clear();
        } else {
            this.data.addAll(data);
        }
    }

    public void setOnItemListener(OnItemListenerAdapter mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }

    /**
     * Looks up the icon and label once per inflated item so that binds reuse the references.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        private FrameLayout fl_main;
        private TextView tvOperaType;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            fl_main = itemView.findViewById(R.id.fl_main);
            tvOperaType = itemView.findViewById(R.id.tv_opera_type);
        }
    }

    /**
     * The hashCode parameter receives the string tag " opera_type" from this adapter, not a hash
     * value.
     */
    public interface OnItemListenerAdapter<T> {

        void onItemClick(T bean, int position, String hashCode);

        void onChildFocusChange(View v, boolean hasFocus, int position, String hashCode);
    }


}
