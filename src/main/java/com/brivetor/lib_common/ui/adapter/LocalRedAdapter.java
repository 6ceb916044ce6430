/*
 * Renders a fixed strip of seven slots: a title card at position 0 and up to six artist cards,
 * where each artist slot shows element position - 1 of the list given to setAddArtist. Binding
 * hides slots that have no artist and loads circular avatars with shared Glide options. It passes
 * focus changes and clicks to the OnItemListenerAdapter, which must be set before cards are bound.
 * While the adapter is attached to a RecyclerView, a VisibleItemTracker sends an exposure report
 * for each visible artist. setFocusedView makes the matching card request focus when it is next
 * bound.
 */
package com.brivetor.lib_common.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.liyuanhang_ott.ChannelDetector;

import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class LocalRedAdapter extends RecyclerView.Adapter<LocalRedAdapter.ViewHolder> {
    private static final String TAG = "LocalRedAdapter";
    private OnItemListenerAdapter mOnItemListener;
    private List<ArtistVo> mArtistList;
    private List<AlbumVo> mAlbumVoList;
    private int mFocuseditem = -1;
    /**
     * Built once in the constructor with a default head placeholder and a circle transform, and
     * reused for every avatar.
     */
    private final RequestOptions options;
    private BaseActivity mContext;
    private final VisibleItemTracker exposureTracker = new VisibleItemTracker();

    public LocalRedAdapter(BaseActivity context) {
        this.mContext = context;
        context.getResources().getDimension(R.dimen.width_5);
        options = GlideUtils.getRequestOptions(true)
                .placeholder(R.drawable.head_default)
                .transform(new GlideCircleTransform());
    }

    @Override
    public int getItemViewType(int position) {
        // The returned layout id is also the view type; artist cards use a separate layout on
        // channels where ChannelDetector reports isHanyangm or isHangyan.
        if (position == 0) {
            return R.layout.item_1_of_1_title;
        } else {
            if (ChannelDetector.getInstance().isHanyangm() || ChannelDetector.getInstance().isHangyan()) {
                return R.layout.item_artist_cafe_hangyan;
            } else {
                return R.layout.item_artist_cafe;
            }
        }
    }

    /**
     * Converts an adapter position to its artist, returning null for the title slot, a null list,
     * or a position past the end of the list.
     */
    private ArtistVo getArtist(int position) {
        if (position <= 0 || mArtistList == null) {
            return null;
        }
        int index = position - 1;
        if (index < 0 || index >= mArtistList.size()) {
            return null;
        }
        return mArtistList.get(index);
    }

    /**
     * Builds a business-info record from the artist's code and name and sends a click or exposure
     * report under TheatreDetail_Actors. The title falls back to the code when the name is empty.
     * Nothing is sent when the artist is null or both values are empty.
     */
    public static void reportActorItem(boolean isClick, ArtistVo artist) {
        if (artist == null) {
            return;
        }
        String id = TextUtils.isEmpty(artist.getCode()) ? "" : artist.getCode();
        String title = TextUtils.isEmpty(artist.getName()) ? id : artist.getName();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(id)
                .setContentTitle(title)
                .build();
        ReportConstant report = ReportConstant.TheatreDetail_Actors;
        if (isClick) {
            ReportManager.getInstance().reportClick(report.getKey(), title, "art", "", "", "", report.getPositionName(), "", info);
        } else {
            ReportManager.getInstance().reportPv(report.getKey(), title, "art", "", "", "", report.getPositionName(), "", info);
        }
    }

    /**
     * Empties the album list in place and drops the item listener.
     */
    public void clean() {
        if (mAlbumVoList != null) {
            mAlbumVoList.clear();
        }
        mOnItemListener = null;
    }

    public List<ArtistVo> getAddArtist() {
        return mArtistList;
    }

    @Override
    public int getItemCount() {
        // Always seven slots, one title and six artist cards, however many artists were supplied;
        // artists beyond the sixth are never shown.
        return 7;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // getArtist returns null for the title slot and empty slots, so only real artists are
        // reported as exposed.
        exposureTracker.setOnVisibleItemsChangedListener((visiblePositions, itemIds) -> {
            for (Integer position : visiblePositions) {
                ArtistVo artist = getArtist(position);
                if (artist != null) {
                    reportActorItem(false, artist);
                }
            }
        });
        exposureTracker.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The tracker is detached before the adapter releases the RecyclerView, which ends
        // exposure reports.
        exposureTracker.detach();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setAddArtist(List<ArtistVo> artistList) {
        this.mArtistList = artistList;
        notifyDataSetChanged();
    }

    public void setAddLocalRed(List<AlbumVo> albumVoList) {
        this.mAlbumVoList = albumVoList;
        notifyDataSetChanged();
    }

    /**
     * Stores the slot that should take focus and rebinds it, so bindTo calls requestFocus on it.
     */
    public void setFocusedView(int position) {
        this.mFocuseditem = position;
        this.notifyItemChanged(position);
    }

    public void setOnItemListener(OnItemListenerAdapter listener) {
        this.mOnItemListener = listener;
    }

    /**
     * Showing restores wrap-content height and match-parent width; hiding sets the view to GONE
     * and also zeroes both dimensions, so the card takes up no room.
     */
    public void setVisibility(boolean isVisibility, ViewGroup mFlView) {
        ViewGroup.LayoutParams layoutParams = mFlView.getLayoutParams();

        if (isVisibility) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlView.setVisibility(View.VISIBLE);
        } else {
            mFlView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        mFlView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private ScrollTextView mTvName;
        private TextView tv_count;
        private TextView tvTitleone;
        private TextView tv_artist_name;
        private TextView tvBackToHome;
        private RoundedFrameLayout rfItem;
        private TextView tv_big;
        private final View iv_tag;
        private RoundedFrameLayout rfMain;
        private LinearLayout llTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            mTvName = itemView.findViewById(R.id.tv_text);
            tv_count = itemView.findViewById(R.id.tv_count);
            tvTitleone = itemView.findViewById(R.id.tv_big);
            tv_big = itemView.findViewById(R.id.tv_big);
            iv_tag = itemView.findViewById(R.id.iv_tag);
            tvBackToHome = itemView.findViewById(R.id.tv_back_to_home);
            rfItem = itemView.findViewById(R.id.rf_item);
            tv_artist_name = itemView.findViewById(R.id.tv_artist_name);
            rfMain = itemView.findViewById(R.id.main);
            llTitle = itemView.findViewById(R.id.ll_title);

        }


        public void bindTo(int position) {
            // The matching slot requests focus on every bind until setFocusedView picks another
            // slot.
            if (mFocuseditem != -1) {
                if (mFocuseditem == position) {
                    itemView.requestFocus();
                }
            }
            if (position == 0) {
                tvTitleone.setText("当地名家");
            } else {
                // A slot with no artist hides its card and attaches no listeners.
                if (mArtistList == null || position - 1 >= mArtistList.size()) {
                    setVisibility(false, rfItem);
                    return;
                }

                // The first card and the card for the last artist point their outward side focus
                // at a card id, so D-pad focus stops at the ends of the strip.
                if (position == 1) {
                    rfItem.setNextFocusLeftId(rfItem.getId());
                }
                setVisibility(true, rfItem);
                // A null entry still shows an empty card with its listeners attached.
                if (mArtistList.get(position - 1) != null) {
                    tv_artist_name.setText(mArtistList.get(position - 1).getName());
                    GlideUtils.loadPictureRound(mArtistList.get(position - 1).getImage(), mImageView, options);
                }
                if (position == mArtistList.size()) {
                    rfItem.setNextFocusRightId(R.id.rf_item);
                }


                // Both listeners capture this bind's position and tag events with "ArtistCafe";
                // the click passes the artist at position - 1.
                ViewHelper.setOnFocusChangeListener(rfItem, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        mOnItemListener.onChildFocusChange(v, hasFocus, position, "ArtistCafe");
                    }
                });

                rfItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemListener.onItemClick(mArtistList.get(position - 1), position, "ArtistCafe");
                    }
                });
            }
        }


        public ImageView getImageView() {
            return mImageView;
        }
    }


    /**
     * Receives focus and click events from artist cards; the adapter passes an ArtistVo as T in
     * onItemClick.
     */
    public interface OnItemListenerAdapter<T> {
        void onChildFocusChange(View view, boolean hasFocus, int position, String fragmentName);

        void onItemClick(T t, int position, String fragmentName);
    }
}
