/*
 * Lays out ElementVo items in a fixed pattern: positions 0 and 1 as large images, position 2 as a
 * non-focusable title row with fixed text, and every later position as a small image. getViewType
 * turns a position into type 1, 2 or 3, getItemLayoutId turns that type into a layout, and convert
 * repeats the same position test to fill the views.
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
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.List;

public class AllSchemeAdapter extends BaseNormalAdapter<ElementVo> {
    public AllSchemeAdapter(Context context, List<ElementVo> data, boolean hasStableIds) {
        super(context, data, hasStableIds);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.item_1_of_1_tv;
        } else if (viewType == 2) {
            return R.layout.item_1_of_2_img_scheme;
        } else if (viewType == 3) {
            return R.layout.item_1_of_3_image;
        } else {
            // Any type other than 1 or 2 falls back to the small-image layout.
            return R.layout.item_1_of_3_image;
        }
    }

    @Override
    protected int getViewType(int position, ElementVo vo) {
        if (position == 2) {
            return 1;
        } else if (position == 0 || position == 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    protected void onItemViewFocusChange(View view, ElementVo entity, int position, boolean hasFocus) {
    }

    @Override
    protected void convert(ViewHolder holder, ElementVo vo, int position) {
        // Each layout may hold only one of these two views; each branch below uses only the view
        // its layout provides.
        ImageView iv_image = holder.itemView.findViewById(R.id.iv_image);
        TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
        if (position == 2) { // 标题
            tv_big.setText("往期精选策划");
            // Only position 2 gets this view type, so making it non-focusable lets D-pad focus
            // pass over the title without affecting the image rows.
            holder.itemView.setFocusable(false);
        } else if (position == 0 || position == 1) { // 大图
            // Large and small images load the same ImageVA field; they differ only in the layout
            // chosen by the view type.
            GlideUtils.loadPicture(mDatas.get(position).getImageVA(), iv_image, false);
        } else {  // 小图
            GlideUtils.loadPicture(mDatas.get(position).getImageVA(), iv_image, false);
        }
    }



}
