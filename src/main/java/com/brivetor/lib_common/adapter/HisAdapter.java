/*
 * Binds a list of ResVo items into RecyclerView rows. Each row shows an image on a BorderImageView
 * that also draws the playback progress, plus a scrolling title. setData replaces the held list
 * and redraws every row, and onBindViewHolder reads the image, name, process and allTime for each
 * position. Focus and click on the image are passed to an optional OnItemChangeListener along with
 * the bound position.
 */
package com.brivetor.lib_common.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.BorderImageView;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class HisAdapter extends RecyclerView.Adapter<HisAdapter.ViewHolder> {
    /**
     * The adapter owns this list and never swaps it for another, only clears and refills it, so
     * getItemCount and onBindViewHolder always read the same instance.
     */
    List<ResVo> data = new ArrayList<>();
    private OnItemChangeListener listener;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until setData is called again. The argument must not be null, because addAll would
     * throw.
     */
    public void setData(List<ResVo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.listener = itemChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        // The second parameter is the view type, not a position; the same layout is inflated for
        // every type.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_data, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getItemCount returns 0 for an empty list, so binding should not happen then; this guard
        // stops early if it does.
        if (checkList(data)) return;
        GlideUtils.loadPicture(data.get(position).getImage(), holder.imageView, R.mipmap.img_default, false);
        holder.textView.setText(data.get(position).getName());
        int process = data.get(position).getProcess();
        int allTime = data.get(position).getAllTime();
        // Progress is a fraction from 0 to 1. For example, 300 of 1200 gives 0.25. The double cast
        // keeps int division from giving 0. When allTime is 0 the progress is set to 0, so there is no
        // division by zero.
        if (data.get(position).getAllTime() != 0)        //  设置播放的百分比
            holder.imageView.setProgress((double) process / allTime);
        else
            holder.imageView.setProgress(0.0);

        holder.imageView.setShadow(R.mipmap.bg_fame_res_normal);
        // A new listener replaces the one left on a recycled view, so focus events report the
        // position from this bind.
        holder.imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The title follows the image's focus state.
                holder.textView.setMyFocus(hasFocus);
                if (hasFocus && null != listener)
                    listener.onChildFocusChange(holder.imageView, position);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is checked again at click time because it may have been emptied since
                // this row was bound.
                if (null != listener && !checkList(data)) {
                    ResVo vo = data.get(position);
                    listener.onItemClick(vo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (checkList(data))
            return 0;
        return data.size();
    }

    /**
     * True for a null or empty list. The data field is never null here, so for it this means
     * empty.
     */
    public boolean checkList(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Looks up the image and title views once, when the holder is created, and reuses them on
     * every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView imageView;
        public ScrollTextView textView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_title);
            textView = view.findViewById(R.id.tv_name);
        }
    }
}
