/*
 * Builds a fixed 59-row TV home page inside a RecyclerView. getItemViewType maps each adapter
 * position to a layout resource id, and onCreateViewHolder inflates that id directly, so the
 * position ranges there must match the index offsets used in bindTo. Data arrives through the
 * public setters, which store a list or page object in a field and then refresh only the rows that
 * read it, through loadLock. When a row is bound, bindTo takes the element at its position minus
 * the first row of its section. It also attaches a click listener that logs a
 * PageOnclickRecordBean through the activity's recorder and then navigates. Focus on the history
 * row is shared through mCurrentPosition, mCurrentUpPosition, mClickDownBtn and need, which the
 * bind code reads and writes.
 */
package com.brivetor.lib_common.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.BackToTopEvent;
import com.brivetor.lib_common.bean.OperaSectBean;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.response.PageVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.HomeRecommendRecord;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.BannerView;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.liyuanhang_ott.ChannelDetector;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRecommendAdapter extends RecyclerView.Adapter<HomeRecommendAdapter.ViewHolder> {
    private static final String TAG = HomeRecommendAdapter.class.getSimpleName();
    /**
     * Host activity used for strings, the click-record bean, the recorder and navigation in
     * handlers that do not cast the clicked view's context.
     */
    private MainActivity mActivity;
    /**
     * Circular Glide options with a default head placeholder, built once in the constructor and
     * used only for the artist images in rows 41–46.
     */
    private final RequestOptions options;

    /**
     * Elements for the three square cells in rows 3–5, read at index position - 3.
     */
    private List<ElementVo> mFloorsAlbum;
    /**
     * Page whose pagerecs fill rows 34–38 (index position - 34) and whose notice can supply the
     * title of row 33.
     */
    private PageVo mScheme;
    private List<SectVo> mSect;
    private PageVo mPageResponse;
    private OperaSectBean mOperaSect;
    /**
     * Flattened album list for rows 7–16, filled by appending in setOperaSect and read at index
     * position - 7.
     */
    private List<AlbumVo> mAlbumList = new ArrayList<>();
    /**
     * Albums for rows 48–57, read at index position - 48.
     */
    private List<AlbumVo> mNewRes;
    /**
     * Albums for rows 18–32, read at index position - 18.
     */
    private List<AlbumVo> mRecommendAlbum;
    private List<AlbumVo> mRecommendRes;
    /**
     * Rows are filled from mBannerData in getDynrecs order, with a wallpaper element prepended
     * when setPageResponse receives one.
     */
    private List<ElementVo> mBannerData;//轮播资源,也包含广告数据
    /**
     * Holds at most one element, the first of the list given to setPageResponse, shown in row 1.
     */
    private List<ElementVo> mBigImgData;

    /**
     * History page for row 2: a non-empty data list switches the member layout from its cover to
     * the last-played and all-history entries.
     */
    private PageBean<AlbumVo> mHistoryData;
    private int mHistoryCount;
    /**
     * Holds 2 while the last-played entry of row 2 has focus and -1 otherwise, exposed through
     * getCurrentPosition.
     */
    private int mCurrentPosition = -1;
    /**
     * Holds 2 while the all-history entry of row 2 has focus and -1 otherwise, exposed through
     * getCurrentUpPosition.
     */
    private int mCurrentUpPosition = -1;
    private RecyclerView mRecyclerView;
    /**
     * Chooses which row-2 entry gets focus back on the next armed bind: 1 for all-history, 2 for
     * last-played, and any other value requests nothing.
     */
    private int mClickDownBtn = -1;
    /**
     * One-shot flag set by setNextFocusUpOrDownView and cleared by the first bind of row 2 that
     * has history data.
     */
    private boolean need = false;
    /**
     * Next-focus-up id for rows 0 and 1, applied when they bind; -1 until setFocusUpId is called.
     */
    private int mFocusUpId = -1;

    /**
     * Stores the id without notifying, so it takes effect only when row 0 or 1 is next bound.
     */
    public void setFocusUpId(int focusId) {
        this.mFocusUpId = focusId;
    }


    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getCurrentUpPosition() {
        return mCurrentUpPosition;
    }

    /**
     * Builds the image options once so every artist bind reuses the same circular transform and
     * placeholder.
     */
    public HomeRecommendAdapter(MainActivity activity, RecyclerView recyclerView) {
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
        options = GlideUtils.getRequestOptions(false).placeholder(R.drawable.head_default).transform(new GlideCircleTransform());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it is inflated as is and then resized
        // for the build channel.
        return new ViewHolder(bindHomeImgRatioForTmallLayout(
                LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false),
                viewType));
    }

    /**
     * Resizes the inflated row only when ChannelDetector.isTmallcc() returns true; otherwise, or
     * for a null view, the view is returned as inflated. Each height is derived from a width
     * already present in the layout params, so a non-positive width, such as wrap or match, leaves
     * the height unchanged.
     */
    private View bindHomeImgRatioForTmallLayout(View itemView, int viewType) {
        if (itemView == null || !ChannelDetector.getInstance().isTmallcc()) {
            return itemView;
        }

        if (viewType == R.layout.item_1_of_5_vertical) {
            //这里是底部5张推荐图
            View cvImage = itemView.findViewById(R.id.cv_image);
            ViewGroup.LayoutParams parentLp = itemView.getLayoutParams();
            // Scales the image card to a fixed 316:424 ratio; for example, a parent width of 300
            // gives round(300 * 424 / 316) = round(402.53) = 403.
            if (cvImage != null && cvImage.getLayoutParams() != null && parentLp != null && parentLp.width > 0) {
                //下面图1:1.34 等比写死
                cvImage.getLayoutParams().height = Math.round(parentLp.width * 424f / 316f);
            }
            setCenterCrop(itemView.findViewById(R.id.iv_image));
        } else if (viewType == R.layout.item_1_of_6_circle_new) {
            ImageView ivImage = itemView.findViewById(R.id.iv_image);
            // Makes the circle image square by copying its layout width into its height, then
            // crops so the picture fills it without stretching.
            if (ivImage != null && ivImage.getLayoutParams() != null && ivImage.getLayoutParams().width > 0) {
                //1:1
                ivImage.getLayoutParams().height = ivImage.getLayoutParams().width;
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            // Width and height stay 0 for layouts not listed below (titles, history, "more",
            // bottom), so only the centre crop is applied to those.
            int width = 0;
            int height = 0;
            if (viewType == R.layout.item_1_of_2_banner) {
                //这里是banner
                width = 853;
                height = 476;
            } else if (viewType == R.layout.item_1_of_2_img_new) {
                width = 864;
                height = 476;
            } else if (viewType == R.layout.item_1_of_4_square) {
                width = 407;
                height = 228;
            } else if (viewType == R.layout.item_1_of_3_image) {
                width = 558;
                height = 312;
            }
            ViewGroup.LayoutParams parentLp = itemView.getLayoutParams();
            // Derives the row height from its width, e.g. the banner with width 640 gets round(640
            // * 476 / 853) = round(357.14) = 357, and a 558-wide item_1_of_3_image gets exactly
            // 312.
            if (width > 0 && parentLp != null && parentLp.width > 0) {
                parentLp.height = Math.round(parentLp.width * (height * 1f / width));
            }
            setCenterCrop(itemView.findViewById(R.id.iv_image));
        }
        return itemView;
    }

    /**
     * 图片铺满 不拉伸
     */
    private void setCenterCrop(View view) {
        // Checks the type because some layouts have no iv_image, and findViewById then returns
        // null.
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Row 0 holds the banner, so its pager auto-scroll is stopped when the holder is recycled;
        // an unattached holder reports NO_POSITION (-1) and is skipped.
        if (holder.getAdapterPosition() == 0) {
            BannerView bannerView = holder.itemView.findViewById(R.id.banner_view);
            if (bannerView != null) {
                bannerView.getViewPager().stopAutoScroll();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Marks every bound holder as not recyclable, so RecyclerView does not reuse it for
        // another position; the listeners set in bindTo capture the bind position.
        holder.setIsRecyclable(false);
        // Rows without iv_image are title, history, "more" and bottom rows; setLeftAndRightText
        // fills the titles and bottom actions, and row 0 (the banner) is excluded.
        if (holder.getImageView() == null) {
            if (position != 0) {
                setLeftAndRightText(holder, position);
            }
        }
        holder.bindTo(holder, position);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 59, matching positions 0–58 in getItemViewType, whether or not
        // data has arrived; rows whose data is missing stay as inflated.
        return 59;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.item_1_of_2_banner;
        } else if (position == 1) {
            return R.layout.item_1_of_2_img_new;
        } else if (position == 2) {
            // Membership is read each time the type is asked, so row 2 switches between the
            // history layout and the login/empty layout only when it is rebound.
            return UserConfig.isMember() ? R.layout.item_1_of_4_fixed_new : R.layout.item_1_of_4_fixed_no_history_or_login;
        } else if (position <= 5) {
            return R.layout.item_1_of_4_square;
        } else if (position == 6) {
            return R.layout.item_1_of_1_tv;
        } else if (position > 6 && position <= 16) {
            return R.layout.item_1_of_5_vertical;
        } else if (position == 17) {
            return R.layout.item_1_of_1_tv;
        } else if (position > 17 && position <= 32) {
            return R.layout.item_1_of_5_vertical;
        } else if (position == 33) {
            return R.layout.item_1_of_1_tv;
        } else if (position > 33 && position <= 38) {
            return R.layout.item_1_of_3_image;
        } else if (position == 39) {
            return R.layout.item_1_of_3_more;
        } else if (position == 40) {
            return R.layout.item_1_of_1_tv;
        } else if (position > 40 && position <= 46) {
            return R.layout.item_1_of_6_circle_new;
        } else if (position == 47) {
            return R.layout.item_1_of_1_tv;
        } else if (position > 47 && position <= 57) {
            return R.layout.item_1_of_5_vertical;
        } else if (position == 58) {
            return R.layout.item_1_of_1_bottom;
        } else {
            return -1;
        }
    }


    /**
     * Looks up every child id used by any row layout; ids a layout lacks leave their field null,
     * so each bindTo branch touches only the views its layout type has.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        private ImageView tvShader;
        private FrameLayout rlMain;
        private final View rfMain;
        private TextView mTvName;
        private TextView mTvLeft;
        private TextView mTvRight;
        private RecyclerView rvMain;
        private ImageView ivTag;
        private TextView tvCount;
        private TextView mSubHistory;
        private View all_cover;
        private TextView mHistoryLastRecordTv;
        private TextView mHistoryAllTv;
        private View line;
        private View rfItem;

        private View his_last_rf;
        private View his_all_rf;
        private TextView tvBottom;
        private TextView mNoLoginOrHistoryTv;
        private TextView mNoLoginOrHistoryTipTv;
        private ImageView mHisAllRfIma;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            his_last_rf = itemView.findViewById(R.id.his_last_rf);
            his_all_rf = itemView.findViewById(R.id.his_all_rf);
            mTvName = itemView.findViewById(R.id.tv_text);
            mHistoryLastRecordTv = itemView.findViewById(R.id.history_last_record_tv);
            line = itemView.findViewById(R.id.line);
            mHistoryAllTv = itemView.findViewById(R.id.history_all_tv);
            mSubHistory = itemView.findViewById(R.id.sub_history);
            all_cover = itemView.findViewById(R.id.all_cover);
            mTvLeft = itemView.findViewById(R.id.tv_big);
            mTvRight = itemView.findViewById(R.id.tv_small);
            rfItem = itemView.findViewById(R.id.rf_item);
            rfMain = itemView.findViewById(R.id.main);
            tvShader = itemView.findViewById(R.id.tv_shader);
            tvCount = itemView.findViewById(R.id.tv_count);
            rvMain = itemView.findViewById(R.id.rv_main);
            rlMain = itemView.findViewById(R.id.main);
            tvBottom = itemView.findViewById(R.id.tv_bottom);
            ivTag = itemView.findViewById(R.id.iv_tag);
            mNoLoginOrHistoryTv = itemView.findViewById(R.id.no_login_or_history_tv);
            mNoLoginOrHistoryTipTv = itemView.findViewById(R.id.no_login_or_history_tip_tv);
            mHisAllRfIma = itemView.findViewById(R.id.his_all_rf_ima);
            // On focus the shader overlay is hidden, and on loss of focus it is shown again; a
            // ScrollTextView name gets the focus state so it can scroll.
            ViewHelper.setOnFocusChangeListener(itemView, (v, hasFocus) -> {
                if (tvShader != null)
                    tvShader.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                if (rfMain != null) rfMain.setVisibility(View.VISIBLE);
                if (mTvName instanceof ScrollTextView) {
                    // The text colour follows focus only in layouts that also contain tv_count.
                    if (tvCount != null)
                        ((ScrollTextView) mTvName).setTextColor(hasFocus);
                    ((ScrollTextView) mTvName).setMyFocus(hasFocus);

                }
            });

        }

        @SuppressLint("SetTextI18n")
        private void bindTo(ViewHolder holder, int position) {

            // These positions are the last cell of each horizontal group (for example 7–11 and
            // 12–16 of five, 34–36 and 37–39 of three), so pointing next-focus-right at the item
            // itself keeps D-pad right from leaving the group.
            if (position == 5 || position == 11 || position == 16 || position == 22 || position == 27 ||
                    position == 32 || position == 36 || position == 39 || position == 46 || position == 52 || position == 57) {
                itemView.setNextFocusRightId(itemView.getId());

            }

            if (getItemViewType() == R.layout.item_1_of_2_banner) {
                // The banner and the big image take the up-focus target given to setFocusUpId.
                itemView.setNextFocusUpId(mFocusUpId);
                if (mBannerData != null && mBannerData.size() > 0) {
                    BannerView bannerView = itemView.findViewById(R.id.banner_view);
                    bannerView.setData(mBannerData);

                    itemView.setOnClickListener(v -> {
                        int currentIndex;
                        // The pager index is reduced modulo the data size before lookup; for
                        // example, item 12 with 5 elements selects element 2.
                        currentIndex = bannerView.getViewPager().getCurrentItem() % mBannerData.size();

                        ElementVo element = mBannerData.get(currentIndex);
                        BaseActivity activity = (BaseActivity) v.getContext();

                        PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
                        // The button name is built from the element index, not the adapter
                        // position, which is logged separately through setPosition.
                        pageOnclickRecordBean.setButtonName(HomeRecommendRecord.zoneHomeBanner(currentIndex));
                        pageOnclickRecordBean.setButtonByName("轮播运营位");
                        pageOnclickRecordBean.setPosition(holder.getAdapterPosition());
                        pageOnclickRecordBean.setValue(element.getEleValue());
                        pageOnclickRecordBean.setType("album");
                        activity.baseRecorder.clickLog(pageOnclickRecordBean);

                        // Navigation goes through setSkip with the element's type and value, after
                        // the click has been logged.
                        activity.baseCommon.setSkip(element.getEleType(), element.getEleValue(), 1);
                    });
                }
            } else if (getItemViewType() == R.layout.item_1_of_2_img_new) {
                itemView.setNextFocusUpId(mFocusUpId);
                if (mBigImgData != null && mBigImgData.size() > 0) {
                    ElementVo bigImgInfoBean = mBigImgData.get(0);
                    // Only the first big-image element is shown and used for the click, matching
                    // the single-element mBigImgData.
                    GlideUtils.loadPictureCross(bigImgInfoBean.getImageVA(), mImageView, false);

                    bindElement(holder, mBigImgData, 0);
                }
                // Keeps D-pad right on the big image, like the group ends listed above.
                rlMain.setNextFocusRightId(rlMain.getId());
            } else if (getItemViewType() == R.layout.item_1_of_4_fixed_new) {
                // With history data, the last-played and all-history entries are shown and the
                // cover is hidden; without it, the else branch does the reverse.
                if (position == 2) {
                    if (mHistoryData != null && mHistoryData.getDataList() != null &&
                            mHistoryData.getDataList().size() > 0) {
                        line.setVisibility(View.VISIBLE);
                        mHistoryAllTv.setVisibility(View.VISIBLE);
                        his_last_rf.setVisibility(View.VISIBLE);
                        all_cover.setVisibility(View.GONE);
                        mHistoryLastRecordTv.setVisibility(View.VISIBLE);
                        mHistoryLastRecordTv.setText("上次播放：" + mHistoryData.getDataList().get(0).getName());

                        // When armed by setNextFocusUpOrDownView, focus listeners that scale the
                        // entries to 1.05 are installed, focus is moved to the entry chosen by
                        // mClickDownBtn, and need is cleared, so later binds install the plain
                        // listeners below.
                        if (need) {
                            ViewHelper.setOnFocusChangeListener(holder.his_last_rf, (v, hasFocus) -> {
                                ((ScrollTextView) holder.mHistoryLastRecordTv).setMyFocus(hasFocus);
                                v.animate().scaleX(hasFocus ? 1.05f : 1.0f).scaleY(hasFocus ? 1.05f : 1.0f).setDuration(200).start();
                                if (hasFocus) {
                                    // bringToFront lets the scaled entry draw over its neighbours,
                                    // and invalidate on losing focus redraws it at normal size.
                                    v.bringToFront();
                                    mCurrentPosition = position;
                                } else {
                                    v.invalidate();
                                    mCurrentPosition = -1;
                                }
                            });

                            ViewHelper.setOnFocusChangeListener(holder.his_all_rf, (v, hasFocus) -> {
                                ((ScrollTextView) holder.mHistoryLastRecordTv).setMyFocus(hasFocus);
                                v.animate().scaleX(hasFocus ? 1.05f : 1.0f).scaleY(hasFocus ? 1.05f : 1.0f).setDuration(200).start();
                                if (hasFocus) {
                                    v.bringToFront();
                                    // The icon is raised as well, so it stays above the scaled
                                    // all-history frame.
                                    holder.mHisAllRfIma.bringToFront();
                                    mCurrentUpPosition = position;
                                } else {
                                    v.invalidate();
                                    holder.mHisAllRfIma.invalidate();
                                    mCurrentUpPosition = -1;
                                }

                            });

                            if (mClickDownBtn == 1) {
                                holder.his_all_rf.requestFocus();
                            } else if (mClickDownBtn == 2) {
                                holder.his_last_rf.requestFocus();
                            }

                            need = false;
                        } else {
                            // Later binds track focus in mCurrentPosition and mCurrentUpPosition
                            // without animation, replacing the scaling listeners.
                            ViewHelper.setOnFocusChangeListener(holder.his_last_rf, (v, hasFocus) -> {
                                ((ScrollTextView) holder.mHistoryLastRecordTv).setMyFocus(hasFocus);
                                if (hasFocus) {
                                    mCurrentPosition = position;
                                } else {
                                    mCurrentPosition = -1;
                                }
                            });

                            ViewHelper.setOnFocusChangeListener(holder.his_all_rf, (v, hasFocus) -> {
                                ((ScrollTextView) holder.mHistoryLastRecordTv).setMyFocus(hasFocus);
                                if (hasFocus) {
                                    mCurrentUpPosition = position;
                                } else {
                                    mCurrentUpPosition = -1;
                                }
                            });
                        }

                    } else {
                        // Focus is cleared before the entries are hidden, so focus does not stay
                        // on a view that is gone.
                        holder.his_all_rf.clearFocus();
                        holder.his_last_rf.clearFocus();
                        line.setVisibility(View.GONE);
                        mHistoryAllTv.setVisibility(View.GONE);
                        his_last_rf.setVisibility(View.GONE);
                        all_cover.setVisibility(View.VISIBLE);
                        holder.mHistoryLastRecordTv.setVisibility(View.GONE);
                    }
                }

                // Opens the most recent history record (element 0) with its code, sort and sect;
                // the click does nothing if the history list is null or empty.
                holder.his_last_rf.setOnClickListener(v -> {
                    if (mHistoryData != null && mHistoryData.getDataList() != null &&
                            mHistoryData.getDataList().size() > 0) {
                        AlbumVo albumVo = mHistoryData.getDataList().get(0);
                        mActivity.baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumVo.getCode(), albumVo.getSort(), 0, 0, albumVo.getSect());
                    }


                });


                // Logs the watch-history click and opens the history/collection screen; the second
                // setButtonByName call replaces the first, so the logged by-name is the
                // watch_history string.
                holder.his_all_rf.setOnClickListener(v -> {
                    PageOnclickRecordBean pageOnclickRecordBean = mActivity.getPageOnclickRecordBean();
                    String currentName = mActivity.getString(R.string.watch_history);
                    pageOnclickRecordBean.setButtonName(HomeRecord.buttonFunctionHistory.name);
                    pageOnclickRecordBean.setButtonByName(HomeRecord.buttonFunctionHistory.byName);

                    pageOnclickRecordBean.setButtonByName(currentName);
                    mActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                    mActivity.baseCommon.openActivity(HistoryAndCollectWithVpActivity.class);

                });

            } else if (getItemViewType() == R.layout.item_1_of_4_fixed_no_history_or_login) {
                // Members on this layout have no history yet and are prompted to pick something to
                // watch; non-members are prompted to log in to sync history.
                if (UserConfig.isMember()) {
                    mNoLoginOrHistoryTv.setText("暂无观看历史");
                    mNoLoginOrHistoryTipTv.setText("快选一部戏曲看看吧~");
                } else {
                    mNoLoginOrHistoryTv.setText("登录账号");
                    mNoLoginOrHistoryTipTv.setText("同步其他设备播放历史");
                }

                bindFunction(itemView, position);
            } else if (getItemViewType() == R.layout.item_1_of_4_square) {
                // Rows 3–5 map to indexes 0–2; a row beyond the list size, or with no list, is
                // left as inflated and gets no click listener.
                if (mFloorsAlbum == null || position - 3 >= mFloorsAlbum.size()) return;
                ElementVo eVo = mFloorsAlbum.get(position - 3);
                if (eVo != null)
                    GlideUtils.loadPictureCross(eVo.getImageVA(), mImageView, false);

                bindRecommendAlbumVo(holder, itemView, eVo);
            } else if (getItemViewType() == R.layout.item_1_of_4_sect) {
                if (mSect == null) return;
                SectVo sectVo = mSect.get(position - 6);

                if (sectVo != null) {
                    mTvLeft.setText(sectVo.getName());
                    mTvLeft.bringToFront();
                    if (sectVo.getImgs() != null)
                        GlideUtils.loadPictureCross(sectVo.getImgs().getSd(), mImageView, false);
                }

                bindSect(holder, itemView, sectVo);
            } else if (getItemViewType() == R.layout.item_1_of_4_more) {
                mTvLeft.setText(R.string.more_sect);
                bindSect(holder, itemView, null);
            } else if (getItemViewType() == R.layout.item_1_of_3_image) {
                List<ElementVo> list = mScheme != null ? mScheme.getPagerecs() : null;
                // Rows 34–38 map to pagerecs indexes 0–4, with both bounds checked, so a short
                // list leaves the remaining rows empty.
                int index = position - 34;
                if (list != null && index >= 0 && index < list.size()) {
                    GlideUtils.loadPicture(list.get(index).getImageVA(), mImageView, false);
                    bindScheme(holder, list, index);
                }
            } else if (getItemViewType() == R.layout.item_1_of_3_more) {
                mTvLeft.setText(R.string.more_scheme);
                // A null list makes bindScheme treat row 39 as the "more" cell, which opens the
                // full scheme list.
                bindScheme(holder, null, 0);
            } else if (getItemViewType() == R.layout.item_1_of_4_normal) {
                if (mScheme == null) return;
                mTvLeft.bringToFront();
                List<ElementVo> data = mScheme.getLayrecs();
                int index = position - 36;
                GlideUtils.loadPicture(data.get(index).getImageVA(), mImageView, false);
                bindToTag(holder, mScheme.getLayrecs().get(index));
            } else if (getItemViewType() == R.layout.item_1_of_5_vertical) {
                // Each poster section passes its first row so that setAlbumData reads index
                // position - first, e.g. position 20 reads element 2 of mRecommendAlbum; the first
                // section waits for mOperaSect but reads the flattened mAlbumList.
                if (position > 6 && position <= 16) {
                    if (mOperaSect == null) return;
                    setAlbumData(mAlbumList, holder, position, 7);
                } else if (position > 17 && position <= 32) {
                    if (mRecommendAlbum == null) return;
                    setAlbumData(mRecommendAlbum, holder, position, 18);
                } else if (position > 47 && position <= 57) {
                    if (mNewRes == null) return;
                    setAlbumData(mNewRes, holder, position, 48);
                }

            } else if (getItemViewType() == R.layout.item_1_of_6_circle_new) {
                if (mPageResponse == null) return;
                List<ElementVo> data = mPageResponse.getExtrecs();
                // Rows 41–46 map to extrecs indexes 0–5, and the range is checked against the list
                // size.
                if (data != null && data.size() > 0 && position - 41 >= 0 && position - 41 < data.size()) {
                    ElementVo elementVo = data.get(position - 41);
                    if (elementVo != null) {
                        GlideUtils.loadPictureRound(elementVo.getImageVA(), mImageView, options);
                        mTvName.setVisibility(View.VISIBLE);
                        mTvName.setText(elementVo.getImgDesA());
                        bindArtist(holder, rfItem, elementVo);
                    }

                    // The name view is hidden when the description text is empty, so empty
                    // captions take no space.
                    if (TextUtils.isEmpty(mTvName.getText())) {
                        mTvName.setVisibility(View.GONE);
                    }

                }
            }
        }

        public ImageView getImageView() {
            return mImageView;
        }
    }

    private void bindSect(ViewHolder holder, View llSection, SectVo sectVo) {
        llSection.setOnClickListener(v -> {
            String sectCode = "";
            if (sectVo != null) sectCode = sectVo.getCode();
            int index = holder.getAdapterPosition() - 2;
            BaseActivity activity = (BaseActivity) v.getContext();
            PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
            if (sectVo != null)
                pageOnclickRecordBean.setButtonByName("首页_剧种推荐位");
            else
                pageOnclickRecordBean.setButtonByName("首页_更多剧种");

            pageOnclickRecordBean.setButtonName(HomeRecord.getRecommandSect(index));
            pageOnclickRecordBean.setPosition(index);
            pageOnclickRecordBean.setValue(sectCode);
            activity.baseRecorder.clickLog(pageOnclickRecordBean);

            mActivity.baseCommon.openOperaListActivity(sectCode);
        });
    }

    /**
     * The click logs the operation slot index (adapter position minus 3, i.e. 0–2) and the
     * element's eleId, then navigates with its eleType and eleValue.
     */
    private void bindRecommendAlbumVo(ViewHolder holder, View itemView, ElementVo elementVo) {
        itemView.setOnClickListener(v -> {
            String code = elementVo.getEleId();
            int index = holder.getAdapterPosition() - 3;
            BaseActivity activity = (BaseActivity) v.getContext();
            PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonName(HomeRecord.getOperation(index));
            pageOnclickRecordBean.setButtonByName("首页_推荐运营位");
            pageOnclickRecordBean.setPosition(index);
            pageOnclickRecordBean.setValue(code);
            activity.baseRecorder.clickLog(pageOnclickRecordBean);

            activity.baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), 1);
        });
    }

    /**
     * Only row 2 opens anything: members go to the history screen and others to the login page,
     * and the click is logged in both cases.
     */
    private void bindFunction(View view, int position) {
        view.setOnClickListener(v -> {
            String currentName = "";
            PageOnclickRecordBean pageOnclickRecordBean = mActivity.getPageOnclickRecordBean();

            if (position == 2) {
                if (UserConfig.isMember()) {
                    mActivity.baseCommon.openActivity(HistoryAndCollectWithVpActivity.class);
                } else {
                    MemberDelegate.open2LoginWeb(mActivity, false);

                }

                currentName = mActivity.getString(R.string.watch_history);
                pageOnclickRecordBean.setButtonName(HomeRecord.buttonFunctionHistory.name);
                pageOnclickRecordBean.setButtonByName(HomeRecord.buttonFunctionHistory.byName);
            }

            // For row 2 this replaces the by-name set from HomeRecord with the localized
            // watch_history string; for any other position the by-name is logged empty.
            pageOnclickRecordBean.setButtonByName(currentName);
            mActivity.baseRecorder.clickLog(pageOnclickRecordBean);
        });
    }

    private void bindToTag(ViewHolder holder, ElementVo elementVo) {
        holder.itemView.setOnClickListener(v -> {
            String code = elementVo.getEleValue();
            int index = holder.getAdapterPosition() - 7;
            BaseActivity activity = (BaseActivity) v.getContext();
            PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonName(HomeRecord.getTagRecommend(index));
            pageOnclickRecordBean.setButtonByName("标签推荐位");
            pageOnclickRecordBean.setPosition(index);
            pageOnclickRecordBean.setValue(code);
            activity.baseRecorder.clickLog(pageOnclickRecordBean);

            SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
            SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();
            activity.baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), 1);
        });
    }

    /**
     * With a list, the element at index is logged, with a button name derived from the adapter
     * position, and opened through setSkip; with null, the "more" click is logged and the
     * all-scheme screen is opened with an empty argument.
     */
    private void bindScheme(ViewHolder holder, List<ElementVo> list, int index) {
        holder.itemView.setOnClickListener(v -> {
            if (list != null) {
                ElementVo elementVo = list.get(index);
                BaseActivity activity = (BaseActivity) v.getContext();
                PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
                pageOnclickRecordBean.setButtonName(HomeRecord.getZoneJXFJButtonName(holder.getAdapterPosition()));
                pageOnclickRecordBean.setPosition(index);
                pageOnclickRecordBean.setButtonByName("精选策划专区");
                pageOnclickRecordBean.setValue(elementVo.getEleValue());
                activity.baseRecorder.clickLog(pageOnclickRecordBean);

                activity.baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), 1);
            } else {

                BaseActivity activity = (BaseActivity) v.getContext();
                PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
                pageOnclickRecordBean.setButtonName(HomeRecord.buttonSChemeMore.name);
                pageOnclickRecordBean.setPosition(index);
                pageOnclickRecordBean.setButtonByName("精选策划专区更多");
                activity.baseRecorder.clickLog(pageOnclickRecordBean);

                activity.baseCommon.openAllSchemeActivity("");
            }
        });
    }

    /**
     * Radio is the first row of the section, so index = position - radio; only the upper bound is
     * checked, because callers pass positions at or after radio. Positions past the list size bind
     * nothing.
     */
    private void setAlbumData(List<AlbumVo> data, ViewHolder holder, int position, int radio) {
        int index = position - radio;
        if (index < data.size()) {
            // The wh34 image is used when the album has an image set, otherwise imgsec, both with
            // the vertical default placeholder.
            if (data.get(index).getImgs() != null) {
                String pic = data.get(index).getImgs().getWh34();
                GlideUtils.loadPicture(pic, holder.mImageView, false, R.drawable.img_default_vertical);
            } else {
                GlideUtils.loadPicture(data.get(index).getImgsec(), holder.mImageView, false, R.drawable.img_default_vertical);
            }

            if (!TextUtils.isEmpty(data.get(index).getName()))
                holder.mTvName.setText(data.get(index).getName());

            ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On focus the subtitle, if any, is shown with a marquee; on blur the name is
                    // shown again with an end ellipsis. Any exception, such as an index outside a
                    // list replaced since binding, is printed and ignored.
                    try {
                        if (data.get(position - radio) != null &&
                                !TextUtils.isEmpty(data.get(position - radio).getName()) &&
                                holder.mTvName != null) {
                            holder.mTvName.setText(hasFocus && !TextUtils.isEmpty(data.get(position - radio).getSubTitle()) ? data.get(position - radio).getSubTitle() : data.get(position - radio).getName());
                            holder.mTvName.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // freeLimit 1 takes priority with img_mf_xm; otherwise freeFlag 0 picks img_mf and any
            // other value picks img_mf_new. The next line shows the tag only for freeLimit 1 or a
            // non-zero freeFlag, so the img_mf case stays hidden.
            holder.ivTag.setImageResource(data.get(index).getFreeLimit() == 1 ? R.drawable.img_mf_xm : data.get(index).getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new);
            holder.ivTag.setVisibility(data.get(index).getFreeLimit() == 1 || data.get(index).getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
            // The count is hidden first so a rebind with totalNum 1 or less clears it; for
            // example, totalNum 12 shows the all_album_amount text formatted with 12.
            holder.tvCount.setVisibility(View.GONE);
            if (data.get(index).getTotalNum() > 1) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(String.format(mActivity.getString(R.string.all_album_amount), data.get(index).getTotalNum()));
            }

            holder.itemView.setOnClickListener(v -> {
                Log.e(TAG, "onClick position" + position);
                // The album is looked up with the captured bind position, while adapterPosition
                // below is read at click time and used only for the new-releases section.
                String code = data.get(position - radio).getCode();

                String currentName = "";
                PageOnclickRecordBean pageOnclickRecordBean = mActivity.getPageOnclickRecordBean();
                int adapterPosition = holder.getAdapterPosition() - radio;
                // The logged names depend on which poster section the bind position belongs to;
                // rows outside all three ranges log only the code.
                if (position >= 7 && position <= 16) {
                    currentName = "首页_全部_必看热榜";
                    pageOnclickRecordBean.setButtonByName(currentName);
                    pageOnclickRecordBean.setButtonName(HomeRecord.getZoneLocalRedButtonName(position));
                } else if (position >= 18 && position <= 33) {
                    currentName = "首页_全部_专属推荐";
                    pageOnclickRecordBean.setButtonByName(currentName);
                    pageOnclickRecordBean.setButtonName(HomeRecord.getZoneLocalRedButtonName2(position));
                } else if (position >= 48 && position <= 57) {
                    pageOnclickRecordBean.setButtonName(HomeRecord.getNewRecommandButtonName(adapterPosition));
                    pageOnclickRecordBean.setPosition(position - radio);
                    pageOnclickRecordBean.setButtonByName("首页上新推荐");
                }

                pageOnclickRecordBean.setValue(code);
                mActivity.baseRecorder.clickLog(pageOnclickRecordBean);
                // The click is always logged before the album details screen is opened.
                AlbumDetailsActivity.start(mActivity, code);
            });
        }
    }

    private void bindElement(ViewHolder holder, List<ElementVo> data, int index) {
        holder.itemView.setOnClickListener(v -> {
            ElementVo elementVo = data.get(index);
            BaseActivity activity = (BaseActivity) v.getContext();

            PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonName(HomeRecord.buttonHomeRight.name);
            pageOnclickRecordBean.setButtonByName("首页_大图位");

            // Row 1 is logged as position 2, since one is added to the adapter position.
            pageOnclickRecordBean.setPosition(holder.getAdapterPosition() + 1);
            pageOnclickRecordBean.setValue(elementVo.getEleValue());
            activity.baseRecorder.clickLog(pageOnclickRecordBean);

            activity.baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), 1);
        });
    }

    private void bindArtist(ViewHolder holder, View itemView, ElementVo elementVo) {
        itemView.setOnClickListener(v -> {
            String code = elementVo.getEleValue();
            // The raw adapter position (41–46) is used as the index for both the button name and
            // the logged position.
            int index = holder.getAdapterPosition();

            BaseActivity activity = (BaseActivity) v.getContext();
            PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonName(HomeRecord.zoneArtistCafe(index));
            pageOnclickRecordBean.setButtonByName("戏曲名家");
            pageOnclickRecordBean.setValue(code);
            pageOnclickRecordBean.setPosition(index);
            pageOnclickRecordBean.setType("art");
            activity.baseRecorder.clickLog(pageOnclickRecordBean);

            ArtistDetailActivity2.start(activity, code);
        });
    }

    private void setLeftAndRightText(ViewHolder holder, int position) {
        // Defaults come from string resources, and a notice of the form "A&B" replaces them: split
        // with limit -1 keeps empty parts, so "X&Y" gives "X" and "Y", and "X&" gives "X" and "".
        String schemeTitle = mActivity.getString(R.string.home_scheme_title);
        String storySubtitle = mActivity.getString(R.string.home_story_title);
        if (mScheme != null) {
            String sub = mScheme.getNotice();
            if (!TextUtils.isEmpty(sub) && sub.contains("&")) {
                schemeTitle = sub.split("&", -1)[0];
                storySubtitle = sub.split("&", -1)[1];
            }
        }

        // Each title row gets its own heading; only row 33 depends on the scheme notice.
        if (position == 6) holder.mTvLeft.setText(mActivity.getString(R.string.format_opera_title_fix));
        if (position == 17) holder.mTvLeft.setText("专属推荐");
        if (position == 33) holder.mTvLeft.setText(schemeTitle);
        if (position == 40) holder.mTvLeft.setText(R.string.famous);
        if (position == 47) holder.mTvLeft.setText(R.string.new_opera_title);

        // In the bottom bar, the right text posts BackToTopEvent on the default EventBus, the left
        // text opens the opera list and the name text opens search.
        if (position == 58) {
            holder.mTvRight.setOnClickListener((v) -> EventBus.getDefault().post(new BackToTopEvent()));
            holder.mTvLeft.setOnClickListener((v) -> mActivity.baseCommon.openActivity(OperaListActivity.class));
            holder.mTvName.setOnClickListener((v) -> mActivity.baseCommon.openSearchActivity());

        }
    }

    /**
     * Refreshes row 1 and rows 3–5 once a non-null list is stored.
     */
    public void setWorkAlbum(List<ElementVo> albumVos) {
        this.mFloorsAlbum = albumVos;
        if (mFloorsAlbum != null) {
            loadLock(1, 1);
            loadLock(3, 3);
        }
    }

    /**
     * Refreshes the scheme images in rows 34–38 and the title in row 33, whose text can come from
     * the notice.
     */
    public void setScheme(PageVo schemeVos) {
        this.mScheme = schemeVos;
        if (mScheme != null) {
            loadLock(34, 5);
            notifyItemChanged(33);
        }
    }

    /**
     * Marks the wallpaper as a banner ad and inserts it at index 0 of the list returned by
     * getDynrecs, so that list itself is changed. Rows 0–1 and the artist rows 41–46 are then
     * refreshed.
     */
    public void setPageResponse(PageVo pageResponse, ElementVo wallpaper, List<ElementVo> bigImg) {
        this.mPageResponse = pageResponse;
        mBannerData = this.mPageResponse.getDynrecs();
        if (wallpaper != null) {
            wallpaper.setBannerAd(true);
            mBannerData.add(0, wallpaper);
        }

        // subList(0, 1) is a view backed by bigImg. When bigImg is null or empty, the
        // previous mBigImgData is kept.
        if (bigImg != null && bigImg.size() > 0) {
            mBigImgData = bigImg.subList(0, 1);
        }
        if (mPageResponse != null) {
            loadLock(0, 2);
            loadLock(41, 6);
        }
    }

    /**
     * Appends the album lists of all sects in order; for example, sects holding 4 and 6 albums
     * give 10 entries, which fill rows 7–16. Rows 7–16 are then refreshed.
     */
    public void setOperaSect(OperaSectBean operaSectBean) {
        this.mOperaSect = operaSectBean;

        for (int i = 0; i < mOperaSect.getOperaSects().size(); i++) {

            for (int j = 0; j < mOperaSect.getOperaSects().get(i).getAlbumVoList().size(); j++) {
                mAlbumList.add(mOperaSect.getOperaSects().get(i).getAlbumVoList().get(j));
            }
        }

        if (mOperaSect != null)
            loadLock(7, 10);
    }

    @Deprecated
    public void setRecommendAlbum(List<AlbumVo> albumVos) {
        this.mRecommendAlbum = albumVos;

        if (mRecommendAlbum != null)
            loadLock(4, 2);

    }

    public void setRecommendRes(List<AlbumVo> recmommendRes) {
        this.mRecommendRes = recmommendRes;
        if (mRecommendRes != null)
            loadLock(52, 10);
    }

    /**
     * Refreshes the ten new-release rows 48–57.
     */
    public void setNewRes(List<AlbumVo> newRes) {
        this.mNewRes = newRes;
        if (mNewRes != null)
            loadLock(48, 10);
    }

    /**
     * Refreshes the fifteen poster rows 18–32 that read mRecommendAlbum.
     */
    public void setRecommendSysAlbum(List<AlbumVo> albumVos) {
        this.mRecommendAlbum = albumVos;

        if (mRecommendAlbum != null)
            loadLock(18, 15);

    }

    /**
     * Stores the history and rebinds row 2, which picks up the new data the next time it is bound.
     */
    public void setHistoryCountAndData(int count, PageBean<AlbumVo> albumVoList) {
        this.mHistoryCount = count;
        this.mHistoryData = albumVoList;
        loadLock(2, 1);
    }

    /**
     * Arms a one-shot focus restore in row 2 (1 for all-history, 2 for last-played) and rebinds
     * it; the request is used only if row 2 binds with the member layout and non-empty history.
     */
    public void setNextFocusUpOrDownView(int clickDownBtn) {
        mClickDownBtn = clickDownBtn;
        need = true;
        loadLock(2, 1);
    }

    /**
     * Synchronized on the adapter. Any exception from notifyItemRangeChanged, such as the
     * IllegalStateException RecyclerView throws when notified during layout or scroll, is printed
     * and swallowed, so the refresh is then skipped.
     */
    private synchronized void loadLock(int position, int itemCount) {
        try {
            notifyItemRangeChanged(position, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
