/*
 * Shows ResVo entries as horizontal cards with a cover, a scrolling title and a play icon. Each
 * bind loads the cover and title and attaches focus and click listeners, which report to an
 * ItemClickListener with the holder's current adapter position.
 */
package com.brivetor.lib_common.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.response.ResVo;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class ResVoAdapter extends RecyclerView.Adapter {

    private List<ResVo> resVos      = new ArrayList<>();
    private ItemClickListener itemListener;


    static class ResVoViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public ImageView playIcon;
        public ScrollTextView  titleView;

        public ResVoViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_list_horizontal);
            playIcon = view.findViewById(R.id.iv_play);
            titleView = view.findViewById(R.id.tv_list_horizontal);
        }
    }


    /**
     * Copies the entries into the owned list. A null argument is not accepted.
     */
    public void setItems(List<ResVo> items) {
        resVos.clear();
        resVos.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    @NonNull
    public ResVoViewHolder createItemHolder(@NonNull ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_horizontal,
                null);
        return new ResVoViewHolder(v);
    }

    public void bindItem(@NonNull final ResVoViewHolder holder, int position) {
        if (isListEmpty(resVos)) {
            return;
        }

        // The cover is picked by adapter position, while the title below uses the bind position.
        ImageLoader.displayImage(resVos.get(holder.getAdapterPosition()).getImage(), holder.cover, true);

        holder.titleView.setText(resVos.get(position).getName());

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the title scrolls and the play icon shows, and the listener gets the
                // cover view; on focus loss the icon is set to GONE and the listener is not
                // called.
                holder.titleView.setMyFocus(hasFocus);
                if (hasFocus) {
                    if (itemListener != null) {
                        itemListener.onItemFocused(holder.cover, holder.getAdapterPosition());
                    }
                }
                holder.playIcon.setVisibility(hasFocus?View.VISIBLE:View.GONE);
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The callback is skipped when no listener is set, the list is empty, or the
                // holder no longer has an adapter position.
                if (itemListener != null && !isListEmpty(resVos) && pos != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(resVos.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equivalent to resVos.size(), since an empty list also gives 0.
        return isListEmpty(resVos) ? 0 : resVos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ResVoViewHolder) holder, position);
    }

    public boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        else
            return false;
    }
}
