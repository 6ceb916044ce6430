/*
 * Binds sects into two titled groups: a "my sect" title at 0, six cards at 1–6, a "people sect"
 * title at 7, then cards from 8 on in rows of six. Each card shows the name of the SectVo bound at
 * its position. Cards in the first group get six different backgrounds by slot, while every later
 * card uses the third one. Title cells cannot take focus, and row ends pin D-pad focus to
 * themselves.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.SectVo;

import java.util.List;

public class OldManSectAdapter extends BaseNormalAdapter<SectVo> {
    private int mFocusUpId = -1;
    /**
     * The first group indexes these by position - 1; cards after 7 all use index 2.
     */
    private final int[] bgArray = {R.drawable.bg_old_sect_1, R.drawable.bg_old_sect_2, R.drawable.bg_old_sect_3,
            R.drawable.bg_old_sect_4, R.drawable.bg_old_sect_5, R.drawable.bg_old_sect_6};

    public OldManSectAdapter(Context context, List<SectVo> dataList, boolean hasMore) {
        super(context, dataList, hasMore);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
            // Types 0 and 7 are the two title bars; all others are sect cards.
            if (viewType == 0 || viewType == 7) {
                return R.layout.item_1_of_1_tv3;
            }
            return R.layout.item_1_of_4_old_man_sect;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    protected void onItemViewFocusChange(View itemView, SectVo bean, int position, boolean hasFocus) {

    }

    public void setFocusUpId(int mFocusUpId) {
        this.mFocusUpId = mFocusUpId;
    }

    @Override
    protected void convert(ViewHolder holder, SectVo bean, int position) {


        ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
        TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
            // Both title cells are made non-focusable, so the D-pad moves past them.
            if (position == 0) {
                tv_big.setText(R.string.my_sect);
                holder.itemView.setFocusable(false);
                holder.itemView.setFocusableInTouchMode(false);
            } else if (position == 7) {
                tv_big.setText(R.string.people_sect);
                holder.itemView.setFocusable(false);
                holder.itemView.setFocusableInTouchMode(false);
            } else if (position > 0 && position < 7) {

                    tv_big.setText(bean.getName());
                    // Position 3, for example, gets bgArray[2].
                    mImageView.setBackgroundResource(bgArray[position - 1]);
                // Position 1 starts and position 6 ends the first row, pinned left and right.
                if (position == 1) {
                    holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                } else if (position == 6) {
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                }
            } else {
                    tv_big.setText(bean.getName());
                    mImageView.setBackgroundResource(bgArray[2]);
                // Later rows of six run 8–13, 14–19 and so on; position % 6 is 1 at 13, 19 and so
                // on, so each row's last card pins right focus. No left pin is set in this group.
                if (position % 6 == 1) {
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                }
            }
    }

}
