/*
 * Shows a horizontal list of AlbumVo entries as rounded covers with a title, a play icon that
 * appears on focus, and a tag shown only for items whose free flag is non-zero. RecyclerView's
 * create and bind callbacks forward to createItemHolder and bindItemHolder. Row focus and clicks
 * are reported to the ItemClickListener given to setListener. Data grows through addItems, which
 * appends to the adapter's own list and announces only the new range.
 */
package com.brivetor.lib_common.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class AlbumVoAdapter extends RecyclerView.Adapter {

    private List<AlbumVo> items;
    private ItemClickListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AlbumHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public AlbumVoAdapter(Context c) {
        items = new ArrayList<>();
        context = c;
    }

    /**
     * Notifies only the new range starting at the old size: with 4 items held and 3 added,
     * positions 4 to 6 are announced as inserted.
     */
    public void addItems(List<AlbumVo> items) {
        int size = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the live list, so changes made through it reach the adapter without a change
     * notification.
     */
    public List<AlbumVo> getItems() {
        return items;
    }


    @NonNull
    public AlbumHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_horizontal, parent, false));
    }

    public void bindItemHolder(@NonNull AlbumHolder holder, int position) {
        if (isListEmpty(items))
            return;
        // The corner radius is the width_5 dimension truncated to whole pixels.
        float round = (int) context.getResources().getDimension(R.dimen.width_5);
        // A fresh RequestOptions with placeholder and rounded-corner transform is built on every
        // bind.
        RequestOptions requestOptions = ImageLoader.createOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(round));
        ImageLoader.load(items.get(holder.getAdapterPosition()).getImg(), holder.image,
                requestOptions);
        // A freeFlag of 0 hides the tag and any other value shows it; both branches set visibility
        // so a recycled row never keeps the previous item's tag.
        holder.tagView.setVisibility(items.get(position).getFreeFlag() == 0 ? View.GONE : View.VISIBLE);
        holder.titleView.setText(items.get(position).getName());
        // Gaining focus shows the play icon and sends the cover image and current adapter position
        // to the listener; losing focus only hides the icon.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.titleView.setMyFocus(hasFocus);
                if (hasFocus) {
                    if (listener != null)
                        listener.onItemFocus(holder.image, holder.getAdapterPosition());
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time and checked against NO_POSITION,
                // which RecyclerView returns while the row is removed or awaiting layout.
                if (listener != null && !isListEmpty(items) && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (isListEmpty(items))
            return 0;
        return items.size();
    }

    public boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        return false;
    }

    /**
     * Holds the four views found once at inflation; tagView is a plain View because only its
     * visibility changes.
     */
    static class AlbumHolder extends RecyclerView.ViewHolder {
        public View tagView;
        public ImageView image;
        public ImageView playIcon;
        public ScrollTextView titleView;

        public AlbumHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.iv_tag);
            image = itemView.findViewById(R.id.iv_list_horizontal);
            playIcon = itemView.findViewById(R.id.iv_play);
            titleView = itemView.findViewById(R.id.tv_list_horizontal);
        }
    }
}
