/*
 * Shows a horizontal list of AlbumResVo entries, each as a rounded cover image with a title and a
 * play icon. RecyclerView's create and bind callbacks forward to createItemHolder and
 * bindItemHolder. Binding loads the image through ImageLoader and wires focus and click handlers
 * that report to the ItemClickListener given to setListener. The adapter owns its list, which
 * setItems refills, and builds one RequestOptions on the first bind that later rows reuse.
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
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class AlbumResVoAdapter extends RecyclerView.Adapter {

    /**
     * Created in the constructor and owned by the adapter; setItems copies into it instead of
     * keeping the caller's list.
     */
    private List<AlbumResVo> items;
    private ItemClickListener listener;
    private Context context;
    /**
     * Built lazily on the first bind and then shared by all rows.
     */
    private RequestOptions requestOptions;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AlbumResHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public AlbumResVoAdapter(Context c) {
        items = new ArrayList<>();
        context = c;
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without a change
     * notification.
     */
    public List<AlbumResVo> getItems() {
        return items;
    }

    /**
     * Replaces the contents and redraws every row; a null argument throws from addAll after the
     * old items are already cleared.
     */
    public void setItems(List<AlbumResVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Drops the listener and context references and empties the list; no change notification is
     * sent.
     */
    public void clear() {
        listener = null;
        context = null;
        items.clear();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public AlbumResHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumResHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_horizontal, parent, false));
    }

    public void bindItemHolder(@NonNull AlbumResHolder holder, int position) {
        if (isListEmpty(items))
            return;
        // The corner radius is truncated to whole pixels before use, so a dimension of 7.5px gives
        // 7.0.
        float round = (int) context.getResources().getDimension(R.dimen.width_5);
        if (requestOptions == null)
            requestOptions = ImageLoader.createOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(round));
        ImageLoader.load(items.get(holder.getAdapterPosition()).getImage(), holder.image, requestOptions);
        holder.titleView.setText(items.get(position).getName());
        // Gaining focus shows the play icon and reports the cover image and current adapter
        // position to the listener; losing focus hides the icon, and the title learns the focus
        // state either way.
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
                // Read at click time rather than captured at bind, so it follows later inserts and
                // removals; NO_POSITION, returned while the row is removed or awaiting layout,
                // makes the click a no-op.
                int pos = holder.getAdapterPosition();
                if (listener != null && !isListEmpty(items) && pos != RecyclerView.NO_POSITION)
                    listener.onItemClick(items.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (isListEmpty(items))
            return 0;
        return items.size();
    }

    /**
     * True for a null or zero-size list, which getItemCount turns into zero rows.
     */
    public boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        return false;
    }

    /**
     * Finds its views once at inflation so binding does not search the layout again.
     */
    static class AlbumResHolder extends RecyclerView.ViewHolder {
        public ImageView image, playIcon;
        public ScrollTextView titleView;

        public AlbumResHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_list_horizontal);
            playIcon = itemView.findViewById(R.id.iv_play);
            titleView = itemView.findViewById(R.id.tv_list_horizontal);
        }
    }
}
