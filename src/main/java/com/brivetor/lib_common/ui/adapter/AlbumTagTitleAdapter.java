/*
 * Shows a fixed header row followed by one image row for each ElementVo. Adapter position 0 is the
 * header and data index equals position minus 1, so the item count is the data size plus one. The
 * view type is the layout id itself, and onCreateViewHolder inflates it directly. Clicks and focus
 * changes on image rows reach OnItemListenerAdapter with the data index and the tag "tag_title".
 */
package com.brivetor.lib_common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumTagTitleAdapter extends RecyclerView.Adapter {
    private final List<ElementVo> data = new ArrayList<>();
    private OnItemListenerAdapter mOnItemListener;
    private Fragment fragment;

    public AlbumTagTitleAdapter(Fragment context) {
        fragment = context;
    }

    /**
     * The data index is fixed at bind time, but the element is read when the click happens, so it
     * reflects the list as it is then.
     */
    private void setItemOnClick(View view, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.onItemClick(data.get(position), position, "tag_title");
            }
        });
    }

    private void setItemOnFocusChange(View view, int position) {
        ViewHelper.setOnFocusChangeListener(view, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnItemListener != null)
                    mOnItemListener.onChildFocusChange(v, hasFocus, position, "tag_title");
            }
        });
    }

    /**
     * A null list is ignored; otherwise the items are appended and all rows are redrawn.
     */
    public void addData(List<ElementVo> list) {
        if (list == null) {
            return;
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * No notify is sent, and getItemCount still returns 1 for the header until the next refresh.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * Returns the adapter's own list, so changes made through it change the rows without any
     * notify.
     */
    public List<ElementVo> getAlbumVo() {
        return data;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row; 4 elements give 5 rows.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types, so the header and the image rows get separate holder
        // pools.
        int type = R.layout.item_recycle_tag_title;
        if (position == 0) {
            type = R.layout.item_1_of_1_title;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((MyViewHolder) holder).tvTitleone.setText("梨园风采");
            // Returning early leaves the header without click or focus listeners from this
            // adapter.
            return;
        }
        // Adapter position 3 maps to data index 2, since row 0 is the header.
        setItemOnClick(holder.itemView, position - 1);
        setItemOnFocusChange(holder.itemView, position - 1);
        MyViewHolder myPostHolder = (MyViewHolder) holder;
        GlideUtils.loadPicture(data.get(position - 1).getImageVA(), myPostHolder.imageView);
        // Positions 5, 10, … pin right focus to fl_main, and positions 1, 6, 11, … pin left focus.
        // Both are reset first, so other positions pin neither.
        myPostHolder.fl_main.setNextFocusRightId(View.NO_ID);
        myPostHolder.fl_main.setNextFocusLeftId(View.NO_ID);
        switch (position % 5) {
            case 0:
                myPostHolder.fl_main.setNextFocusRightId(R.id.fl_main);
                break;
            case 1:
                myPostHolder.fl_main.setNextFocusLeftId(R.id.fl_main);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts use MyViewHolder; any field whose id is missing from a layout is null, and
        // each bind branch touches only the fields its own layout uses.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    /**
     * 重新设置数据
     *
     * @param data 数据
     */
    public void resetData(List<ElementVo> data) {
        // A null argument makes addAll throw; all rows, including the header, are redrawn.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 追加数据，传入为空时清空本地数据
     *
     * @param data 数据
     */
    public void setData(List<ElementVo> data) {
        // Appends when the list has items and clears on null or empty, with no notify in either
        // case.
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        } else {
            this.data.clear();
        }
    }

    public void setOnItemListener(OnItemListenerAdapter callback) {
        mOnItemListener = callback;
    }

    /**
     * view持有者
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        private TextView tvTitleone;
        private FrameLayout fl_main;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            tvTitleone = itemView.findViewById(R.id.tv_big);
            fl_main = itemView.findViewById(R.id.fl_main);
        }
    }

    /**
     * The item passed to onItemClick is an ElementVo from data, and pos is the data index, not the
     * adapter position.
     */
    public interface OnItemListenerAdapter<T> {
        void onItemClick(T data, int pos, String tag);

        void onChildFocusChange(View view, boolean hasFocus, int pos, String tag);
    }
}
