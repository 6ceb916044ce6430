/*
 * Binds ElementVo items for the bottom section of a custom page: index 0 is a title row, and every
 * other index is a vertical tile with an image, a name and a free tag. Because each index is its
 * own view type, getItemLayoutId gives index 0 the title layout and all others the tile layout.
 * The title row is made unfocusable and takes its text from the element at index 1. Tiles block
 * focus at their row edges in groups of five. Focus changes are passed to the tile's
 * ScrollTextView for color and scrolling.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

public class CustomPageBottomAdapter extends BaseNormalAdapter<ElementVo> {

    public CustomPageBottomAdapter(Context context, List<ElementVo> list, boolean isSetListener) {
        super(context, list, isSetListener);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.item_1_of_1_tv;
        }
        return R.layout.item_1_of_5_vertical_custom;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int index) {
        // Returning the index as view type gives every position its own type, so no view is
        // recycled across positions.
        return index;
    }

    @Override
    protected void convert(ViewHolder holder, ElementVo elementVo, int position) {
        ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
        TextView tv_count = holder.itemView.findViewById(R.id.tv_count);

        ImageView iv_tag = holder.itemView.findViewById(R.id.iv_tag);
        ScrollTextView textView = holder.itemView.findViewById(R.id.tv_text);
        TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
        CardView cv_image = holder.itemView.findViewById(R.id.cv_image);
        // A null element leaves the row unbound; the lookups above may also return null because
        // the two layouts hold different child views.
        if (elementVo == null) {
            return;
        }
        if (cv_image != null) {
            cv_image.setCardBackgroundColor(Color.TRANSPARENT);
            cv_image.setCardElevation(0.f);
        }
        if (mImageView != null) {
            String imgUrl = elementVo.getImageVA();
            GlideUtils.loadPicture(imgUrl, mImageView);
        }

        if (position == 0 && mDatas != null && mDatas.size() > 0) {
            holder.itemView.setFocusable(false);
            // 标题文字取自第二个元素
            if (tv_big != null && mDatas.size() > 1) {
                tv_big.setText(mDatas.get(1).getImgDesA());
            }
        }
        if (!TextUtils.isEmpty(elementVo.getEleName()) && textView != null) {
            textView.setText(elementVo.getEleName());
        }
        if (iv_tag != null) {
            // freeLimit 1 picks img_mf_xm; otherwise freeFlag 0 picks img_mf and any other value
            // picks img_mf_new. The tag is shown only when freeLimit is 1 or freeFlag is non-zero.
            iv_tag.setImageResource(
                    elementVo.getFreeLimit() == 1 ? R.drawable.img_mf_xm :
                            elementVo.getFreeFlag() == 0 ? R.drawable.img_mf :
                                    R.drawable.img_mf_new
            );
            if (elementVo.getFreeLimit() == 1 || elementVo.getFreeFlag() != 0) {
                iv_tag.setVisibility(View.VISIBLE);
            } else {
                iv_tag.setVisibility(View.GONE);
            }
        }
        // With the title at index 0, tiles 1–5 form the first row: position 1 (and 6, 11…) keeps
        // left focus on itself, and position 5 (and 10…) keeps right focus on itself.
        int displayPosition = position % 5;
        if (displayPosition == 1) {
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }
        if (displayPosition == 0) {
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        }
    }

    @Override
    protected void onItemViewFocusChange(View itemView, ElementVo elementVo, int position, boolean hasFocus) {
        ScrollTextView textView = itemView.findViewById(R.id.tv_text);
        if (textView != null) {
            // Both ScrollTextView calls take the focus flag, switching text color and focus
            // handling together.
            textView.setTextColor(hasFocus);
            textView.setMyFocus(hasFocus);
        }
    }
}
