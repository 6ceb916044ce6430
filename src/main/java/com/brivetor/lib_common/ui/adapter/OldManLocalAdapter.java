/*
 * Fills a two-section album grid by position: section one is a title at 0, albums at 1–9 and a
 * "more" cell at 10; section two repeats this at 11, 12–20 and 21. The view type is the position,
 * so getItemLayoutId and convert both key on the index. Section names come from the first two
 * SectVo entries given to setSectData, which does not notify, while albums come from the base
 * adapter's list. On focus, a card's label switches between the album name and its subtitle.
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
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

public class OldManLocalAdapter extends BaseNormalAdapter<AlbumVo> {

    /**
     * Only entries 0 and 1 are read, naming section one and section two; each use checks the size
     * first.
     */
    private List<SectVo> mSectData;

    public OldManLocalAdapter(Context context, List<AlbumVo> dataList, boolean hasMore) {
        super(context, dataList, hasMore);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
            case 11:
                return R.layout.item_1_of_1_tv3;
            case 10:
            case 21:
                return R.layout.item_1_of_5_more_old;
            default:
                return R.layout.item_1_of_5_vertical;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public List<SectVo> getSectData() {
        return mSectData;
    }

    public void setSectData(List<SectVo> sectData) {
        // Stores the list without notifying, so names appear only on cells bound afterwards.
        this.mSectData = sectData;
    }

    @Override
    protected void onItemViewFocusChange(View itemView, AlbumVo bean, int position, boolean hasFocus) {
        // Looked up on every focus change; layouts without tv_text skip all of the text handling.
        ScrollTextView scrollText = itemView.findViewById(R.id.tv_text);
        if (scrollText != null) {
            try {
                if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                    // A focused card shows the subtitle when it is not empty, otherwise the name;
                    // an unfocused card shows the name. With an empty name the text stays as it
                    // was bound.
                    scrollText.setText(hasFocus && !TextUtils.isEmpty(bean.getSubTitle()) ? bean.getSubTitle() : bean.getName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            scrollText.setTextColor(hasFocus);
            scrollText.setMyFocus(hasFocus);
        }
    }

    @Override
    protected void convert(ViewHolder holder, AlbumVo bean, int position) {
        ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
        TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
        TextView tv_chbox = holder.itemView.findViewById(R.id.tv_count);
        ImageView mTag = holder.itemView.findViewById(R.id.iv_tag);
        TextView mSingerTv = (ScrollTextView) holder.itemView.findViewById(R.id.tv_text);
        TextView tv_big2 = holder.itemView.findViewById(R.id.tv_big);

        switch (position) {
            case 0:
            case 11:
                holder.itemView.setFocusable(false);
                holder.itemView.setFocusableInTouchMode(false);
                // Position 0 reads sect 0 and needs size > 0, position 11 reads sect 1 and needs
                // size > 1; with a single sect the second title keeps its layout text.
                if (mSectData != null && mSectData.size() > (position == 0 ? 0 : 1)) {
                    String scheme = mContext.getString(R.string.local_red_opera) + mSectData.get(position == 0 ? 0 : 1).getName();
                    tv_big.setText(scheme);
                }
                break;
            case 10:
            case 21:
                if (mSectData != null && mSectData.size() > (position == 10 ? 0 : 1)) {
                    // More cells show the play_more string plus the sect name on the scrolling
                    // label, and the bare sect name on tv_big.
                    String scheme = holder.itemView.getResources().getString(R.string.play_more) + mSectData.get(position == 10 ? 0 : 1).getName();
                    mSingerTv.setText(scheme);
                    String topText = mSectData.get(position == 10 ? 0 : 1).getName();
                    tv_big2.setText(topText);
                }
                break;
            default:
                // Only album slots reach this range; the two titles and two more cells are handled
                // above.
                if ((position > 0 && position < 10) || (position > 11 && position < 21)) {
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.getName()) && mSingerTv != null)
                            mSingerTv.setText(bean.getName());
                    }
                    // A null bean skips the image, score and tag, leaving the card as inflated.
                    if (bean == null)
                        break;
                    // Prefers getImgs().getWh34() and falls back to getImgsec, both with the
                    // vertical placeholder.
                    if (bean.getImgs() != null) {
                        GlideUtils.loadPicture(bean.getImgs().getWh34(), mImageView, false, R.drawable.img_default_vertical);
                    } else {
                        GlideUtils.loadPicture(bean.getImgsec(), mImageView, false, R.drawable.img_default_vertical);
                    }
                    if (tv_chbox != null)
                        BusinessUtils.setScoreAndGather(tv_chbox, bean);
                    if (mTag != null) {
                        // freeLimit 1 shows img_mf_xm; otherwise freeFlag 0 hides the tag and any
                        // other freeFlag shows img_mf_new.
                        mTag.setImageResource(bean.getFreeLimit() == 1 ? R.drawable.img_mf_xm : (bean.getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new));
                        mTag.setVisibility(bean.getFreeLimit() != 1 && bean.getFreeFlag() == 0 ? View.GONE : View.VISIBLE);
                    }
                }
                break;
        }

        // Section one has rows of five, 1–5 and 6–10; position % 5 is 1 at 1 and 6, pinned left,
        // and 0 at 5 and 10, pinned right.
        if (position > 0 && position <= 10) {
            int temp = position % 5;
            if (temp == 1) {
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            }
            if (temp == 0) {
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
        }

        // Section two is shifted by one, rows 12–16 and 17–21; position % 5 is 2 at 12 and 17,
        // pinned left, and 1 at 16 and 21, pinned right.
        if (position > 11 && position <= 21) {
            int temp = position % 5;
            if (temp == 2) {
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            }
            if (temp == 1) {
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
        }
    }

}
