/*
 * Binds ResVo items into a single three-column layout with name, artist name and poster, and links
 * upward focus from the leading items to a stored view id. Focus changes recolor the name and
 * switch its ScrollTextView focus state.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

public class SingleResAdapter extends BaseNormalAdapter<ResVo> {

    /**
     * -1 equals View.NO_ID, so until setFocusUpId is called the leading items get no explicit
     * upward target.
     */
    private int mFocusUpId = -1;

    public SingleResAdapter(Context context, List<ResVo> data, boolean useAnimation) {
        super(context, data, useAnimation);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.item_single_res_1_of_3;
    }

    public void setFocusUpId(int id) {
        mFocusUpId = id;
    }

    @Override
    public int getItemCount() {
        // The count is the data list size alone, so an empty list shows no items.
        return mDatas.size();
    }

    @Override
    protected void convert(ViewHolder holder, ResVo item, int position) {
        final ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        // The cast requires tv_name to be a ScrollTextView. onItemViewFocusChange relies on the
        // same type for setMyFocus.
        final TextView tvName = (ScrollTextView) holder.itemView.findViewById(R.id.tv_name);
        final TextView tvArtistName = holder.itemView.findViewById(R.id.tv_artist_name);

        tvName.setText(item.getName());
        tvArtistName.setText(item.getArtistName());

        // Clearing the drawable when there is no image keeps a reused view from showing an earlier
        // item's poster.
        if (item.getImage() != null) {
            GlideUtils.loadPicture(item.getImage(), ivImage, false);
        } else {
            ivImage.setImageDrawable(null);
        }

        // Positions 0 through 3 take the stored target; later positions are reset to NO_ID so a
        // reused view does not keep it.
        if (position <= 3) {
            holder.itemView.setNextFocusUpId(mFocusUpId);
        } else {
            holder.itemView.setNextFocusUpId(View.NO_ID);
        }
    }

    @Override
    protected void onItemViewFocusChange(View itemView, ResVo item, int position, boolean hasFocus) {
        final ScrollTextView textView = itemView.findViewById(R.id.tv_name);

        textView.setTextColor(hasFocus);
        textView.setMyFocus(hasFocus);
    }
}
