/*
 * Feeds a RecyclerView with a title row followed by up to five related-album cards. Row 0 is the
 * title, and row n shows list entry n-1. getItemViewType returns layout ids, which
 * onCreateViewHolder inflates directly. Binding wires focus and click callbacks to the item
 * listener, which must be set first. A visibility tracker sends a page-view report as each card
 * scrolls into view.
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
import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.ReportResourceCodes;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 *  Describe : 相关作品
 */
public class AboutAuthorAdapter extends RecyclerView.Adapter<AboutAuthorAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, not copied, so clean() clears that same list object.
     */
    private List<AlbumVo> mlistAlbumVo;
    private BaseActivity mContext;
    /**
     * Row to focus on its next bind; -1 means none.
     */
    private int mFocuseditem = -1;
    /**
     * Glide options with a head_default placeholder and a circle transform, built once in the
     * constructor.
     */
    private final RequestOptions options;

    private AlbumRecommendAdapter.OnItemListenerAdapter mOnItemListener;


    public AboutAuthorAdapter(BaseActivity context) {
        this.mContext = context;
        options = ((RequestOptions) GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default))
                .transform(new GlideCircleTransform());
    }

    /**
     * Maps an adapter position to its album, skipping the title row. Position 0 or any position
     * past the list yields null, and position 3 returns entry 2.
     */
    private AlbumVo getAlbum(int position) {
        if (position > 0 && mlistAlbumVo != null) {
            position--;
            if (position >= 0 && position < mlistAlbumVo.size()) {
                return mlistAlbumVo.get(position);
            }
        }
        return null;
    }

    /**
     * Sends one report for an album, either as a click or as a page view. The content name falls
     * back to the resource code when the album has no name. Nothing is sent when the album is null
     * or both values are empty. The other report fields are passed as empty strings.
     */
    public static void reportRelatedItem(boolean click, AlbumVo albumVo) {
        if (albumVo == null) {
            return;
        }
        String contentId = ReportResourceCodes.of(albumVo);
        String contentName = TextUtils.isEmpty(albumVo.getName()) ? contentId : albumVo.getName();
        if (TextUtils.isEmpty(contentName)) {
            return;
        }
        SmartBusinessInfo data = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(contentId)
                .setContentTitle(contentName)
                .build();

        ReportConstant c = ReportConstant.TheatreDetail_Related;
        if (click) {
            ReportManager.getInstance().reportClick(c.getKey(), contentName, "album",
                    "", "", "", c.getPositionName(), "", data);
        } else {
            ReportManager.getInstance().reportPv(c.getKey(), contentName, "album",
                    "", "", "", c.getPositionName(), "", data);
        }
    }

    /**
     * One holder type serves both the title layout and the card layout, so bindTo must branch on
     * position.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView tvTitleone;
        private RoundedFrameLayout rf_item;
        private final ImageView iv_tag;
        private ScrollTextView mTvName;
        private TextView tv_count;
        private TextView tv_artist_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            mTvName = itemView.findViewById(R.id.tv_text);
            tv_count = itemView.findViewById(R.id.tv_count);
            tvTitleone = itemView.findViewById(R.id.tv_big);
            rf_item = itemView.findViewById(R.id.rf_item);
            tv_artist_name = itemView.findViewById(R.id.tv_artist_name);
            iv_tag = itemView.findViewById(R.id.iv_tag);
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public void bindTo(final int position) {
            // Honours a focus request stored by setFocusedView once this row is bound again.
            if (mFocuseditem != -1 && mFocuseditem == position) {
                itemView.requestFocus();
            }

            if (position == 0) {
                tvTitleone.setText("演员相关作品");
            } else {
                // On focus, the card text switches to the subtitle when one exists and returns to
                // the name on blur. The event is then forwarded with source "about_duct". The item
                // listener must already be set, since it is called without a null check.
                ViewHelper.setOnFocusChangeListener(itemView, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        mTvName.setTextColor(hasFocus);
                        try {
                            if (mlistAlbumVo != null && mlistAlbumVo.size() > 0 && mlistAlbumVo.get(position - 1) != null && !TextUtils.isEmpty(mlistAlbumVo.get(position - 1).getName())) {
                                mTvName.setText(hasFocus && !TextUtils.isEmpty(mlistAlbumVo.get(position - 1).getSubTitle()) ? mlistAlbumVo.get(position - 1).getSubTitle() : mlistAlbumVo.get(position - 1).getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mTvName.setMyFocus(hasFocus);
                        mOnItemListener.onChildFocusChange(view, hasFocus, position, "about_duct");
                    }
                });

                try {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click sends the album and its list index, which is the position
                            // minus one; for example, row 2 sends entry 1.
                            if (mlistAlbumVo != null && mlistAlbumVo.size() > 0 && position - 1 < mlistAlbumVo.size()) {

                                mOnItemListener.onItemClick(mlistAlbumVo.get(position - 1), position - 1, "about_duct");
                            }

                        }
                    });
                } catch (Exception e) {

                }

                if (mlistAlbumVo != null && position - 1 < mlistAlbumVo.size()) {
                    if (mlistAlbumVo.get(position - 1) != null) {
                        mTvName.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mlistAlbumVo.get(position - 1).getName())) {
                            mTvName.setText("" + mlistAlbumVo.get(position - 1).getName());
                        } else {
                            mTvName.setText("");
                        }
                        GlideUtils.loadPicture(mlistAlbumVo.get(position - 1).getImgs().getWh34(), mImageView, false, R.drawable.img_default_vertical);
                    }

                    if (tv_count != null)
                        BusinessUtils.setScoreAndGather(tv_count, mlistAlbumVo.get(position - 1));

                    // freeLimit 1 picks img_mf_xm; otherwise freeFlag 0 picks img_mf and any other
                    // freeFlag picks img_mf_new. The next line hides the tag when freeLimit is not
                    // 1 and freeFlag is 0, so img_mf is set but never shown. For example,
                    // freeLimit 0 with freeFlag 2 shows img_mf_new.
                    iv_tag.setImageResource(mlistAlbumVo.get(position - 1).getFreeLimit()==1? R.drawable.img_mf_xm : (mlistAlbumVo.get(position - 1).getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new));
                    iv_tag.setVisibility(mlistAlbumVo.get(position - 1).getFreeLimit() != 1 && mlistAlbumVo.get(position - 1).getFreeFlag() == 0 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }


    /**
     * Clears the held list and drops the listener without sending a change notification.
     */
    public void clean() {
        if (mlistAlbumVo != null) {
            mlistAlbumVo.clear();
        }

        mOnItemListener = null;
    }

    @Override
    public int getItemCount() {
        if (mlistAlbumVo != null && mlistAlbumVo.size() > 0) {
            // The title plus at most five cards: 8 albums give 6 rows and 3 give 4. An empty or
            // null list gives 0, so no title is shown either.
            return 1 + Math.min(mlistAlbumVo.size(), 5);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout resource ids double as view types, so onCreateViewHolder can inflate viewType
        // directly.
        if (position == 0) {
            return R.layout.item_1_of_1_title;
        } else {

            return R.layout.item_album_recommend_2;
        }

    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only rows entering view are reported. getAlbum drops the title row.
        exposureTracker.setOnVisibleItemsChangedListener((positions, itemIds) -> {
            for (Integer i : positions) {
                AlbumVo albumVo = getAlbum(i);
                if (albumVo != null) {
                    reportRelatedItem(false, albumVo);
                }
            }
        });
        exposureTracker.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        exposureTracker.detach();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Initialised with the instance, before the constructor body runs, so it exists by the time
     * the adapter is attached even though it is declared down here.
     */
    private final VisibleItemTracker exposureTracker = new VisibleItemTracker();

    /**
     * Stores the given list and redraws every row.
     */
    public void setAddRecommend(List<AlbumVo> mListAlbumVo) {
        mlistAlbumVo = mListAlbumVo;
        notifyDataSetChanged();
    }

    /**
     * Records the row to focus and rebinds only that row, where bindTo requests focus.
     */
    public void setFocusedView(int position) {
        this.mFocuseditem = position;
        notifyItemChanged(position);
    }

    public void setOnItemListener(AlbumRecommendAdapter.OnItemListenerAdapter mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Only card rows go through fitFivePerRow before the holder is built; the title row keeps
        // its inflated size.
        if (viewType == R.layout.item_album_recommend_2) {
            TmallDetailPosterFit.fitFivePerRow(view, parent);
        }
        return new ViewHolder(view);
    }

    /**
     * Callback contract for item clicks and focus changes, each tagged with a source-page string.
     */
    public interface OnItemListenerAdapter<T> {
        /**
         * item点击事件
         *
         * @param item     实体类
         * @param position 位置
         */
        public void onItemClick(T item, int position, String sourcePage);

        /**
         * item焦点变化事件
         *
         * @param view     当前焦点的view
         * @param position 当前获取焦点的position
         */
        public void onChildFocusChange(View view, boolean hasFocus, int position, String sourcePage);
    }
}
