/*
 * Shows at most six AlbumVo entries from setItems, each as a rounded cover, a scrolling title, a
 * free tag and a play icon shown on focus. Views are reached through the shared ViewHolder's
 * getView lookup, and the focusable element is the gfl_container view inside each row. Focus and
 * click events go to a HomeItemListener together with the column count given to the constructor.
 * The adapter itself never uses that count for layout.
 */
package com.brivetor.lib_common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.image.RoundedTransform;
import com.brivetor.lib_common.ui.home.HomeItemListener;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class AlbumVoAdapter2 extends RecyclerView.Adapter {

    private List<AlbumVo> items;
    private Context context;
    private HomeItemListener listener;
    /**
     * Passed unchanged with every listener call.
     */
    private int columns;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    /**
     * The first argument becomes columns for the listener calls; the list starts empty.
     */
    public AlbumVoAdapter2(int length, Context c) {
        items = new ArrayList<>();
        context = c;
        columns = length;
    }

    public void setListener(HomeItemListener listener) {
        this.listener = listener;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), null, R.layout.item_list_album_detail_other);
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        AlbumVo mAlbumVo = items.get(position);
        View container = holder.getView(R.id.gfl_container);
        ImageView imageView = holder.getView(R.id.iv_list_horizontal);
        ScrollTextView scrollTextView = holder.getView(R.id.tv_list_horizontal);
        ImageView tagView = holder.getView(R.id.iv_tag);
        ImageView playIcon = holder.getView(R.id.iv_play);
        tagView.setVisibility(items.get(position).getFreeFlag() == 0 ? View.GONE : View.VISIBLE);
        scrollTextView.setText(items.get(position).getName());
        float round = (int) context.getResources().getDimension(R.dimen.width_5);
        // Uses RoundedTransform with the width_5 dimension truncated to whole pixels, and the
        // options are rebuilt on every bind.
        RequestOptions requestOptions = ImageLoader.createOptions(true).placeholder(R.mipmap.img_default).transform(new RoundedTransform(round));
        ImageLoader.load(mAlbumVo.getImg(), imageView, requestOptions);
        // Only focus gain reaches the listener, with the position captured at bind time; the play
        // icon and title focus follow both gain and loss.
        container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                scrollTextView.setMyFocus(hasFocus);
                if (hasFocus && listener != null) {
                    listener.onItemFocusChange(v, hasFocus, position, columns);
                }
                playIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NO_POSITION check uses the adapter position at click time, while the
                // listener gets the bound position as its index and the item found at the current
                // adapter position.
                if (listener != null && !isListEmpty(items) && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position, items.get(holder.getAdapterPosition()), columns);
                }
            }
        });
    }

    public boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        return false;
    }

    @Override
    public int getItemCount() {
        if (isListEmpty(items))
            return 0;
        else
            return items.size();
    }

    /**
     * Keeps at most the first six items: a list of 10 is cut by subList to indices 0 to 5 and
     * copied into the owned list, leaving the caller's list unchanged, then every row is redrawn.
     */
    public void setItems(List<AlbumVo> items) {
        this.items.clear();
        if (items.size() > 6)
            items = items.subList(0, 6);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Drops listener and context references and empties the list without notifying the
     * RecyclerView.
     */
    public void release() {
        listener = null;
        context = null;
        if (items != null)
            items.clear();
    }

    /**
     * Appends without the six-item limit of setItems and announces only the new range, starting at
     * the old size.
     */
    public void addItems(List<AlbumVo> items) {
        int size = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }
}
