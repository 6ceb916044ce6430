/*
 * Binds a fixed row of four tiles. Tile 0 is a picture taken from the first data element, and the
 * other three get their text and background only from resources, not from the data. setFocusUpId
 * stores a view id that convert applies as the up-focus target of tiles 0 and 1, so it must be set
 * before those tiles bind to take effect. Tiles 1 and 3 point right-focus at themselves.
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

/**
 * <p>Description  : 老年人顶部Adapter
 */
public class OldManTopAdapter extends BaseNormalAdapter<ElementVo> {


    /**
     * View id used as the up-focus target for tiles 0 and 1; it stays -1 until setFocusUpId is
     * called.
     */
    private int mFocusUpId = -1;

    public OldManTopAdapter(Context context, List<ElementVo> datas, boolean useDiff) {
        super(context, datas, useDiff);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_1_of_4_old_man_top;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder bound for one tile is never reused at
        // another position.
        return position;
    }

    @Override
    protected void convert(ViewHolder holder, ElementVo elementVo, int position) {
        ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
        TextView tvBig = holder.itemView.findViewById(R.id.tv_big);
        TextView tvSmall = holder.itemView.findViewById(R.id.tv_small);
        // Tile 0 shows only the image, so both labels are hidden.
        if (position == 0) {
            holder.itemView.setNextFocusUpId(mFocusUpId);
            tvBig.setVisibility(View.GONE);
            tvSmall.setVisibility(View.GONE);
            if (elementVo != null && mDatas != null) {
                // The image comes from mDatas.get(0), not from the bound elementVo, and
                // ad_default_560312 is passed as its default picture.
                GlideUtils.loadPicture(mDatas.get(0).getImageVA(), ivImage, false, R.drawable.ad_default_560312);
            }
        } else if (position == 1) {
            tvBig.setText(R.string.famous);
            tvSmall.setText(R.string.old_famous_desc);
            // Because right-focus points at the item itself, D-pad right does not move focus away
            // from this tile.
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
            holder.itemView.setNextFocusUpId(mFocusUpId);
            ivImage.setBackgroundResource(R.drawable.bg_old_famous);
        } else if (position == 2) {
            tvBig.setText(R.string.my_collection);
            tvSmall.setText(R.string.old_collect_desc);
            ivImage.setBackgroundResource(R.drawable.bg_old_my_collect);
        } else if (position == 3) {
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
            tvBig.setText(R.string.watch_history2);
            tvSmall.setText(R.string.old_his_desc);
            ivImage.setBackgroundResource(R.drawable.bg_old_his);
        }
    }

    @Override
    public int getItemCount() {
        // Always four items, whatever the size of the data list; only tile 0 reads mDatas.
        return 4;
    }

    @Override
    protected void onItemViewFocusChange(View itemView, ElementVo data, int position, boolean hasFocus) {

    }

    /**
     * The new id only reaches tiles 0 and 1 when they are next bound; tiles already bound keep the
     * previous id.
     */
    public void setFocusUpId(int focusUpId) {
        mFocusUpId = focusUpId;
    }
}
