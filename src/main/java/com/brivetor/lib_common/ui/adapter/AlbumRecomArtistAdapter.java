/*
 * A RecyclerView adapter for a fixed grid of up to 16 cells in two sections. Position 0 is the
 * first header, positions 1–8 show albums from mlistAlbumVo at index position-1, position 9 is the
 * second header, and positions 10–15 show artists from mDataList at index position-10. Each view
 * type is a layout resource id, so onCreateViewHolder inflates the type directly. Focus changes
 * and clicks are forwarded to OnItemListenerAdapter with the tag "Commend" or "ArtistCafe".
 * setFocusedView stores a position that bindTo focuses again when that cell is rebound.
 */
package com.brivetor.lib_common.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.liyuanhang_ott.ChannelDetector;

import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class AlbumRecomArtistAdapter extends RecyclerView.Adapter<AlbumRecomArtistAdapter.ViewHolder> {
    private static final String TAG = "AlbumRecommendAdapter";
    private BaseActivity mContext;
    /**
     * -1 means no stored position. It is only read in bindTo, so it takes effect after
     * notifyItemChanged rebinds that cell.
     */
    private int mFocuseditem = -1;  //当前被焦点的view 所在的位置
    private OnItemListenerAdapter mOnItemListener;
    private List<ArtistVo> mDataList;
    private List<AlbumVo> mlistAlbumVo;
    /**
     * A circle-cropped request with the default head placeholder, used only for artist images at
     * positions 10–15.
     */
    private final RequestOptions options;


    public AlbumRecomArtistAdapter(BaseActivity context) {
        this.mContext = context;
        RequestOptions requestOptions = GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default);
        options = requestOptions.transform(new GlideCircleTransform());
    }


    /**
     * Both lists are cleared in place. Because the setters keep the caller's list references, this
     * also empties the caller's lists, and both must have been set before this call. No notify is
     * sent.
     */
    public void clean() {
        this.mDataList.clear();
        this.mlistAlbumVo.clear();
        this.mOnItemListener = null;
    }

    /**
     * The count ignores the size of the album list. 9 covers the header plus album cells 1–8. 16
     * adds the header at 9 and the six artist cells 10–15. Album cells past the end of the list
     * are bound without data.
     */
    @Override
    public int getItemCount() {
        if (mDataList == null || mDataList.size() <= 0) {
            return 9;
        } else {
            return 16;
        }
    }

    /**
     * Album cells use two layouts: positions 1–3 and positions 4–8. The artist layout also depends
     * on which channel ChannelDetector reports.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.item_1_of_1_tv2;
        } else if (position > 0 && position <= 3) {
            return R.layout.item_album_recommend;
        } else if (position > 3 && position <= 8) {
            return R.layout.item_album_recommend_2;
        } else if (position == 9) {
            return R.layout.item_1_of_1_tv2;
        } else {
            if (ChannelDetector.getInstance().isHangyan() || ChannelDetector.getInstance().isHanyangm()) {
               return R.layout.item_artist_cafe_hangyan;
            } else {
                return R.layout.item_artist_cafe;
            }
        }
    }

    /**
     * The whole data set is refreshed because giving a non-empty artist list raises the count from
     * 9 to 16.
     */
    public void setAddArtist(List<ArtistVo> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    public void setAddRecommend(List<AlbumVo> mlistAlbumVo) {
        this.mlistAlbumVo = mlistAlbumVo;
        notifyDataSetChanged();
    }

    /**
     * notifyItemChanged rebinds only this position, and that rebind is where bindTo calls
     * requestFocus.
     */
    public void setFocusedView(int position) {
        this.mFocuseditem = position;
        notifyItemChanged(position);
    }

    public void setOnItemListener(OnItemListenerAdapter itemListener) {
        this.mOnItemListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private ScrollTextView mTvName;
        private TextView tv_count;
        private TextView tvTitleone;
        private TextView tvTitletwo;
        private RoundedFrameLayout rf_item;
        private TextView tv_artist_name;
        private final ImageView iv_tag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            mTvName = itemView.findViewById(R.id.tv_text);
            tv_count = itemView.findViewById(R.id.tv_count);
            tvTitleone = itemView.findViewById(R.id.tv_big);
            tvTitletwo = itemView.findViewById(R.id.tv_small);
            rf_item = itemView.findViewById(R.id.rf_item);
            tv_artist_name = itemView.findViewById(R.id.tv_artist_name);
            iv_tag = itemView.findViewById(R.id.iv_tag);
        }

        public ImageView getImageView() {
            return mImageView;
        }

        /**
         * The branches follow the same position ranges as getItemViewType, so each branch only
         * touches views found in that position's layout.
         */
        public void bindTo(int position) {
            if (mFocuseditem != -1 && mFocuseditem == position) {
                itemView.requestFocus();
            }

            if (position == 0) {
                tvTitleone.setText("精彩推荐");
                tvTitletwo.setText("想你想看");
            } else if ((position > 0 && position <= 3) || (position > 3 && position <= 8)) {
                //精彩推荐
                if (position == 8) {
                    itemView.setNextFocusRightId(R.id.main);
                } else {
                    itemView.setNextFocusRightId(View.NO_ID);
                }

                // Focus events are forwarded without a null check, so setOnItemListener must be
                // called before any album cell can take focus.
                ViewHelper.setOnFocusChangeListener(itemView, (v, hasFocus) -> {
                    mTvName.setTextColor(hasFocus);
                    mTvName.setMyFocus(hasFocus);
                    mOnItemListener.onChildFocusChange(v, hasFocus, position, "Commend");
                });

                itemView.setOnClickListener(v -> {
                    // The click is ignored when the list is shorter than the cell. For example,
                    // position 3 sends item 2, but only when the list has at least 3 entries.
                    if (mlistAlbumVo != null && position - 1 < mlistAlbumVo.size()) {
                        mOnItemListener.onItemClick(mlistAlbumVo.get(position - 1), position - 1, "Commend");
                    }
                });

                if (mlistAlbumVo != null && position - 1 < mlistAlbumVo.size()) {
                    if (mlistAlbumVo.get(position - 1) != null) {
                        mTvName.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mlistAlbumVo.get(position - 1).getName())) {
                            mTvName.setText(mlistAlbumVo.get(position - 1).getName() + "");
                        }
                        // Positions 4–8 use the getWh34 image from getImgs(), and positions 1–3
                        // use getImg(), matching the two album layouts.
                        if (position >= 4) {
                            GlideUtils.loadPicture(mlistAlbumVo.get(position - 1).getImgs().getWh34(), mImageView, true);
                        } else {
                            GlideUtils.loadPicture(mlistAlbumVo.get(position - 1).getImg(), mImageView, true);
                        }
                    }

                    if (tv_count != null) {
                        BusinessUtils.setScoreAndGather(tv_count, mlistAlbumVo.get(position - 1));
                    }

                    // freeLimit 1 gives img_mf_xm. Otherwise freeFlag 0 gives img_mf, and any
                    // other freeFlag gives img_mf_new. The visibility rule hides the img_mf case,
                    // so the tag only shows for img_mf_xm or img_mf_new.
                    iv_tag.setImageResource(mlistAlbumVo.get(position - 1).getFreeLimit() == 1 ? R.drawable.img_mf_xm : mlistAlbumVo.get(position - 1).getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new);
                    iv_tag.setVisibility(mlistAlbumVo.get(position - 1).getFreeLimit() == 1 || mlistAlbumVo.get(position - 1).getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
                }
            } else if (position == 9) {
                tvTitleone.setText("相关大咖");
                tvTitletwo.setText("大咖邀你来看戏");
            } else if (position > 9 && position <= 15) {
                //相关大咖
                if (mDataList != null && mDataList.size() > 0) {
                    itemView.setVisibility(View.VISIBLE);
                    // With 3 artists, positions 10–12 are filled and rf_item is hidden at 13–15,
                    // while the outer cell stays visible to keep the grid shape.
                    if (position - 10 < mDataList.size()) {
                        rf_item.setVisibility(View.VISIBLE);
                        if (mDataList.get(position - 10) != null) {
                            tv_artist_name.setText(mDataList.get(position - 10).getName() + "");
                            GlideUtils.loadPictureRound(mDataList.get(position - 10).getImage(), mImageView, options);
                        }
                        // On the last real artist, right focus targets the id rf_item instead of
                        // moving to the next cell.
                        if (position - 10 == mDataList.size() - 1) {
                            rf_item.setNextFocusRightId(R.id.rf_item);
                        }
                    } else {
                        rf_item.setVisibility(View.GONE);
                    }

                    // These listeners are attached even when rf_item is hidden. A click looks up
                    // mDataList at position-10 with no bounds check.
                    ViewHelper.setOnFocusChangeListener(rf_item, (v, hasFocus) -> {
                        mOnItemListener.onChildFocusChange(v, hasFocus, position, "ArtistCafe");
                    });

                    rf_item.setOnClickListener(v -> {
                        mOnItemListener.onItemClick(mDataList.get(position - 10), position - 10, "ArtistCafe");
                    });
                } else {
                    itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * T is AlbumVo for "Commend" events and ArtistVo for "ArtistCafe" events. TagMsg tells which
     * section sent the event, and position is the list index for clicks but the adapter position
     * for focus changes.
     */
    public interface OnItemListenerAdapter<T> {
        void onItemClick(T data, int position, String TagMsg);
        void onChildFocusChange(View v, boolean isFocus, int position, String TagMsg);
    }
}
