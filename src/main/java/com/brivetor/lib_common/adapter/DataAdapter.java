/*
 * Binds AlbumVo entries into a grid of spanCount cells per row, each a rounded cover with a tag,
 * title and play icon. A focused cell shows the icon and scales to 105% over 200 ms.
 * bindItemHolder fills holders from createItemHolder, sends focus and click events to an
 * ItemListener, and points the first cell of each row's left focus at the id given to
 * setFocusLeftId. The constructor turns on stable ids, getItemId uses the position as the id, and
 * one RequestOptions from the first bind is reused.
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

public class DataAdapter extends RecyclerView.Adapter {

    private List<AlbumVo> items;
    private ItemListener<AlbumVo> itemListener;
    private Context context;
    /**
     * spanCount is the cells per row used by the left-focus rule; focusLeftId starts at -1, so the
     * first column has no explicit left target until setFocusLeftId is called.
     */
    private int spanCount, rowCount, focusLeftId = -1;
    private RequestOptions requestOptions;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((DataHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    /**
     * A null or empty argument clears the list instead of appending; neither branch sends a change
     * notification, which is left to the caller.
     */
    public void addItems(List<AlbumVo> list) {
        if (list == null || list.isEmpty())
            this.items.clear();
        else
            this.items.addAll(list);
    }

    /**
     * Replaces everything and redraws every row; a null argument throws from addAll after the
     * clear.
     */
    public void setItems(List<AlbumVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Stable ids are set here, before any observer is registered, because RecyclerView rejects
     * that change once the adapter has observers.
     */
    public DataAdapter(int spanCount, int rowCount, Context c) {
        this.spanCount = spanCount;
        this.rowCount = rowCount;
        context = c;
        items = new ArrayList<>();
        setHasStableIds(true);
    }

    public void setItemListener(ItemListener<AlbumVo> itemListener) {
        this.itemListener = itemListener;
    }

    public DataHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_opera, parent, false));
    }

    /**
     * Rows already on screen keep their old left target until they are bound again.
     */
    public void setFocusLeftId(int focusLeftId) {
        this.focusLeftId = focusLeftId;
    }

    public void bindItemHolder(@NonNull DataHolder holder, int position) {
        // Skips binding when the list is null or empty.
        if (items == null || items.size() == 0 || holder.getAdapterPosition() > items.size() && items.get(holder.getAdapterPosition()) == null) {
            return;
        }
        // The corner radius is width_5 truncated to whole pixels; options built on the first bind
        // serve every later row.
        float round = (int) context.getResources().getDimension(R.dimen.width_5);
        if (requestOptions == null)
            requestOptions = ImageLoader.createOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(round));
        ImageLoader.load(items.get(holder.getAdapterPosition()).getImg(), holder.image, requestOptions);

        holder.tagView.setVisibility(items.get(holder.getAdapterPosition()).getFreeFlag() == 0 ? View.GONE : View.VISIBLE);
        // Clears the title's focus state left from the recycled row's last use before new text is
        // set and layout is requested.
        holder.titleView.setMyFocus(false);
        holder.titleView.setText(items.get(holder.getAdapterPosition()).getName());
        holder.titleView.requestLayout();
        // The listener hears both gain and loss, with the adapter position at that moment, before
        // the title and icon update; scaling back to 1 on loss leaves a recycled view at normal
        // size.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (itemListener != null)
                    itemListener.onItemFocusChange(v, hasFocus, holder.getAdapterPosition());
                holder.titleView.setMyFocus(hasFocus);

                if (hasFocus) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();

                } else {
                    holder.playIcon.setVisibility(View.GONE);
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();

                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when the list is empty or the position is NO_POSITION,
                // which RecyclerView returns while the row is removed or awaiting layout.
                if (itemListener != null && !isListEmpty(items) && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
        // Clears a left target left by an earlier binding of this recycled view before the row
        // check sets it again. With three columns, position 3 gets focusLeftId and position 4 gets -1.
        holder.itemView.setNextFocusLeftId(-1);
        // first item of each row of spanCount items moves focus left to the given view
        if (holder.getAdapterPosition() % spanCount == 0) {
            holder.itemView.setNextFocusLeftId(focusLeftId);
        }
    }

    @Override
    public int getItemCount() {
        if (isListEmpty(items))
            return 0;
        return items.size();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    private boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        return false;
    }

    /**
     * The id equals the position, so with stable ids on, an item that moves to another position
     * counts as a different item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callbacks for the grid: focus changes in both directions and clicks, each with the adapter
     * position at event time.
     */
    public interface ItemListener<T> {
        void onItemFocusChange(View v, boolean hasFocus, int position);

        void onItemClick(T ulist, int position);
    }

    /**
     * Holds the five views found once at inflation from item_list_opera.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        public View tagView;
        public ImageView image, playIcon;
        public ImageView backgroundView;
        public ScrollTextView titleView;

        public DataHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.iv_tag);
            image = itemView.findViewById(R.id.image_title);
            titleView = itemView.findViewById(R.id.title);
            backgroundView = itemView.findViewById(R.id.iv_back);
            playIcon = itemView.findViewById(R.id.iv_play);
        }
    }
}
