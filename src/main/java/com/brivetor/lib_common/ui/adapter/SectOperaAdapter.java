/*
 * Binds AlbumVo items into a sectioned grid whose layout depends on absolute position: positions
 * 0–5 are landscape posters in rows of three, position 6 is a non-focusable title row, and
 * positions from 7 on are portrait posters in rows of five. Because getItemViewType returns the
 * position itself, onCreateViewHolder receives the position as viewType and can size posters per
 * section before binding. convert sets focus edges, text, images and free tags, and reports a page
 * view for each poster once per resource code and position. refresh clears that record so a new
 * data set reports again. setFocusUpId, setSectCode and setSectName only store values that convert
 * reads at bind time.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.ElementType;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.ReportResourceCodes;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.liyuanhang_ott.ChannelDetector;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SectOperaAdapter extends BaseNormalAdapter<AlbumVo> {

    /**
     * Target for upward focus from the first row; -1 equals View.NO_ID, so until setFocusUpId is
     * called no explicit upward target is set.
     */
    private int mFocusUpId = -1;
    private String sectCode;
    private String sectName;
    /**
     * Holds keys made of resource code + "|" + position that were already reported; rebinding the
     * same item at the same position finds its key and sends nothing.
     */
    private final Set<String> reportedFingerprints = new HashSet<>();
    public SectOperaAdapter(Context context, List<AlbumVo> data, boolean useAnimation) {
        super(context, data, useAnimation);
    }

    /**
     * Only acts when isTmallcc() is true and skips the title row (viewType 6, which equals
     * position 6). It needs a positive fixed width in the item's layout params; MATCH_PARENT and
     * WRAP_CONTENT are negative, so the method returns without changes.
     */
    private void keepSectPosterRatioOnTmall(View itemView, int viewType) {
        if (itemView == null || !ChannelDetector.getInstance().isTmallcc() || viewType == 6) {
            return;
        }

        View imageCover = itemView.findViewById(R.id.cv_image);
        ViewGroup.LayoutParams itemLp = itemView.getLayoutParams();
        if (imageCover == null
                || imageCover.getLayoutParams() == null
                || itemLp == null
                || itemLp.width <= 0) {
            return;
        }

        // poster height as a fraction of the item width
        float aspectRatio = viewType <= 5 ? 0.5591398F : 1.3417722F;
        // Worked example: a landscape item 300 px wide gets a cover of 300 × 0.5591398 ≈ 167.7,
        // rounded to 168 px; a portrait item 158 px wide gets 158 × 1.3417722 ≈ 212.0, so 212 px.
        imageCover.getLayoutParams().height = Math.round(itemLp.width * aspectRatio);

        View imageView = itemView.findViewById(R.id.iv_image);
        // CENTER_CROP fills the resized cover and crops the overflow instead of stretching the
        // picture to the new height.
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class inflates the layout first, so the item view and its layout params exist
        // before the ratio is applied.
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        keepSectPosterRatioOnTmall(viewHolder.itemView, viewType);
        return viewHolder;
    }

    @Override
    protected int getItemLayoutId(int position) {
        // Example: position 4 gets the three-per-row layout, position 6 the title layout and
        // position 9 the five-per-row vertical layout.
        return position <= 5 ?
                R.layout.item_1_of_3_without_title : position == 6 ? R.layout.item_1_of_1_sect_title :
                R.layout.item_1_of_5_vertical;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type per position, so a holder is only reused for the same position
        // and the sizing applied when it was created stays correct.
        return position;
    }

    @Override
    public void refresh(Collection<AlbumVo> data) {
        // Cleared before the base refresh so items in the new data are reported even when their
        // code and position match earlier ones.
        reportedFingerprints.clear();
        super.refresh(data);
    }

    public void setFocusUpId(int id) {
        mFocusUpId = id;
    }

    public void setSectCode(String code) {
        sectCode =code;
    }

    public void setSectName(String name) {
        sectName = name;
    }

    @Override
    protected void convert(ViewHolder holder, AlbumVo item, int position) {
        final ImageView ivImage=holder.itemView.findViewById(R.id.iv_image);
        final TextView tvCount=holder.itemView.findViewById(R.id.tv_count);
        final ImageView ivTag=holder.itemView.findViewById(R.id.iv_tag);
        final ScrollTextView tvText=holder.itemView.findViewById(R.id.tv_text);
        final TextView tvTitle=holder.itemView.findViewById(R.id.tv_big);

        // Positions 0–2 form the first row, whose upward focus goes to the stored target.
        if (position <= 2) {
            holder.itemView.setNextFocusUpId(mFocusUpId);
        }

        if (position <= 5) {
            // In rows of three, column 0 (positions 0 and 3) points left focus at itself and
            // column 2 (positions 2 and 5) points right focus at itself, so focus stays put at the
            // row edges.
            switch (position % 3) {
                case 0:
                    holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    break;
                case 2:
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    break;
            }
        }else{
            // Rows of five start at position 7, so remainder 2 marks the left column (7, 12, 17)
            // and remainder 1 marks the right column (11, 16). Position 6 also lands here with
            // remainder 1, but it is made non-focusable below.
            switch (position % 5) {
                case 2:
                    holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                    break;
                case 1:
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                    break;
            }

            // On focus the text shows the subtitle when one exists and otherwise the name; on blur
            // it returns to the name. Exceptions thrown while updating are printed and not
            // rethrown.
            ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        if(item != null && !TextUtils.isEmpty(item.getName())) {
                            if (tvText != null) {
                                String content;
                                if (hasFocus && !TextUtils.isEmpty(item.getSubTitle())) {
                                    content = item.getSubTitle();
                                } else {
                                    content = item.getName();
                                }

                                tvText.setText(content);
                                tvText.setMyFocus(hasFocus);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        // The initial text is the name; an empty name leaves the view's text unchanged.
        if (item != null && !TextUtils.isEmpty(item.getName())) {
            if (tvText != null) {
                tvText.setText(item.getName());
            }
        }

        // No report data is built for the title row. ExtAttr2 is the index within the section:
        // positions 0–5 keep their value, and from 7 on, 7 is subtracted, so position 9 gives "2".
        // The max with 0 keeps the value non-negative.
        SmartBusinessInfo info = position != 6?new SmartBusinessInfo.Builder().setContentType("\u620f\u66f2")
                .setContentId(ReportResourceCodes.of(item)).setContentTitle(item.getName())
                .setAlbumId(item.getCode()).setAlbumName(item.getName())
                .setCategoryName("").setAuthorId(item.getArtistCode())
                .setAuthorName(item.getArtistName()).setAuthorType(item.getSect())
                .setExtAttr1("0").setExtAttr2(String.valueOf(position <= 5 ? position : Math.max(0, position - 7)))
                .build():null;

        if (position <= 5) {
            // Landscape rows prefer the wh169 image from getImgs() and fall back to getImg() when
            // getImgs() is null.
            if(item.getImgs()!=null) {
                GlideUtils.loadPicture(item.getImgs().getWh169(), ivImage, false);
            }else GlideUtils.loadPicture(item.getImg(), ivImage, false);
            String reportToken = ReportResourceCodes.of(item) + "|" + position;
            // add returns false for a key already in the set, so the page view is sent only on the
            // first bind since the last refresh.
            if (reportedFingerprints.add(reportToken)) {
                ReportManager.getInstance().reportPv(
                        ReportConstant.genreShoupingPosition(this.sectCode),
                        item.getName(),
                        ElementType.ALBUM.getId(),
                        this.sectCode,
                        this.sectName,
                        "",
                        ReportConstant.genreShoupingName(this.sectName),
                        "",
                        info
                );
            }
        } else if (position == 6) {
            // The title row is excluded from focus, so focus navigation passes over it between the
            // two grids.
            holder.itemView.setFocusable(false);
            holder.itemView.setFocusableInTouchMode(false);
            tvTitle.setText(R.string.sect_title);
        } else {
            // Portrait rows use wh34 or, when getImgs() is null, getImgsec(), with a vertical
            // placeholder drawable.
            if(item.getImgs()!=null) {
                GlideUtils.loadPicture(item.getImgs().getWh34(), ivImage, false,R.drawable.img_default_vertical);
            }else GlideUtils.loadPicture(item.getImgsec(), ivImage, false,R.drawable.img_default_vertical);
            String reportToken = ReportResourceCodes.of(item) + "|" + position;
            if (reportedFingerprints.add(reportToken)) {
                ReportManager.getInstance().reportPv(
                        ReportConstant.genreClassPosition(this.sectCode),
                        item.getName(),
                        ElementType.ALBUM.getId(),
                        this.sectCode,
                        this.sectName,
                        "",
                        ReportConstant.genreClassName(this.sectName),
                        "",
                        info
                );
            }
        }
        if (tvCount != null) {
            BusinessUtils.setScoreAndGather(tvCount, item);
        }
        if (ivTag != null) {
            // A freeLimit of 1 selects img_mf_xm; otherwise a freeFlag of 0 selects img_mf and any
            // other value selects img_mf_new.
            int res = item.getFreeLimit()==1?R.drawable.img_mf_xm:item.getFreeFlag() == 0 ? R.drawable.img_mf:R.drawable.img_mf_new;
            ivTag.setImageResource(res);

            // The tag shows only for a freeLimit of 1 or a nonzero freeFlag, so the img_mf case
            // set above stays hidden. Example: freeLimit 0 with freeFlag 2 shows img_mf_new.
            boolean visible = item.getFreeLimit()==1 || item.getFreeFlag() != 0;
            ivTag.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onItemViewFocusChange(View itemView, AlbumVo item, int position, boolean hasFocus) {
        final ScrollTextView tvText=itemView.findViewById(R.id.tv_text);

        if(tvText!=null) {
            tvText.setTextColor(hasFocus);
            tvText.setMyFocus(hasFocus);
        }
    }
}
