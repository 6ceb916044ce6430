/*
 * Binds a floor as 16:9 image tiles whose count per row comes from the floor's line number; each
 * tile shows a title, a score or subscriber line and a free or limited-free tag. Binding also sets
 * D-pad focus boundaries. In a horizontal queue (queue type 1) the first and last items keep focus
 * from leaving sideways; otherwise the first and last columns of each grid row do, and top items
 * may point up to focusUpId. Each newly seen element value triggers one page-view report through
 * the base class.
 */
package com.brivetor.newdata.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.DensityUtils;
import com.prisazo.core.utils.NumberUtils;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

public class NewChannelHorizotaAdapter extends NewChannelBaseAdapter {
    private final boolean upFocusEnabled;


    public NewChannelHorizotaAdapter(Context context, boolean useItemClickListener, OttNewPageResponse.Floor floor, boolean upFocusEnabled) {
        super(context, floor.data, useItemClickListener);
        this.floor = floor;
        this.upFocusEnabled = upFocusEnabled;
    }

    private void resizeItemView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int lineMargin = (int) AppConstants.getApplication().getResources().getDimension(R.dimen.width_84) * 2;
        // Items per row come from floor.getLineNum(), with 3 passed as the fallback. For example,
        // 3 per row on a 1920px screen with 168px margins and 18px spacing give a width of 584-18
        // = 566 and a height of 566*9/16 = 318.
        int lineNum = NumberUtils.convert(floor.getLineNum(), 3);
        int cntWidth = (DensityUtils.getScreenWidth() - lineMargin) / lineNum;
        int spaceW = DensityUtils.dip2px(18);
        params.width = cntWidth - spaceW;
        params.height = params.width * 9 / 16;
        view.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_data_h_without_title;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void convert(ViewHolder holder, OttNewPageResponse.Data data, int position) {
        resizeItemView(holder.itemView);
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        TextView tvCount = holder.itemView.findViewById(R.id.tv_count);
        ImageView ivTag = holder.itemView.findViewById(R.id.iv_tag);
        ScrollTextView tvTitle = holder.itemView.findViewById(R.id.tv_text);

        // On focus change the listener rewrites the title and passes the focus state to the
        // ScrollTextView; when displayName is empty it leaves the title untouched.
        ViewHelper.setOnFocusChangeListener(tvTitle, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (data != null && !TextUtils.isEmpty(data.displayName)) {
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

        // Clears the title for missing data or an empty name, so a reused view shows no stale
        // text.
        if (data != null && !TextUtils.isEmpty(data.displayName)) {
            if (tvTitle != null) {
                tvTitle.setText(data.displayName);
            }
        } else if (tvTitle != null) {
            tvTitle.setText("");
        }
        // Null data stops here, with no image, tag, focus links or report for that position.
        if (data == null) {
            return;
        }
        GlideUtils.loadPicture(data.imageVA, ivImage, false);
        if (tvCount != null) {
            /**设置评分、订阅人数*/
            BusinessUtils.setScoreAndGather(tvCount, data);
        }
        // A freeLimit of 1 shows img_mf_xm. Otherwise a freeFlag of 0 hides the tag, and any other
        // freeFlag shows img_mf_new.
        if (ivTag != null) {
            /**设置推荐标签：免费、限免*/
            ivTag.setImageResource(data.freeLimit == 1 ? R.drawable.img_mf_xm
                    : (data.freeFlag == 0 ? R.drawable.img_mf : R.drawable.img_mf_new));
            ivTag.setVisibility(data.freeLimit != 1 && data.freeFlag == 0 ? View.GONE : View.VISIBLE);
        }
        // Left and right links are cleared first because the holder may carry pins from its
        // previous position. A view whose next-focus id is its own id keeps focus in place.
        holder.itemView.setNextFocusLeftId(View.NO_ID);
        holder.itemView.setNextFocusRightId(View.NO_ID);
        // Horizontal queue: only position 0 pins left and only the last position pins right, while
        // every item may link up.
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
            // Grid example with 4 per row: position 8 (8 % 4 = 0) pins left, position 7 (7 % 4 =
            // 3) pins right, and positions 0 to 3 link up when that is enabled.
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
        // Only the first bind of each eleValue reports a page view, even when several items share
        // that value.
        if (addedEleValues.add(data.eleValue)) {
            reportItemPv(data, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels this tile's pending Glide load on recycle so a reused view does not receive an
        // old image.
        ImageView iv_image = holder.itemView.findViewById(R.id.iv_image);
        if(iv_image !=null) {
            Glide.with(AppCommon.getInstance()).clear(iv_image);
        }
    }
}
