/*
 * A RecyclerView adapter for one header followed by at most ten album posters taken from
 * mlistAlbumVo. Poster positions map to list index position-1. A null or empty list gives no rows
 * at all, not even the header. A VisibleItemTracker is attached while the adapter is on a
 * RecyclerView. Each time the visible items change, it maps the visible positions through getAlbum
 * and sends a page-view report for each album via reportRecommendItem. Focus changes and clicks go
 * to OnItemListenerAdapter with the tag "Commend", and a focused poster shows its subtitle in
 * place of its name.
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

public class AlbumRecommendAdapter extends RecyclerView.Adapter<AlbumRecommendAdapter.ViewHolder> {
    private static final String TAG = "AlbumRecommendAdapter";
    private BaseActivity mContext;
    /**
     * -1 means no stored position. bindTo requests focus for the cell at the stored position when
     * that cell is rebound.
     */
    private int mFocuseditem = -1;  //当前被焦点的view 所在的位置
    private OnItemListenerAdapter mOnItemListener;
    private List<AlbumVo> mlistAlbumVo;
    /**
     * Created once per adapter. It is attached and detached together with the RecyclerView in the
     * two lifecycle callbacks below.
     */
    private final VisibleItemTracker exposureTracker = new VisibleItemTracker();
    private final RequestOptions options;


    public AlbumRecommendAdapter(BaseActivity context) {
        this.mContext = context;
        RequestOptions requestOptions = GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default);
        options = requestOptions.transform(new GlideCircleTransform());
    }

    /**
     * Returns null for the header, for positions past the list, and for index 10 and above, which
     * matches the ten-item cap in getItemCount. For example, position 1 gives index 0, and
     * position 11 gives index 10, which returns null.
     */
    private AlbumVo getAlbum(int position) {
        int index = position - 1; // position=0 为标题
        if (position > 0 && mlistAlbumVo != null && index >= 0 && index < mlistAlbumVo.size() && index < 10) {
            return mlistAlbumVo.get(index);
        } else {
            return null;
        }
    }

    /**
     * The title falls back to the resource code when the album has no name, and nothing is sent
     * when both are empty. Click and page-view reports carry the same key, title, position name
     * and SmartBusinessInfo; only the method differs.
     */
    public static void reportRecommendItem(boolean isClick, AlbumVo albumVo) {
        if (albumVo == null) return;
        final String resourceCode = ReportResourceCodes.of(albumVo);
        final String contentTitle = TextUtils.isEmpty(albumVo.getName()) ? resourceCode : albumVo.getName();
        if (TextUtils.isEmpty(contentTitle)) return;
        SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(resourceCode)
                .setContentTitle(contentTitle).build();
        ReportConstant constant = ReportConstant.TheatreDetail_Recommend;
        if (isClick) {
            ReportManager.getInstance().reportClick(constant.getKey(), contentTitle, "album", "", "", "", constant.getPositionName(), "", smartBusinessInfo);
        } else {
            ReportManager.getInstance().reportPv(constant.getKey(), contentTitle, "album", "", "", "", constant.getPositionName(), "", smartBusinessInfo);
        }
    }

    /**
     * Clears the caller's list in place, because setAddRecommend keeps the reference, and drops
     * the listener. Nothing is notified, so the row count only changes on the next layout.
     */
    public void clean() {
        if (mlistAlbumVo != null) mlistAlbumVo.clear();
        this.mOnItemListener = null;
    }

    /**
     * Example: 14 albums give 1 + min(10, 14) = 11 rows, and 3 albums give 4 rows.
     */
    @Override
    public int getItemCount() {
        if (mlistAlbumVo == null || mlistAlbumVo.isEmpty()) return 0;
        int count = Math.min(10, mlistAlbumVo.size());
        return 1 + count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.item_1_of_1_title;
        } else {
            return R.layout.item_album_recommend_2;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Visible positions include the header, but getAlbum returns null for it, so only album
        // posters are reported.
        exposureTracker.setOnVisibleItemsChangedListener((showItems, itemIds) -> {
            for (Integer index : showItems) {
                AlbumVo albumVo = getAlbum(index);
                if (albumVo != null) {
                    reportRecommendItem(false, albumVo);
                }
            }
        });
        exposureTracker.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stops exposure tracking before the adapter lets go of the view.
        exposureTracker.detach();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setAddRecommend(List<AlbumVo> mlistAlbumVo) {
        this.mlistAlbumVo = mlistAlbumVo;
        notifyDataSetChanged();
    }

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
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // 每行五个海报位的布局
        if (viewType == R.layout.item_album_recommend_2) {
            // Runs only when a holder is created. Recycled holders keep the size set here.
            TmallDetailPosterFit.fitFivePerRow(view, parent);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private ScrollTextView mTvName;
        private TextView tv_count;
        private TextView tvTitleone;
        private TextView tvBackTop;
        private RoundedFrameLayout rf_item;
        private TextView tv_artist_name;
        private final ImageView iv_tag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            mTvName = itemView.findViewById(R.id.tv_text);
            tv_count = itemView.findViewById(R.id.tv_count);
            tvTitleone = itemView.findViewById(R.id.tv_big);
            rf_item = itemView.findViewById(R.id.rf_item);
            tv_artist_name = itemView.findViewById(R.id.tv_artist_name);
            iv_tag = itemView.findViewById(R.id.iv_tag);
            this.tvBackTop = itemView.findViewById(R.id.back_top);
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public void bindTo(int position) {
            // This is where setFocusedView takes effect after notifyItemChanged rebinds the cell.
            if (mFocuseditem != -1 && mFocuseditem == position) {
                itemView.requestFocus();
            }

            if (position == 0) {
                tvTitleone.setText("精彩推荐");
            } else if (position > 0 && position <= 10) {
                //精彩推荐
                ViewHelper.setOnFocusChangeListener(itemView, (v, hasFocus) -> {
                    mTvName.setTextColor(hasFocus);

                    try {
                        if (mlistAlbumVo != null && mlistAlbumVo.size() > 0 && mlistAlbumVo.get(position - 1) != null && !TextUtils.isEmpty(mlistAlbumVo.get(position - 1).getName())) {
                            mTvName.setText(hasFocus && !TextUtils.isEmpty(mlistAlbumVo.get(position - 1).getSubTitle()) ? mlistAlbumVo.get(position - 1).getSubTitle() : mlistAlbumVo.get(position - 1).getName() + "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mTvName.setMyFocus(hasFocus);
                    mOnItemListener.onChildFocusChange(v, hasFocus, position, "Commend");

                });

                try {
                    itemView.setOnClickListener(v -> {
                        // The click is ignored when the list is empty or shorter than this cell's
                        // index. Otherwise the album at position-1 is sent with that index.
                        if (mlistAlbumVo != null && mlistAlbumVo.size() > 0 && position - 1 < mlistAlbumVo.size()) {
                            mOnItemListener.onItemClick(mlistAlbumVo.get(position - 1), position - 1, "Commend");
                        }
                    });

                } catch (Exception e) {
                }

                // Only positions inside the list are filled. A recycled holder at a position past
                // the end keeps whatever it showed before.
                if (mlistAlbumVo != null && position - 1 < mlistAlbumVo.size()) {
                    if (mlistAlbumVo.get(position - 1) != null) {
                        mTvName.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mlistAlbumVo.get(position - 1).getName())) {
                            mTvName.setText(mlistAlbumVo.get(position - 1).getName() + "");
                        }

                        // The poster always uses the getWh34 image from getImgs(), passing
                        // img_default_vertical to GlideUtils.
                        GlideUtils.loadPicture(mlistAlbumVo.get(position - 1).getImgs().getWh34(), mImageView, false, R.drawable.img_default_vertical);
                    }

                    if (tv_count != null) {
                        BusinessUtils.setScoreAndGather(tv_count, mlistAlbumVo.get(position - 1));
                    }

                    // freeLimit 1 gives img_mf_xm. Otherwise freeFlag 0 gives img_mf, and any
                    // other freeFlag gives img_mf_new. The tag is shown only when freeLimit is 1
                    // or freeFlag is non-zero, so img_mf is set but stays hidden.
                    iv_tag.setImageResource(mlistAlbumVo.get(position - 1).getFreeLimit() == 1 ? R.drawable.img_mf_xm : mlistAlbumVo.get(position - 1).getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new);
                    iv_tag.setVisibility(mlistAlbumVo.get(position - 1).getFreeLimit() == 1 || mlistAlbumVo.get(position - 1).getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * T is AlbumVo for clicks from this adapter. position is the list index for clicks and the
     * adapter position for focus changes.
     */
    public interface OnItemListenerAdapter<T> {
        void onItemClick(T data, int position, String TagMsg);
        void onChildFocusChange(View v, boolean isFocus, int position, String TagMsg);
    }
}
