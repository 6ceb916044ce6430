package com.brivetor.lib_common.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.AlbumPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Page tabs of an album's episode list ("1-20", "21-40", ...): a tab taking focus is reported as
 * selected, a click as a click.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {
    private final List<AlbumPageInfo> items = new ArrayList<>();
    private ItemClickListener<AlbumPageInfo> listener;

    public TagAdapter() {
    }

    public void setItems(List<AlbumPageInfo> pages) {
        items.clear();
        if (pages != null) {
            items.addAll(pages);
        }
        notifyDataSetChanged();
    }

    public List<AlbumPageInfo> getItems() {
        return items;
    }

    public void setListener(ItemClickListener<AlbumPageInfo> listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Index of the tab whose page holds the episode at the given position. */
    public int getPageIndex(int position) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAdapterPosition() <= position) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        tv.setFocusable(true);
        tv.setTextColor(0xFFFFFFFF);
        int pad = parent.getResources().getDimensionPixelSize(R.dimen.width_20);
        tv.setPadding(pad, 0, pad, 0);
        tv.setBackgroundResource(R.drawable.p3_focus_bg);
        return new TagHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagHolder holder, int position) {
        AlbumPageInfo page = items.get(position);
        ((TextView) holder.itemView).setText(page.getText());
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && listener != null) {
                listener.onItemSelected(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(pos), pos);
            }
        });
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(TextView itemView) {
            super(itemView);
        }
    }
}
