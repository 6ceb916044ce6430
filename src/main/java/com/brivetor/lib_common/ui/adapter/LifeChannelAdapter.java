/*
 * Lays out a page of ElementVo cards in fixed bands of positions and limits D-pad focus at the
 * ends of each band. The band boundaries depend on whether the page response holds three extrecs.
 * The extrecs list is read once from the PageResponse in the constructor, so the response must
 * already carry a page. getItemLayoutId picks the card shape for a position, and convert fills the
 * image or title and adjusts focus. Both use the same band boundaries, so a change to one must be
 * made in the other too.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.List;

public class LifeChannelAdapter extends BaseNormalAdapter<ElementVo> {
    private List<ElementVo> extrecs;
    private PageResponse mPageResponse;
    private int mFocusUpId = -1;

    public LifeChannelAdapter(Context context, List<ElementVo> mDatas, boolean hasHeader, PageResponse pageResponse) {
        super(context, mDatas, hasHeader);
        this.mPageResponse = pageResponse;
        // Only the size of this list is used, to choose between the three-item band arrangement
        // and the other one.
        this.extrecs = pageResponse.getPage().getExtrecs();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is never reused at a position with
        // a different layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setFocusUpId(int mFocusUpId) {
        this.mFocusUpId = mFocusUpId;
    }


    @Override
    protected int getItemLayoutId(int position) {
        // With three extrecs, positions 0-1 are half width, 2-5 quarter width, 6, 10 and 17
        // full-width rows, 7-9 and 11-16 third width, and the rest fifth width. Otherwise the
        // full-width rows move to 6, 13 and 20 and the third-width bands to 7-12 and 14-19.
        if (extrecs.size() == 3) {
            if (position <= 1) {
                return R.layout.item_1_of_2_img_life;
            } else if (position <= 5) {
                return R.layout.item_1_of_4_square_life;
            } else if (position == 6 || position == 10 || position == 17) {
                return R.layout.item_1_of_1_tv;
            } else if (position > 6 && position <= 9) {
                return R.layout.item_1_of_3_image_life;
            } else if (position > 10 && position <= 16) {
                return R.layout.item_1_of_3_image_life;
            } else {
                return R.layout.item_1_of_5_square_life;
            }
        } else {
            if (position <= 1) {
                return R.layout.item_1_of_2_img_life;
            } else if (position <= 5) {
                return R.layout.item_1_of_4_square_life;
            } else if (position == 6 || position == 13 || position == 20) {
                return R.layout.item_1_of_1_tv;
            } else if (position > 6 && position <= 12) {
                return R.layout.item_1_of_3_image_life;
            } else if (position > 13 && position <= 19) {
                return R.layout.item_1_of_3_image_life;
            } else {
                return R.layout.item_1_of_5_square_life;
            }
        }

    }


    @Override
    protected void onItemViewFocusChange(View itemView, ElementVo model, int position, boolean hasFocus) {

    }

    @Override
    protected void convert(ViewHolder holder, ElementVo itemData, int position) {
        ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
        TextView textView = holder.itemView.findViewById(R.id.tv_big);
        if (mImageView != null) {
            GlideUtils.loadPicture(itemData.getImageVA(), mImageView, false);
        }
        // Cards that have a big text view are made unfocusable, so focus skips them and only image
        // cards can take it.
        if (textView != null) {
            textView.setText(itemData.getImgDesA());
            holder.itemView.setFocusable(false);
        }

        // Pointing a focus direction at the view's own id stops D-pad focus from leaving the band
        // sideways. Positions 0 and 2 are left ends, 1 and 5 are right ends, and 0 and 1 also send
        // up-focus to the id from setFocusUpId.
        if (position == 0) {
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            holder.itemView.setNextFocusUpId(mFocusUpId);
        } else if (position == 1) {
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
            holder.itemView.setNextFocusUpId(mFocusUpId);
        } else if (position == 2) {
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        } else if (position == 5) {
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        }

        // With three extrecs the band ends are found by modulo. In 7-9, 7 (7 % 3 == 1) is a left
        // end and 9 a right end. In 11-16, 11 and 14 start rows and 13 and 16 end them. Beyond
        // that, 18 and 23 start rows and 22 and 27 end them.
        if (extrecs.size() == 3) {
            if (position > 6) {
                if (position <= 9) {
                    if (position % 3 == 1) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (position % 3 == 0) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                } else if (position > 10 && position <= 16) {
                    if (position % 3 == 2) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (position % 3 == 1) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                } else {
                    if (position % 5 == 3) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (position % 5 == 2) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                }
            }
        }

        // The six-extrecs case does the same with shifted bands: 7 and 10 are left ends and 9 and
        // 12 right ends, then 14/17 and 16/19, then 21/26 and 25/30. Sizes other than three and
        // six get only the rules for positions 0 to 5.
        if (extrecs.size() == 6) {
            if (position > 6) {
                if (position <= 12) {
                    if (position % 3 == 1) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (position % 3 == 0) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                } else if (position > 13 && position <= 19) {
                    if (position % 3 == 2) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (position % 3 == 1) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                } else {
                    if (position % 5 == 1) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (position % 5 == 0) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                }
            }
        }
    }
}
