/*
 * Binds a floor as portrait 3:4 poster tiles with a title, a score or subscriber line and a free
 * or limited-free tag, loading each item's imageVB. The size rule runs on the card container, and
 * the title's focus listener hands off to bindFocusTitle. The rest of binding runs in the same
 * order as the horizontal adapter: clear the title, stop on null data, load the image and labels,
 * set focus pins, then report a page view for each newly seen element value.
 */
package com.brivetor.newdata.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.DensityUtils;
import com.prisazo.core.utils.NumberUtils;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

public class NewChannelVerticalAdapter extends NewChannelBaseAdapter {
    private final boolean upFocusEnabled;

    public NewChannelVerticalAdapter(Context context, boolean useItemClickListener, OttNewPageResponse.Floor floor, boolean upFocusEnabled) {
        super(context, floor.data, useItemClickListener);
        this.upFocusEnabled = upFocusEnabled;
        this.floor = floor;
    }

    /**
     * Rewrites the title and passes the focus state only when data, its displayName and the title
     * view are all present; any exception is caught and printed.
     */
    private static void bindFocusTitle(OttNewPageResponse.Data data, ScrollTextView tvTitle,
                                       View itemView, boolean hasFocus) {
        try {
            if (data != null && !TextUtils.isEmpty(data.displayName) && tvTitle != null) {
                tvTitle.setText(data.displayName);
                tvTitle.setMyFocus(hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resizeItemView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int lineNum = 5;

        int lineMargin = (int) AppConstants.getApplication().getResources().getDimension(R.dimen.width_84) * 2;

        // The floor's line number replaces the default of 5 per row. For example, 5 per row on a
        // 1920px screen with 168px margins and 18px spacing give (1920-168)/5 = 350, a width of
        // 332 and a height of 332*4/3 = 442.
        lineNum = NumberUtils.convert(floor.getLineNum(), lineNum);
        int cntWidth = (DensityUtils.getScreenWidth() - lineMargin) / lineNum;
        int spaceW = DensityUtils.dip2px(18);
        params.width = cntWidth - spaceW;
        // 3:4
        params.height = params.width * 4 / 3;
        view.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_data_v_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void convert(ViewHolder holder, OttNewPageResponse.Data data, int position) {
        // The card container is resized, not the whole item view.
        resizeItemView(holder.itemView.findViewById(R.id.cv_image));
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        TextView tvCount = holder.itemView.findViewById(R.id.tv_count);
        ImageView ivTag = holder.itemView.findViewById(R.id.iv_tag);
        ScrollTextView tvTitle = holder.itemView.findViewById(R.id.tv_text);
        ViewHelper.setOnFocusChangeListener(tvTitle, (v, hasFocus) -> bindFocusTitle(data, tvTitle, v, hasFocus));
        if (data != null && !TextUtils.isEmpty(data.displayName)) {
            if (tvTitle != null) {
                tvTitle.setText(data.displayName);
            }
        } else if (tvTitle != null) {
            tvTitle.setText("");
        }
        if (data == null) {
            return;
        }
        // Loads imageVB, where the 16:9 adapters load imageVA.
        GlideUtils.loadPicture(data.imageVB, ivImage, false);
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

        // Clears stale left and right pins from the holder's previous position; the up link is
        // only overwritten, never cleared here.
        holder.itemView.setNextFocusLeftId(View.NO_ID);
        holder.itemView.setNextFocusRightId(View.NO_ID);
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
            // Grid example with 5 per row: position 10 pins left, position 9 (9 % 5 = 4) pins
            // right, and positions 0 to 4 link up when that is enabled.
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
}
