/*
 * Binds ElementVo items for the middle section of a custom page: index 0 is a title row, and every
 * other index is an image tile from a three-wide layout. Each index is its own view type, so only
 * index 0 gets the title layout. The title row is made unfocusable and shows the image description
 * of the element at index 1. Tiles keep focus from leaving the row sideways, working in groups of
 * three.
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

public class CustomPageMiddleAdapter extends BaseNormalAdapter<ElementVo> {

    public CustomPageMiddleAdapter(Context context, List<ElementVo> list, boolean isSetListener) {
        super(context, list, isSetListener);
    }
    @Override
    protected int getItemLayoutId(int viewType) {
         if (viewType == 0) {
            return R.layout.item_1_of_1_tv;
        }
        return R.layout.item_1_of_3_image_custom;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int index) {
        // Each position has its own view type, so layouts are never recycled across positions.
        return index;
    }

    @Override
    protected void convert(ViewHolder holder, ElementVo elementVo, int position) {
        ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
        TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
        if (elementVo ==null){
            return;
        }
        if (mImageView != null){
            String imgUrl = elementVo.getImageVA();
            GlideUtils.loadPicture(imgUrl,mImageView);
        }

        if (position ==0 && mDatas !=null && mDatas.size() > 0) {
            holder.itemView.setFocusable(false);
            // 标题文字取自第二个元素
            if (tv_big !=null && mDatas.size() > 1){
                tv_big.setText(mDatas.get(1).getImgDesA());
            }
        }
        // With the title at index 0, tiles 1–3 form the first row: position 1 (and 4…) keeps left
        // focus, and position 3 (and 6…) keeps right focus.
        int displayPosition = position % 3;
        if (displayPosition == 1) {
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }
        if (displayPosition == 0){
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        }
    }

    /**
     * Focus changes cause no visual update for these tiles.
     */
    @Override
    protected void onItemViewFocusChange(View itemView, ElementVo elementVo, int position, boolean hasFocus) {

    }
}
