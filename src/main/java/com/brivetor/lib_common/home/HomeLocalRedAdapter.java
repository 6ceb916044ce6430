/*
 * Adapter for a grid of album tiles, capped at six items. Each tile shows name, image and a free
 * tag. It forwards focus and click events with position to an optional OnListener.
 */
package com.brivetor.lib_common.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeLocalRedAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<AlbumVo> mDatas = new ArrayList<>();
    private OnListener mListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return ViewHolder.createViewHolder(viewGroup.getContext(), null, R.layout.item_home_local_red_item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        AlbumVo albumVo = mDatas.get(position);
        View frameLayout = viewHolder.getView(R.id.gfl_container);
        // Holders are recycled, so both overrides are reset first; otherwise a holder bound at
        // position 0 would keep its left override when rebound at position 1.
        frameLayout.setNextFocusLeftId(-1);
        frameLayout.setNextFocusRightId(-1);
        // Positions 0 and 3 are treated as left-edge tiles and 2 and 5 as right-edge tiles. Their
        // left or right focus target is pointed at the gfl_container id.
        if (position == 0 || position == 3) {
            frameLayout.setNextFocusLeftId(R.id.gfl_container);
        }
        if (position == 2 || position==5){
            frameLayout.setNextFocusRightId(R.id.gfl_container);
        }
        ImageView imageView = (ImageView) viewHolder.getView(R.id.image_view);
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
        View ivTag = viewHolder.getView(R.id.iv_tag);
        // Any free flag other than 0 shows the tag.
        ivTag.setVisibility(albumVo.getFreeFlag()==0?View.GONE:View.VISIBLE);
        tvName.setText(albumVo.getName());
        GlideUtils.loadPicture(frameLayout.getContext(),imageView,albumVo.getImg());
        // Both listeners capture the position from this bind. The click handler re-reads mDatas at
        // that position when the click happens.
        frameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mListener!=null){
                    mListener.onItemFocusChange(v,hasFocus,position);
                }
            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null) {
                    mListener.onItemClick(v,position,mDatas.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Null or empty input leaves the list empty. More than six albums keeps only the first six;
     * for example, 10 albums give subList(0,6), positions 0 to 5. The whole list is then redrawn.
     */
    public void setData(List<AlbumVo> data) {
        mDatas.clear();
        if (data!=null&&!data.isEmpty()){
            if (data.size()>6){
                mDatas.addAll(data.subList(0,6));
            }else{
                mDatas.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(OnListener listener) {
        mListener = listener;
    }
}
