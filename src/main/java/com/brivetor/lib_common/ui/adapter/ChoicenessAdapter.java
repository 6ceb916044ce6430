/*
 * Shows ElementVo images loaded through GlideUtils and reports clicks to an OnItemChangeListener.
 * setData copies the given elements into the adapter's own list. Binding and the click handler
 * both read that list.
 */
package com.brivetor.lib_common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChoicenessAdapter extends RecyclerView.Adapter<ChoicenessAdapter.ViewHolder> {

    private OnItemChangeListener<ElementVo> listener;
    /**
     * Final and never reassigned, so in practice checkList(data) only tests for emptiness.
     */
    private final List<ElementVo> data = new ArrayList<>();

    public ChoicenessAdapter() {
        // Ids come from getItemId, which returns the position, so id 3 always belongs to whatever
        // element sits at position 3.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return checkList(data) ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * dataList must not be null, since ArrayList.addAll throws NullPointerException on null. The
     * elements are copied into data, so later edits to the caller's list do not show here.
     */
    public void setData(List<ElementVo> dataList) {
        data.clear();
        data.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setOnItemChangeListener(OnItemChangeListener<ElementVo> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        if (data == null || data.size() == 0 || (adapterPosition > data.size() && data.get(adapterPosition) == null)) {
            return;
        }
        ElementVo elementVo = data.get(position);
        GlideUtils.loadPictureCross(elementVo.getImageVA(), holder.imageView, false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it follows the row if items move. NO_POSITION means the holder is no longer
                // tied to an item.
                int clickedPosition = holder.getAdapterPosition();
                if (listener != null && !checkList(data) && clickedPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data.get(clickedPosition), clickedPosition);
                }
            }
        });
    }

    @NotNull
    @Override
    public ChoicenessAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_choiceness, parent, false));
    }

    /**
     * Treats null and empty alike.
     */
    private boolean checkList(List list) {
        return list == null || list.size() == 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnItemChangeListener<T> {
        void onItemClick(T data, int position);
    }
}
