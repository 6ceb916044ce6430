/*
 * Binds albums from the base adapter's list to vertical cards that all use one layout, though each
 * position is its own view type. convert fills the name, image, score text and free tag from each
 * AlbumVo, and pins focus at positions 0 and 9 so the D-pad stops there. On focus change only the
 * scrolling label's colour and focus state change; its text stays as bound.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

public class OldManOperaAdapter extends BaseNormalAdapter<AlbumVo> {

    public OldManOperaAdapter(Context context, List<AlbumVo> dataList, boolean hasMore) {
        super(context, dataList, hasMore);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_1_of_5_vertical;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own type, so views are not reused across positions even though the
        // layout is the same.
        return position;
    }

    @Override
    protected void onItemViewFocusChange(View itemView, AlbumVo bean, int position, boolean hasFocus) {
        ScrollTextView scrollText = itemView.findViewById(R.id.tv_text);
        if (scrollText != null){
            scrollText.setTextColor(hasFocus);
            scrollText.setMyFocus(hasFocus);
        }
    }

    @Override
    protected void convert(ViewHolder holder, AlbumVo bean, int position) {

        ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
        TextView tv_chbox = holder.itemView.findViewById(R.id.tv_count);
        ImageView mTag = holder.itemView.findViewById(R.id.iv_tag);
        TextView mSingerTv = (ScrollTextView) holder.itemView.findViewById(R.id.tv_text);

        // A null bean leaves the card as inflated, but the focus limits below still apply.
        if (bean != null){
            if (!TextUtils.isEmpty(bean.getName()) && mSingerTv != null) mSingerTv.setText(bean.getName());

            if (bean.getImgs() != null){
                // Prefers getImgs().getWh34() and falls back to getImgsec, both with the vertical
                // placeholder.
                GlideUtils.loadPicture(bean.getImgs().getWh34(), mImageView, false, R.drawable.img_default_vertical);
            }else {
                GlideUtils.loadPicture(bean.getImgsec(), mImageView, false, R.drawable.img_default_vertical);
            }

            if (tv_chbox != null) BusinessUtils.setScoreAndGather(tv_chbox,bean);
            if(mTag != null) {
                // freeLimit 1 picks img_mf_xm; otherwise freeFlag 0 picks img_mf and any other
                // value img_mf_new.
                mTag.setImageResource(bean.getFreeLimit() == 1?R.drawable.img_mf_xm:(bean.getFreeFlag() == 0?R.drawable.img_mf:R.drawable.img_mf_new));
                // The tag is hidden only when freeLimit is not 1 and freeFlag is 0; every other
                // case shows it.
                mTag.setVisibility(bean.getFreeLimit() == 1?View.VISIBLE:(bean.getFreeFlag() == 0?View.GONE:View.VISIBLE));
            }
        }

        // Positions 0 and 9 are the two ends, pinned left and right.
        if (position == 0) holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        if (position == 9) holder.itemView.setNextFocusRightId(holder.itemView.getId());
    }

}
