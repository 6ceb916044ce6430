/*
 * Binds a list of ElementVo items into a fixed, position-based grid for focus navigation. Because
 * each position is its own view type, getItemLayoutId picks a layout per position: 0 is a
 * full-width item, 1 and 2 are half-width images, 3 is a text row, and 4 onward are three-column
 * image cells. convert loads each item's image and sets next-focus ids so that horizontal focus
 * stops at row edges. Call setFocusUpId before items bind, since only binding reads it.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.image.ImageLoader;

import java.util.List;

public class CustomPageAdapter extends BaseNormalAdapter<ElementVo> {


    /**
     * -1 equals View.NO_ID, so until it is set, the first item's up focus uses the default search.
     */
    private int focusUpId = -1;

    public void setFocusUpId(int focusUpId) {
        this.focusUpId = focusUpId;
    }

    public CustomPageAdapter(Context context, List<ElementVo> list,  boolean isBindItemFocusListener) {
        super(context, list,  isBindItemFocusListener);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 0){
            return R.layout.item_home_custom_1_of_1;
        }else if (viewType == 1||viewType == 2){
            return R.layout.item_1_of_2_img_custom;
        }else if (viewType == 3){
            return R.layout.item_1_of_1_tv;
        }else {
            return R.layout.item_1_of_3_image_custom;
        }
    }

    @Override
    protected void convert(ViewHolder holder, ElementVo data, int position) {
        ImageView view = holder.itemView.findViewById(R.id.iv_image);
        TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
        // The first item fills its row, so left and right both point to itself, and up leads to
        // focusUpId.
        if (position == 0){
            holder.itemView.setNextFocusUpId(focusUpId);
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }
        // Layouts without an iv_image view skip image loading.
        if (view!=null){
            ImageLoader.displayImage(data.getImageVA(), view, false);
        }
        if (position == 3){
            // The text row cannot take focus, so focus moves past it.
            holder.itemView.setFocusable(false);
            if (tv_big != null && mDatas.size() > 4) {
                // The text row shows the description of element 4, when the list holds one.
                tv_big.setText(mDatas.get(4).getImgDesA());
            }
        }
        if (position == 1){
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }
        if (position == 2){
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        }
        // In the three-column rows, the edge items keep horizontal focus on themselves
        if (position >= 4){
            // Example: positions 4, 5 and 6 give 1, 2 and 0, so 4 is a left edge and 6 is a right
            // edge.
            int pos =  position % 3;
            if (pos == 1){
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            }
            if (pos == 0){
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
        }
    }


    /**
     * Focus changes need no handling in this adapter.
     */
    @Override
    protected void onItemViewFocusChange(View view, ElementVo sub, int position, boolean hasFocus) {
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so getItemLayoutId receives the position and holders are
        // never reused across positions.
        return position;
    }
}
