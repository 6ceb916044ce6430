/*
 * Shows a fixed seven-cell row: a non-focusable "my sect" title at 0 and six sect cards at 1–6.
 * The cards take their names from the SectVo list given to setSectData, not from the ElementVo
 * items, and each gets one of six fixed backgrounds by slot. setSectData refreshes only positions
 * 1–6, leaving the title as it is.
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
import com.brivetor.lib_common.bean.vo.SectVo;

import java.util.List;

public class OldManSchemeAdapter extends BaseNormalAdapter<ElementVo> {

    /**
     * Null until setSectData is called; at most its first six entries are shown.
     */
    private List<SectVo> mSectData;

    /**
     * One background per card slot, indexed by position - 1, so it needs six entries to cover
     * slots 1–6.
     */
    private final int[] bgArray = {R.drawable.bg_old_sect_1,R.drawable.bg_old_sect_2,R.drawable.bg_old_sect_3,
            R.drawable.bg_old_sect_4,R.drawable.bg_old_sect_5,R.drawable.bg_old_sect_6};

    public OldManSchemeAdapter(Context context, List<ElementVo> dataList, boolean hasMore) {
        super(context, dataList, hasMore);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Only type 0 is the title; every other type is a sect card.
        if (viewType == 0) {
            return  R.layout.item_1_of_1_tv3;
        }
        return R.layout.item_1_of_4_old_man_sect;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public List<SectVo> getSectData() {
        return mSectData;
    }

    public void setSectData(List<SectVo> sectData) {
        this.mSectData = sectData;
        // Starting at 1 with a count of 6 covers positions 1 through 6, exactly the cards.
        notifyItemRangeChanged(1, 6);
    }

    @Override
    protected void convert(ViewHolder holder, ElementVo bean, int position) {
                ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
                TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
                // The title cell cannot take focus, so the D-pad moves past it.
                if (position == 0) {
                    if (position == 0) tv_big.setText(R.string.my_sect);
                    holder.itemView.setFocusable(false);
                    holder.itemView.setFocusableInTouchMode(false);
                } else if (position < 7) {

                    // Slot n shows sect n-1; slots past the end of the list are left as they are.
                    if (mSectData != null && position - 1 < mSectData.size()) {
                        tv_big.setText(mSectData.get(position - 1).getName());
                        mImageView.setBackgroundResource(bgArray[position - 1]);
                    }
                    // The first and last cards pin left and right focus to themselves.
                    if (position == 1)
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    if (position == 6)
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                }
            }

    @Override
    public int getItemCount() {
        // Fixed at seven, whatever the size of either list.
        return 7;
    }
}
