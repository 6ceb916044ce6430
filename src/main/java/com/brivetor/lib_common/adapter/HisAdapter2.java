/*
 * Shows a list of ResVo items in a second row layout, using the shared ViewHolder whose getView
 * finds the image, title, container and ProgressBar. Progress is shown as a whole-number percent
 * on a ProgressBar with a maximum of 100. Focus and click are taken from the rfl_container view,
 * not from the image. Focus events still report the image view to the listener.
 */
package com.brivetor.lib_common.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class HisAdapter2 extends RecyclerView.Adapter<ViewHolder> {
    List<ResVo> data = new ArrayList<>();
    private OnItemChangeListener listener;

    public HisAdapter2() {

    }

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
        // The second parameter is the view type; every type gets item_list_data2 through the base
        // holder's factory.
        return ViewHolder.createViewHolder(viewGroup.getContext(),viewGroup, R.layout.item_list_data2);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (checkList(data)) return;
        ImageView imageView = holder.getView(R.id.image_view);
        final ScrollTextView textView = holder.getView(R.id.tv_name);
        View rfLayout = holder.getView(R.id.rfl_container);
        ProgressBar progressBar = holder.getView(R.id.progress_bar);
        GlideUtils.loadPicture(data.get(position).getImage(), imageView, R.mipmap.img_default, false);
        textView.setText(data.get(position).getName());
        if (data.get(position).getAllTime() != 0) {       //  设置播放的百分比
            // Multiplying before dividing keeps small fractions from becoming 0. For example, 300
            // of 1200 gives 30000 / 1200 = 25. process * 100 must fit in an int.
            int percent = data.get(position).getProcess() * 100 / data.get(position).getAllTime();
            // Any result below 1 is raised to 2, so an item with a nonzero allTime always shows a
            // sliver. For example, 5 of 1200 gives 500 / 1200 = 0, which becomes 2; a process of 0
            // also shows 2.
            percent = percent < 1 ? 2 : percent;
            // The maximum is set on each bind so the bar is scaled to percent for this row.
            progressBar.setMax(100);
            progressBar.setProgress(percent);
        } else {
            // With no total time the bar is empty; the maximum is left as it was.
            progressBar.setProgress(0);
        }
        // Focus is watched on the container, and the image view is what gets passed to
        // onChildFocusChange.
        rfLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textView.setMyFocus(hasFocus);
                if (hasFocus && null != listener)
                    listener.onChildFocusChange(imageView, position);
            }
        });

        rfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time, since the list may have been emptied after binding.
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

    public boolean checkList(List list) {
        return list == null || list.size() == 0;
    }
}
