/*
 * Lays out a fixed 14-cell artist screen: a title at 0, six artist cards at 1–6, a second title at
 * 7, five scheme images at 8–12 and a "more" cell at 13. getItemViewType returns the position
 * itself, so getItemLayoutId picks each cell's layout from its index and convert branches on the
 * same index. Artists come from the base adapter's list, while the second title and the images
 * come from the PageResponse given to setSchemeData, which redraws every cell. Cells at row ends
 * pin left or right focus to themselves so D-pad movement stops there.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.liyuanhang_ott.ChannelDetector;

import java.util.ArrayList;
import java.util.List;

public class OldManArtistAdapter extends BaseNormalAdapter<ArtistVo> {

    /**
     * Shared Glide options for artist heads, with the default head placeholder and a circle
     * transform, used for every card load in convert.
     */
    private final RequestOptions options = GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default).transform(new GlideCircleTransform());

    /**
     * Null until setSchemeData is called; each reader checks both it and getPage for null.
     */
    private PageResponse mSchemeData;

    public OldManArtistAdapter(Context context, List<ArtistVo> dataList, boolean hasMore) {
        super(context, dataList, hasMore);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Types 0 and 7 are title bars; 1–6 are artist cards, with a separate layout when
        // ChannelDetector reports either of the two checked channels; 8–12 are images; 13 and
        // above use the more layout.
        switch (viewType) {
            case 0:
            case 7:
                return R.layout.item_1_of_1_tv3;
            default:
                if (viewType < 7) {
                    if (ChannelDetector.getInstance().isHangyan()||ChannelDetector.getInstance().isHanyangm()){
                        return R.layout.item_artist_cafe_hangyan;
                    }
                    return R.layout.item_artist_cafe;
                } else if (viewType < 13) {
                    return R.layout.item_1_of_3_image_old;
                } else {
                    return R.layout.item_1_of_3_more_old;
                }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes every cell its own type, so RecyclerView never
        // reuses one slot's view, with its layout, for another slot.
        return position;
    }

    @Override
    protected void onItemViewFocusChange(View itemView, ArtistVo artistVo, int position, boolean hasFocus) {
    }

    @Override
    protected void convert(ViewHolder holder, ArtistVo bean, int position) {
        ImageView mImageView = holder.itemView.findViewById(R.id.iv_image);
        TextView mSectName = holder.itemView.findViewById(R.id.tv_artist_name); //演员名称
        TextView tv_big = holder.itemView.findViewById(R.id.tv_big);
        switch (position) {
            case 0:
            case 7:
                // Title cells cannot take focus, so the D-pad moves past them.
                holder.itemView.setFocusable(false);
                holder.itemView.setFocusableInTouchMode(false);
                tv_big.setText(R.string.local_famous);
                // The second title defaults to home_scheme_title and is replaced by the part of
                // the page notice before the first "&", so a notice "A&B" gives "A"; a notice
                // without "&" keeps the default.
                if (position == 7) {
                    String scheme = holder.itemView.getResources().getString(R.string.home_scheme_title);
                    if (mSchemeData != null && mSchemeData.getPage() != null) {
                        String notice = mSchemeData.getPage().getNotice();
                        if (!TextUtils.isEmpty(notice) && notice.contains("&")) {
                            String tempScheme = notice.split("&", -1)[0];
                            scheme = tempScheme;
                        }
                    }
                    tv_big.setText(scheme);
                }
                break;
            default:
                if (position < 7) {
                    // A null bean leaves the card unbound and also skips its focus limits.
                    if (bean == null) {
                        return;
                    }
                    mSectName.setText(bean.getName());
                    GlideUtils.loadPictureRound(bean.getImage(), mImageView, options);

                    // The first and last artist cards pin left and right focus to themselves.
                    if (position == 1) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (position == 6) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                } else if (position < 13) {
                    // Position 8 maps to pagerecs entry 0 and 12 to entry 4; the size check leaves
                    // an image slot unloaded when fewer than five entries exist.
                    List<ElementVo> pagerecs = mSchemeData == null || mSchemeData.getPage() == null ? null : mSchemeData.getPage().getPagerecs();
                    if (pagerecs != null) {
                        if (position - 8 < pagerecs.size())
                            GlideUtils.loadPicture(pagerecs.get(position - 8)
                                    .getImageVA(), mImageView);
                    }
                    // Images and the more cell form two rows of three, 8–10 and 11–13; position %
                    // 3 is 2 at 8 and 11, the row starts, and 1 at 10, the first row's end.
                    // Position 13 is pinned in the branch below.
                    int temp = position % 3;
                    if (temp == 2) {
                        holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    }
                    if (temp == 1) {
                        holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    }
                } else {
                    // The more cell ends the second row, so its right focus is pinned.
                    tv_big.setText(R.string.more_scheme);
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                }
                break;
        }
    }

    /**
     * Returns the live pagerecs list, or a new empty list when any level is null, so callers never
     * get null.
     */
    public List<ElementVo> getSchemeData() {
        if (mSchemeData == null || mSchemeData.getPage() == null || mSchemeData.getPage().getPagerecs() == null) {
            return new ArrayList<>();
        }
        return mSchemeData.getPage().getPagerecs();
    }

    @Override
    public int getItemCount() {
        // Fixed at 14, whatever the size of the artist list or the number of scheme entries.
        return 14;
    }

    public void setSchemeData(PageResponse schemeData) {
        this.mSchemeData = schemeData;
        notifyDataSetChanged();
    }


}
