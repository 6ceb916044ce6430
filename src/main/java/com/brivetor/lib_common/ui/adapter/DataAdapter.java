/*
 * Shows opera albums in a three-column grid, using one row layout and an adapter-owned list.
 * resetData replaces the list and refreshes; setData appends, or clears when given null or empty
 * input. Each bind loads a rounded cover, picks the new or free tag, sets the score and title, and
 * installs listeners. The focus listener swaps the title for the subtitle and scales the row, and
 * clicks go to OnItemChangeListener. Binding also sets grid-edge focus targets and sends a
 * page-view report when a source was set with setFrom.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    /**
     * Optional; every call site checks for null.
     */
    private OnItemChangeListener<AlbumVo> listener;

    private final Context mContext;
    private final List<AlbumVo> data;
    /**
     * Left-focus target for the first column; -1 equals View.NO_ID.
     */
    private int nextFocusLeftId = -1;

    private RequestOptions options;
    /**
     * Report source; while null, binding sends no page-view report.
     */
    private ReportConstant from;

    public void setFrom(ReportConstant from) {
        this.from = from;
    }

    public DataAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
        // getItemId returns the position, so an item's id changes when it moves.
        setHasStableIds(true);
    }

    private boolean checkList(List<AlbumVo> result) {
        return result == null || result.size() == 0;
    }

    /**
     * Returns null rather than an empty list when there are no items, so callers must handle null.
     */
    public List<AlbumVo> getData() {
        if (data != null && data.size() > 0) {
            return data;
        } else {
            return null;
        }
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_list_opera_new, parent, false)
        );
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * result must not be null, because addAll on null throws a NullPointerException.
     */
    public void resetData(List<AlbumVo> result) {
        data.clear();
        data.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * A non-empty result is appended; only the clearing branch calls notifyDataSetChanged.
     */
    public void setData(List<AlbumVo> result) {
        if (result != null && !result.isEmpty()) {
            data.addAll(result);
        } else {
            data.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        if (checkList(data)) {
            return 0;
        } else {
            return data.size();
        }
    }


    public void setNextFocusLeftId(int id) {
        nextFocusLeftId = id;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        if (data == null || data.size() == 0 || (pos > data.size() && data.get(pos) == null)) {
            return;
        }

        //首行向上焦点指向 tv_login
        holder.itemView.setNextFocusUpId(-1);
        if (position == 0 || position == 1 || position == 2) {
            holder.itemView.setNextFocusUpId(R.id.tv_login);
        }

        // Column 0 is the left edge, which receives nextFocusLeftId further down.
        int columnNumber = pos % 3;

        // The dimension is truncated to a whole pixel count before GlideRoundTransform uses it as
        // the corner radius.
        float radius = (int) (mContext.getResources().getDimension(R.dimen.width_5));
        // Built once and reused by every later bind.
        if (options == null) {
            options = GlideUtils.getRequestOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(radius));
        }
        GlideUtils.loadPicture(data.get(pos).getImg(), holder.imageView, options);

        // The new flag wins: the new badge shows and the free tag is hidden. Otherwise the free
        // tag follows freeLimit first, then freeFlag.
        if (data.get(pos).getNewFlag() == 1) {
            holder.iv_tag.setVisibility(View.GONE);
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);

            holder.iv_tag.setImageResource(
                    data.get(position).getFreeLimit() == 1 ? R.drawable.img_mf_xm :
                            data.get(position).getFreeFlag() == 0 ? R.drawable.img_mf :
                                    R.drawable.img_mf_new
            );

            if (data.get(position).getFreeLimit() == 1 || data.get(position).getFreeFlag() != 0) {
                holder.iv_tag.setVisibility(View.VISIBLE);
            } else {
                holder.iv_tag.setVisibility(View.GONE);
            }
        }

        //评分和集数
        if (holder.tv_count != null) {
            BusinessUtils.setScoreAndGather(holder.tv_count, data.get(pos));
        }
        holder.textView.setMyFocus(false);
        holder.textView.setText(data.get(pos).getName());
        holder.textView.requestLayout();

        ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (data.get(pos) != null && !TextUtils.isEmpty(data.get(pos).getName())) {
                        // A focused row shows the subtitle when one exists, and falls back to the
                        // name.
                        holder.textView.setText((hasFocus && !TextUtils.isEmpty(data.get(pos).getSubTitle())) ? data.get(pos).getSubTitle() : data.get(pos).getName());
                        holder.textView.setMyFocus(hasFocus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.textView.setTextColor(hasFocus);
                holder.textView.setMyFocus(hasFocus);
                if (listener != null)
                    listener.onChildFocusChange(v, hasFocus);
                if (hasFocus) {
                    // Focus enlarges the row to 105% over 200 ms, and losing focus returns it to
                    // normal size.
                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position at click time, so the item reported is the
                // one now at that row; NO_POSITION means the holder is detached.
                if (listener != null && !checkList(data) && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });

        // Cleared on every bind for the same recycling reason, then set only for the first column.
        holder.itemView.setNextFocusLeftId(-1);
        if (columnNumber == 0) {
            holder.itemView.setNextFocusLeftId(nextFocusLeftId);
        }
        holder.itemView.setNextFocusDownId(-1);
        // Marks the last row: 10 items give a lower bound of 9, so only position 9; 9 items give
        // 6, so positions 6–8. Down-focus stays on the row, and the pos > 3 check leaves lists of
        // four or fewer items without this.
        if (pos >= ((getItemCount() % 3 == 0) ? (getItemCount() - 3) : (getItemCount() - getItemCount() % 3)) && pos > 3) {
            holder.itemView.setNextFocusDownId(holder.itemView.getId());
        }

        //数据上报
        AlbumVo info = data.get(pos);

        // The report runs on every bind, so scrolling back to a row reports it again; the position
        // name is always AllOperas_Theatre, whatever from holds.
        if (from != null && info != null) {
            CustomBusinessInfo businessInfo = new CustomBusinessInfo.Builder()
                    .setContentType("戏曲")
                    .setContentId(info.getCode())
                    .setContentTitle(info.getName())
                    .setAlbumId(info.getCode())
                    .setAlbumName(info.getName())
                    .setCategoryName("")
                    .setAuthorId(info.getArtistCode())
                    .setAuthorName(info.getArtistName())
                    .setAuthorType(info.getSect())
                    .build();
            ReportManager.getInstance().reportPv(from.getKey(), "", ReportConstant.AllOperas_Theatre.getPositionName(), String.format("%s", info.getName()), businessInfo);
        }

    }

    /**
     * Caches the row's child views once per holder so binds skip repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_tag, iv_new;
        final ImageView imageView;
        final ScrollTextView textView;

        final TextView tv_count;

        ViewHolder(View view) {
            super(view);
            iv_tag = view.findViewById(R.id.iv_tag);
            iv_new = view.findViewById(R.id.iv_new);
            imageView = view.findViewById(R.id.image_title);
            textView = view.findViewById(R.id.title);
            tv_count = view.findViewById(R.id.tv_count);
        }
    }


    /**
     * Callback for item clicks and focus changes on the grid rows.
     */
    public interface OnItemChangeListener<T> {
        void onItemClick(T item, int position);

        void onChildFocusChange(View childView, boolean hasFocus);

        void setNextFocusView();
    }

    public void setOnItemChangeListener(OnItemChangeListener<AlbumVo> listener) {
        this.listener = listener;
    }

}
