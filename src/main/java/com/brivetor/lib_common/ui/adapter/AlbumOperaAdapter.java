/*
 * Binds album entries to opera list cards showing a cover, a title, a free badge and a playing
 * overlay for the selected item. Stable ids are enabled and each item's id equals its position.
 * Clicks on a card's rf_item frame are forwarded with the album and its position.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps its own list. resetData replaces the contents and notifies; setData appends without
 * notifying.
 */
public class AlbumOperaAdapter extends RecyclerView.Adapter<AlbumOperaAdapter.ViewHolder> {
    /**
     * Created once and never replaced, so clear, resetData and setData all change this same list.
     */
    public final List<AlbumVo> data;
    /**
     * Applied to each bound row as its next-focus-up target; the default -1 equals View.NO_ID,
     * meaning no explicit target.
     */
    private int mFocusUpId = -1;
    private OnItemChangeListener<AlbumVo> listener;
    private final Context mContext;

    public AlbumOperaAdapter(Context context) {
        this.mContext = context;
        this.data = new ArrayList();
        setHasStableIds(true);
    }

    /**
     * Treats null and empty alike.
     */
    private boolean checkList(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Sends no notification; callers must refresh the view themselves.
     */
    public void clear() {
        if (this.data != null && !this.data.isEmpty()) {
            this.data.clear();
        }
    }

    public int getItemCount() {
        return this.checkList(this.data) ? 0 : this.data.size();
    }

    /**
     * The position doubles as the stable id, so an item's id changes whenever entries before it
     * are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * The argument must be non-null, since addAll of null throws. Entries are copied in, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void resetData(List<AlbumVo> data) {
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Null or empty input clears the list, while non-empty input appends; for example, two calls
     * with 3 entries each leave 6.
     */
    public void setData(List<AlbumVo> data) {
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        } else {
            this.data.clear();
        }

    }

    /**
     * Takes effect only on rows bound after the call.
     */
    public void setFocusUpId(int focusUpId) {
        this.mFocusUpId = focusUpId;
    }


    public void setOnItemChangeListener(OnItemChangeListener<AlbumVo> listener) {
        this.listener = listener;
    }


    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (this.data == null || this.data.size() == 0 || position > this.data.size() && this.data.get(position) == null) {
            return;
        }

        holder.itemView.setAlpha(1.0F);
        GlideUtils.loadPicture(((AlbumVo) this.data.get(position)).getImg(), holder.ivCover, true);
        holder.tvTitle.setText(((AlbumVo) this.data.get(position)).getName());
        holder.rlDim.bringToFront();
        // The free badge shows only when freeFlag is exactly 1.
        holder.ivFree.setVisibility(data.get(position).getFreeFlag()==1?View.VISIBLE:View.GONE);
        holder.ivFree.bringToFront();
        holder.itemView.setNextFocusUpId(this.mFocusUpId);
        // The selected flag drives three views together: the playing overlay, the dim layer and
        // the playing label.
        holder.rlPlaying.setVisibility(data.get(position).isSelect() ? View.VISIBLE : View.GONE);
        holder.rlDim.setVisibility(data.get(position).isSelect() ? View.VISIBLE : View.GONE);
        // Reloads the yybd_zc drawable into the playing icon on every bind, whether or not the
        // item is selected.
        Glide.with(holder.itemView.getContext())
                .load(R.drawable.yybd_zc)
                .into(holder.ivPlaying);
        holder.clContent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        holder.tvPlaying.setVisibility(data.get(position).isSelect() ? View.VISIBLE : View.GONE);

        // Only the rf_item frame takes clicks. The position is captured at bind time, so if rows
        // shift without a rebind, the old index is sent.
        holder.rfItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data.get(position), position);
                }

            }
        });

    }


    @NotNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_album_opera, parent, false));
    }

    /**
     * Caches a row's child views once when it is inflated, so later binds skip repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView ivCover;
        private TextView tvDur;
        private TextView tvPlaying;
        private FrameLayout rlDim;
        private FrameLayout rfItem;
        private RelativeLayout rlPlaying;
        private ConstraintLayout clContent;
        private TextView tvTitle;
        private ImageView ivPlaying;
        private ImageView ivFree;
        private TextView tvArtist;

        ViewHolder(View itemView) {
            super(itemView);
            this.clContent = itemView.findViewById(R.id.cl_content);
            this.ivPlaying = itemView.findViewById(R.id.iv_playing);
            this.rfItem = itemView.findViewById(R.id.rf_item);
            this.tvPlaying = itemView.findViewById(R.id.tv_playing);
            this.ivCover = itemView.findViewById(R.id.iv_cover);
            this.rlDim = itemView.findViewById(R.id.rl_dim);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
            this.tvDur = itemView.findViewById(R.id.tv_dur);
            this.rlPlaying = itemView.findViewById(R.id.rl_playing);
            this.ivFree = itemView.findViewById(R.id.iv_free);
        }
    }

    /**
     * Single-method click callback that receives the item and its adapter position.
     */
    public interface OnItemChangeListener<T> {
        void onItemClick(T data, int position);
    }
}
