/*
 * Feeds a fixed-length RecyclerView page for one opera genre: three wide album posters, five
 * square posters, an optional header with six round artist tiles, a second header with six split
 * album tiles, and a bottom row. getItemViewType maps each position to a layout resource, and
 * onCreateViewHolder inflates that resource as is. ViewHolder then either binds pictures from
 * mLocalRes, mArtistList or mRandList, or writes header and footer text; which one depends on
 * whether the layout has an iv_image view. The list setters bump mDataVersion when they take data,
 * so onBindViewHolder's skip check lets the new data through. setItemCount drops the artist
 * section and pulls the second header up to position 8. Tile clicks log a PageOnclickRecordBean on
 * the hosting BaseActivity and then start a detail activity.
 */
package com.brivetor.lib_common.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.BackToTopEvent;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.record.HomeRecommendRecord;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.SpannableStringUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpecialOperaAdapter extends RecyclerView.Adapter<SpecialOperaAdapter.ViewHolder> {

    /**
     * Used for colors and cast to BaseActivity in the footer click listeners, so it must be an
     * Activity context that extends BaseActivity.
     */
    private Context mContext;
    /**
     * Spliced into header, footer and click-log texts and read only at bind or click time; mSect
     * only reaches openOperaListActivity.
     */
    private String mName;
    private String mSect;
    private List<ArtistVo> mArtistList;
    private List<AlbumVo> mLocalRes;
    private List<AlbumVo> mRandList;
    /**
     * Default of 23 rows: positions 0-21 hold the sections and 22 the bottom row.
     */
    private int mItemCount = 23;
    /**
     * Circle-cropped Glide options with a default-head placeholder, shared by every artist tile.
     */
    private final RequestOptions options;

    /**
     * 8 while the artist section exists; setItemCount sets it to 0, which turns off the artist
     * branches in getItemViewType and setLeftAndRightText.
     */
    private int mArtistPosStart;
    /**
     * Position of the second header; its six split album tiles follow at mRandPosStart+1 to
     * mRandPosStart+6.
     */
    private int mRandPosStart;
    /**
     * Given to setNextFocusUpId on rows 0-2, so pressing up from the first row moves to that view;
     * View.NO_ID leaves no target.
     */
    private int mFocusUpId = View.NO_ID;
    /**
     * Raised by each data setter, so holders bound before the new data are bound again.
     */
    private int mDataVersion;

    public SpecialOperaAdapter(Context context) {
        mContext = context;
        options = GlideUtils.getRequestOptions(true)
                .placeholder(R.drawable.head_default)
                .transform(new GlideCircleTransform());
        mArtistPosStart = 8;
        mRandPosStart = 15;
    }

    /**
     * No notify is issued here; rows 0-2 pick up the new id the next time they are bound.
     */
    public void setFocusUpId(int focusUpId) {
        mFocusUpId = focusUpId;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setArtistList(List<ArtistVo> data) {
        // A null list is ignored, leaving the previous artists and data version in place.
        if (data == null) {
            return;
        }
        mArtistList = data;
        mDataVersion++;
        notifyDataSetChanged();
    }

    /**
     * No notify here; the new name only shows when rows are bound again, and the version check
     * keeps unchanged rows from rebinding.
     */
    public void setNameAndSect(String name, String sect) {
        mName = name;
        mSect = sect;
    }

    /**
     * data must not be null, because data.size() sets the notified range. Only rows 0 to
     * data.size()-1 are notified: with 8 albums, rows 0-7 rebind.
     */
    public void setLocalRes(List<AlbumVo> data) {
        mLocalRes = data;
        mDataVersion++;
        notifyItemRangeChanged(0, data.size());
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setRandList(List<AlbumVo> data) {
        // Null is accepted; bindTo then skips the split-tile block.
        mRandList = data;
        mDataVersion++;
        notifyDataSetChanged();
    }

    /**
     * Switches to the layout without artists, without notifying. From the constructor's 15,
     * mRandPosStart becomes 8, so position 8 is the second header and 9-14 are split tiles. Each
     * call subtracts another 7. With count 16, position 15 is the bottom row.
     */
    public void setItemCount(int count) {
        mItemCount = count;
        mRandPosStart -= 7;
        mArtistPosStart = 0;
    }

    /**
     * Asks for one row to rebind; onBindViewHolder still skips it when the same holder was last
     * bound there at the current data version, unless the position is 8.
     */
    public void setItemPosition(int position){
        notifyItemRangeChanged(position,1);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so the last position always gets the bottom layout, even when mItemCount
        // is smaller than the sections need; the layout ID itself serves as the view type.
        if (position == mItemCount - 1) {
            // 底部布局
            return R.layout.item_1_of_1_bottom;
        } else if (position <= 2) {
            // 普通布局
            return R.layout.item_1_of_3;
        } else if (position <= 7) {
            // 普通布局(正方形海报)
            return R.layout.item_1_of_5_square;
        } else if (mArtistPosStart == 8 && position == 8) {
            // Artist header, only while mArtistPosStart is 8; after setItemCount these branches
            // are skipped, and position 8 falls through to the mRandPosStart check.
            return R.layout.item_1_of_1_tv2;
        } else if (mArtistPosStart == 8 && position <= 14) {
            // Positions 9-14 are round artist tiles.
            return R.layout.item_1_of_6_circle;
        } else if (position == mRandPosStart) {
            // Second header: 15 by default, 8 after setItemCount.
            return R.layout.item_1_of_1_tv2;
        } else if (position <= mRandPosStart + 6) {
            // Six split album tiles, 16-21 by default.
            return R.layout.item_1_of_3_split;
        } else {
            // 底部布局
            return R.layout.item_1_of_1_bottom;
        }
    }

    public String getName() {
        return mName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 绑定上键
        if (position <= 2) {
            // Done before the skip check, so rows 0-2 get the current mFocusUpId on every bind
            // call, even when the rest is skipped.
            holder.itemView.setNextFocusUpId(mFocusUpId);
        }
        // A holder last bound at this same position, with the same data, returns without
        // rebinding. Position 8 is exempt and is always rebound.
        if (holder.mBoundPosition == position && holder.mBoundVersion == mDataVersion && position != 8) return;
        // The version is stored here, while mBoundPosition is stored inside bindTo or
        // setLeftAndRightText.
        holder.mBoundVersion = mDataVersion;
        // Holders without an R.id.iv_image view only get text through setLeftAndRightText; the
        // rest bind pictures.
        if (holder.getImageView() != null) {
            holder.bindTo(position);
        } else {
            holder.setLeftAndRightText(position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    @Override
    public int getItemCount() {
        return mItemCount;
    }

    /**
     * Looks up every view any of the layouts may use; a view is null when its layout lacks that
     * ID, and each bind path touches only the views its positions need.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTvName;
        private TextView mTvLeft;
        private TextView mTvRight;
        private TextView mTvBottom;
        private final ImageView mIv_tag;
        private final View rf_item;
        private TextView tv_count;
        private ImageView tv_shader;

        /**
         * Starts at -1, so a fresh holder never matches a position and is always bound the first
         * time.
         */
        public int mBoundPosition = -1;
        public int mBoundVersion;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.iv_image);
            mTvName = itemView.findViewById(R.id.tv_text);
            mTvLeft = itemView.findViewById(R.id.tv_big);
            mTvRight = itemView.findViewById(R.id.tv_small);
            mTvBottom = itemView.findViewById(R.id.tv_bottom);
            mIv_tag = itemView.findViewById(R.id.iv_tag);
            rf_item = itemView.findViewById(R.id.rf_item);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_shader = itemView.findViewById(R.id.tv_shader);

            // Focus hides tv_shader and passes the focus state to a ScrollTextView name; its text
            // color follows focus only when the layout also has tv_count.
            ViewHelper.setOnFocusChangeListener(itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (tv_shader != null)
                        tv_shader.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                    if (mTvName instanceof ScrollTextView) {
                        if (tv_count != null)
                            ((ScrollTextView) mTvName).setTextColor(hasFocus);
                        ((ScrollTextView) mTvName).setMyFocus(hasFocus);
                    }
                }
            });
        }

        public ImageView getImageView() {
            return mImageView;
        }

        /**
         * The three branches are independent checks. By default, position 8 gets the artist
         * header, mRandPosStart gets the second header, and the last position gets the footer
         * texts and click handlers.
         */
        public void setLeftAndRightText(int position) {
            mBoundPosition = position;
            if (position == 8 && mArtistPosStart == 8) {
                // 设置顶部左右两侧文字
                mTvLeft.setText("大腕名家");
                mTvRight.setText("甄选本地精彩");
            }
            // mName is read now; a null name concatenates as "null".
            if (position == mRandPosStart) {
                // 设置顶部左右两侧文字
                mTvLeft.setText(mName + "经典");
                mTvRight.setText("尽享梨园精彩");
                mTvRight.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // In the footer, both texts highlight the genre name in text_selected_color through
            // SpannableStringUtils.
            if (position == getItemCount() - 1) {
                // 设置底部文字
                mTvRight.setText("返回顶部");
                mTvLeft.setText(SpannableStringUtils.matcherTextStyle(
                        String.format("查看更多%s戏曲", mName), mName, ContextCompat.getColor(mContext
                                , R.color.text_selected_color)));
                mTvBottom.setText(SpannableStringUtils.matcherTextStyle(
                        String.format("不知道看什么？点击更多查看更多%s戏曲", mName),
                        mName, ContextCompat.getColor(mContext, R.color.text_selected_color)));
                // 点击事件
                mTvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).baseCommon.openOperaListActivity(mSect);
                    }
                });
                mTvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posted on the default EventBus; the adapter itself takes no scroll
                        // action.
                        EventBus.getDefault().post(new BackToTopEvent());
                    }
                });

                // The name view on the bottom row opens search, and it also relies on mContext
                // being a BaseActivity.
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).baseCommon.openSearchActivity();
                    }
                });
            }
        }

        /**
         * Fills a picture holder from one of three lists, chosen by position. Each block stops
         * silently when its list is null, too short or holds a null entry, and the views then keep
         * whatever they showed before.
         */
        public void bindTo(int position) {
            mBoundPosition = position;
            // 设置图片
            if (position <= 7) {
                if (mLocalRes == null) return;
                // The list index equals the position, so with 5 albums, rows 5-7 stay unfilled.
                if (mLocalRes.size() > position) {
                    AlbumVo albumVo = mLocalRes.get(position);
                    if (albumVo == null) return;
                    // A freeLimit of 1 picks img_mf_xm; otherwise a freeFlag of 0 picks img_mf,
                    // and any other freeFlag picks img_mf_new. The next line shows the tag only
                    // for freeLimit 1 or a non-zero freeFlag.
                    mIv_tag.setImageResource(albumVo.getFreeLimit() == 1 ? R.drawable.img_mf_xm : (albumVo.getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new));
                    mIv_tag.setVisibility(albumVo.getFreeLimit() == 1 || albumVo.getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
                    // The three wide posters use getImg, and the five square ones use the wh34
                    // image from getImgs().
                    if (position <= 2) {
                        GlideUtils.loadPicture(albumVo.getImg(), mImageView, true);
                    } else {
                        GlideUtils.loadPicture(albumVo.getImgs().getWh34(), mImageView, true);
                    }
                    if (!TextUtils.isEmpty(albumVo.getName())) {
                        mTvName.setVisibility(View.VISIBLE);
                        mTvName.setText(albumVo.getName());
                    } else {
                        mTvName.setVisibility(View.GONE);
                    }
                    if (tv_count != null)
                        BusinessUtils.setScoreAndGather(tv_count, albumVo);
                    bindYYRedVo(itemView, albumVo);
                }
            }
            // Checks only the position range, not mArtistPosStart; position 9 reads index 0 and
            // position 14 reads index 5.
            if (mArtistList != null && position > 8 && position <= 14) {
                if (mArtistList.size() > position - 9) {
                    ArtistVo artistVo = mArtistList.get(position - 9);
                    if (artistVo != null) {
                        rf_item.setVisibility(View.VISIBLE);
                        GlideUtils.loadPictureRound(artistVo.getImage(), mImageView, options);
                        mTvName.setVisibility(View.VISIBLE);
                        mTvName.setText(artistVo.getName());
                        bindArtist(rf_item, artistVo);
                    }
                }
                // Hides the name view when it holds no text, for example when the list is shorter
                // than position-9 needs.
                if (TextUtils.isEmpty(mTvName.getText())) {
                    mTvName.setVisibility(View.GONE);
                }
            }
            // Position mRandPosStart+1 reads index 0, so by default positions 16-21 map to indexes
            // 0-5, and after setItemCount positions 9-14 do.
            if (mRandList != null && position > mRandPosStart && position <= mRandPosStart + 6) {
                if (mRandList.size() > position - mRandPosStart - 1) {
                    AlbumVo albumVo = mRandList.get(position - mRandPosStart - 1);
                    if (albumVo == null) return;
                    // Unlike the local posters, only a freeFlag of 1 shows the tag, and the tag
                    // image is not set here.
                    mIv_tag.setVisibility(albumVo.getFreeFlag() == 1 ? View.VISIBLE : View.GONE);
                    GlideUtils.loadPicture(albumVo.getImg(), mImageView, true);
                    if (!TextUtils.isEmpty(albumVo.getName())) {
                        mTvName.setVisibility(View.VISIBLE);
                        mTvName.setText(albumVo.getName());
                    } else {
                        mTvName.setVisibility(View.GONE);
                    }
                    if (tv_count != null)
                        BusinessUtils.setScoreAndGather(tv_count, albumVo);
                    bindJDRedVo(itemView, albumVo);
                }
            }
        }

        /**
         * 名家大咖
         */
        void bindArtist(View itemView, ArtistVo artistVo) {
            // The position is read at click time, not taken from the bind; subtracting 9 gives the
            // artist index 0-5 that is logged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String artistCode = artistVo.getCode();
                    int adapterPosition = getAdapterPosition();
                    // The itemView parameter (rf_item) shadows the holder's field; its context
                    // must be a BaseActivity.
                    BaseActivity activity = (BaseActivity) itemView.getContext();
                    int position = adapterPosition - 9;
                    PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
                    pageOnclickRecordBean.setPage("JzPage");
                    pageOnclickRecordBean.setPageName(mName + "剧种");
                    pageOnclickRecordBean.setButtonName(HomeRecommendRecord.zoneArtistCafe(position));
                    pageOnclickRecordBean.setButtonByName(mName + "名家");
                    pageOnclickRecordBean.setPosition(position);
                    pageOnclickRecordBean.setValue(artistCode);
                    pageOnclickRecordBean.setType("art");
                    activity.baseRecorder.clickLog(pageOnclickRecordBean);
                    ArtistDetailActivity2.start(activity, artistCode);
                }
            });
        }

        /**
         * 戏曲经典
         */
        void bindJDRedVo(View itemView, AlbumVo albumVo) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String albumCode = albumVo.getCode();
                    BaseActivity activity = (BaseActivity) itemView.getContext();

                    int adapterPosition = getAdapterPosition();
                    // Uses the same offset as bindTo, so the first split tile logs position 0.
                    int position = adapterPosition - mRandPosStart - 1;
                    PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
                    pageOnclickRecordBean.setPage("JzPage");
                    pageOnclickRecordBean.setPageName(mName + "剧种");
                    pageOnclickRecordBean.setButtonName(HomeRecommendRecord.zoneHomeJD(position));
                    pageOnclickRecordBean.setButtonByName(mName + "经典区");
                    pageOnclickRecordBean.setPosition(position);
                    pageOnclickRecordBean.setValue(albumCode);
                    pageOnclickRecordBean.setType("album");
                    activity.baseRecorder.clickLog(pageOnclickRecordBean);
                    AlbumDetailsActivity.start(activity, albumCode);
                }
            });
        }

        /**
         * 戏曲精选
         */
        void bindYYRedVo(View itemView, AlbumVo albumVo) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String albumCode = albumVo.getCode();
                    BaseActivity activity = (BaseActivity) itemView.getContext();
                    // Local posters start at position 0, so the adapter position is already the
                    // list index.
                    int position = getAdapterPosition();
                    PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
                    pageOnclickRecordBean.setPage("JzPage");
                    pageOnclickRecordBean.setPageName(mName + "剧种");
                    pageOnclickRecordBean.setButtonName(HomeRecord.getZoneYYTButtonName(position));
                    pageOnclickRecordBean.setButtonByName("Jzyyw");
                    pageOnclickRecordBean.setPosition(position);
                    pageOnclickRecordBean.setValue(albumCode);
                    pageOnclickRecordBean.setType("album");
                    activity.baseRecorder.clickLog(pageOnclickRecordBean);
                    AlbumDetailsActivity.start(activity, albumCode);
                }
            });
        }
    }
}
