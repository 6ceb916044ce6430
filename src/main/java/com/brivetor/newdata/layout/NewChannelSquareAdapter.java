/*
 * Binds a floor as square, circle-cropped images with a scrolling title, sized from the floor's
 * line number and using a wider side margin than the other tile adapters. One RequestOptions with
 * a default head placeholder and a circle transform is built once and reused for every image load.
 * Binding applies the same queue-type focus pins and first-bind page-view report as the other
 * channel adapters, and also resets the up link on every bind.
 */
package com.brivetor.newdata.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.DensityUtils;
import com.prisazo.core.utils.NumberUtils;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

public class NewChannelSquareAdapter extends NewChannelBaseAdapter {
    private final boolean upFocusEnabled;
    private final RequestOptions options;


    public NewChannelSquareAdapter(Context context, boolean useItemClickListener, OttNewPageResponse.Floor floor, boolean upFocusEnabled) {
        super(context, floor.data, useItemClickListener);
        this.floor = floor;
        this.upFocusEnabled = upFocusEnabled;
        // Built once in the constructor so every bind shares one placeholder and circle transform.
        options = ((RequestOptions) GlideUtils.getRequestOptions(false).placeholder(R.drawable.head_default)).transform(new GlideCircleTransform());
    }

    private void resizeItemView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the image view is resized, and it is made square. For example, 3 per row on a
        // 1920px screen with 204px margins and 18px spacing give (1920-204)/3 = 572, so the image
        // is 554 by 554.
        int lineMargin = (int) AppConstants.getApplication().getResources().getDimension(R.dimen.width_102) * 2;

        int lineNum = NumberUtils.convert(floor.getLineNum(), 3);
        int cntWidth = (DensityUtils.getScreenWidth() - lineMargin) / lineNum;
        int spaceW = DensityUtils.dip2px(18);
        params.width = cntWidth - spaceW;
        params.height = params.width;
        view.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_data_square;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void convert(ViewHolder holder, OttNewPageResponse.Data data, int position) {
        // Null data returns before any view is touched.
        if (data == null) return;
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        resizeItemView(ivImage);
        ScrollTextView tvTitle = holder.itemView.findViewById(R.id.tv_text);

        ViewHelper.setOnFocusChangeListener(tvTitle, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!TextUtils.isEmpty(data.displayName)) {
                        if (tvTitle != null) {
                            tvTitle.setText(data.displayName);
                            tvTitle.setMyFocus(hasFocus);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (!TextUtils.isEmpty(data.displayName) && tvTitle != null) {
            tvTitle.setText(data.displayName);
        } else if (tvTitle != null) {
            tvTitle.setText("");
        }
        // Prefers imageVC and uses imageVA only when imageVC is empty.
        if (TextUtils.isEmpty(data.imageVC)) {
            GlideUtils.loadPictureRound(data.imageVA, ivImage, options);
        } else {
            GlideUtils.loadPictureRound(data.imageVC, ivImage, options);
        }

        // Left, right and up links are all reset first, so a holder reused at a lower position no
        // longer points up.
        holder.itemView.setNextFocusLeftId(View.NO_ID);
        holder.itemView.setNextFocusRightId(View.NO_ID);
        holder.itemView.setNextFocusUpId(View.NO_ID);
        // Queue type 1 pins left on the first item and right on the last. Other types pin each
        // grid row's edge columns using getLineNum(), and only the first row links up.
        if (floor.getQueueType() == 1) {//横向
            if (position == 0) {//第一个
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            } else if (position == getItemCount() - 1) {//最后一个
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
            if (upFocusEnabled) {
                holder.itemView.setNextFocusUpId(focusUpId);
            }

        } else {
            if (position % floor.getLineNum() == 0) {//第一列
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            } else if (position % floor.getLineNum() == floor.getLineNum() - 1) {//最后一列
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
            if (upFocusEnabled) {
                if (position < floor.getLineNum()) {//第一行
                    holder.itemView.setNextFocusUpId(focusUpId);
                }
            }
        }
        // Only the first bind of each eleValue reports a page view.
        if (addedEleValues.add(data.eleValue)) {
            reportItemPv(data, position);
        }

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the pending Glide load on recycle so a late image cannot land on a reused tile.
        ImageView iv_image = holder.itemView.findViewById(R.id.iv_image);
        if(iv_image !=null) {
            Glide.with(AppCommon.getInstance()).clear(iv_image);
        }
    }
}
