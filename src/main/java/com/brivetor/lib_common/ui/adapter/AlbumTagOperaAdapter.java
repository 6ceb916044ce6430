/*
 * Shows AlbumVo items as rows with a title, an optional duration, a cover and a playing icon on
 * the selected row, and passes clicks and D-pad right presses to two optional listeners. Items are
 * kept in the public list data. resetData replaces the items and redraws every row, while setData
 * and clear change the list without notifying, so rows update only on a later notify call. Item
 * ids are the positions themselves. Row 0 sends upward focus to tv_open_vip.
 */
package com.brivetor.lib_common.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.RoundImageView;
import com.brivetor.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AlbumTagOperaAdapter extends RecyclerView.Adapter<AlbumTagOperaAdapter.ViewHolder> {
    /**
     * 数据
     */
    public final ArrayList<AlbumVo> data;
    private final Context mContext;
    private OnItemChangeListener<AlbumVo> listener;
    private OnItemRightKeyListener mRightKeyListener;

    public AlbumTagOperaAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
        // Stable ids are switched on, but getItemId returns the position, so an item that moves to
        // another index also takes another id.
        setHasStableIds(true);
    }

    /**
     * 判空
     *
     * @param data 数据
     * @return 是否为空
     */
    private boolean checkList(List data) {
        // Treats a null list and an empty list the same, so getItemCount gives 0 for both.
        return data == null || data.size() == 0;
    }

    public void clear() {
        // No notify is sent here; rows still on screen stay until the next refresh.
        if (data != null && !data.isEmpty())
            data.clear();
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
     * Replaces the whole list and redraws every row; a null argument makes addAll throw, so
     * callers pass an empty list to empty the adapter.
     */
    public void resetData(List<AlbumVo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends when the list has items and clears on null or empty, with no notify in either case.
     * For example, 3 rows plus setData of 2 items gives 5, and setData(null) gives 0.
     */
    public void setData(List<AlbumVo> data) {
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        } else {
            this.data.clear();
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener<AlbumVo> listener) {
        this.listener = listener;
    }

    public void setOnItemRightKeyListener(OnItemRightKeyListener listener) {
        mRightKeyListener = listener;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (data == null || data.size() == 0) return;
        if (position > data.size() && data.get(position) == null) return;
        final AlbumVo albumVo = data.get(position);
        holder.tvTitle.setText(albumVo.getName());
        //等于0的时候就不加载出来
        holder.tvTime.setVisibility(View.GONE);
        if (albumVo.getAllTime() > 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
        }
        holder.tvTime.setText(StaticUtils.getShowTime(albumVo.getAllTime()));
        // Both branches set both text colours and the icon visibility, because a holder reused
        // from a selected row would otherwise keep the accent colour.
        if (albumVo.isSelect()) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.FF01C8D4));
            holder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.FF01C8D4));
            holder.ivPlaying.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlaying.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // The animated icon is loaded on every bind, even when the branch above has hidden it.
        GlideUtils.loadGif(holder.ivPlaying, R.drawable.ic_playing_new, false);
        // With no image the cover is cleared, so a recycled holder does not show the previous
        // album's cover.
        if (!TextUtils.isEmpty(albumVo.getImg()))
            GlideUtils.loadPicture(albumVo.getImg(), holder.mCover);
        else
            holder.mCover.setImageDrawable(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position passed on is the one captured at bind time.
                    listener.onItemClick(albumVo, position);
                }
            }
        });
        holder.itemView.setOnKeyListener((view, keyCode, keyEvent) -> {
            // The key is consumed only when a listener is set; otherwise the default focus search
            // runs.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mRightKeyListener != null) {
                    mRightKeyListener.onRightKeyClick(albumVo, position);
                    return true;
                }
            }
            return false;
        });
        // Other rows reset the up target to NO_ID, because a holder bound at row 0 may later be
        // reused for another row.
        if (position == 0) {
            holder.itemView.setNextFocusUpId(R.id.tv_open_vip);
        } else {
            holder.itemView.setNextFocusUpId(View.NO_ID);
        }
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated view is not attached here (false), since RecyclerView attaches item views
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_album_opera_tag, parent, false));
    }

    /**
     * view持有者
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivPlaying;
        private RoundImageView mCover;
        private TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivPlaying = itemView.findViewById(R.id.item_iv);
            tvTitle = itemView.findViewById(R.id.item_tv);
            mCover = itemView.findViewById(R.id.iv_playing_cover);
            tvTime = itemView.findViewById(R.id.item_tv_time);
        }
    }


    /**
     * Receives the bound AlbumVo and its row index on click.
     */
    public interface OnItemChangeListener<T> {
        void onItemClick(T bean, int position);

    }

    /**
     * Receives the bound AlbumVo and its row index when DPAD_RIGHT is pressed on a row.
     */
    public interface OnItemRightKeyListener {
        void onRightKeyClick(AlbumVo bean, int position);
    }


}
