/*
 * Shows a fixed "all artists" tile followed by one image tile per ElementVo, and turns taps on
 * them into reports, click logs and navigation. setAdd supplies the list and refreshes the view.
 * Position 0 is always the fixed tile, and position p ≥ 1 maps to element p - 1; bindTo,
 * reportItem and the click listener all rely on this. The page id, page name and focus-up id are
 * read when items are reported or bound, so set them before the list is shown. getItemViewType
 * returns a layout resource id, which onCreateViewHolder inflates directly.
 */
package com.brivetor.lib_common.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.record.FamousOnclickRecord;
import com.brivetor.lib_common.record.PageRecordUtil;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.FamousActivity;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.List;
import java.util.UUID;

public class HomeFamousAdapter extends RecyclerView.Adapter<HomeFamousAdapter.ViewHolder> {
    private static final String TAG = "HomeFamousAdapter";
    /**
     * Generated once per adapter instance and passed to every click log, so all clicks from one
     * adapter carry the same value.
     */
    private final String pageUUID = UUID.randomUUID().toString();
    private List<ElementVo> mSectList;
    private int mFocusUpId = -1;
    private BaseActivity mContext;
    private String mPageId;
    private String mPageName;

    public HomeFamousAdapter(BaseActivity context) {
        this.mContext = context;
    }

    /**
     * Returns the first argument that is neither null nor empty, or "" if the array is null or has
     * no such value; for example ("", null, "a7") gives "a7".
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) return "";
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) return value;
        }
        return "";
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }


    @Override
    public int getItemViewType(int position) {
        // Every item, including the fixed first tile, uses the same layout, and the resource id
        // returned here is the view type that onCreateViewHolder inflates.
        return R.layout.item_home_opera_1of_2;
    }

    /**
     * item的点击事件、曝光事件
     *
     * @param isClick  是否点击事件
     * @param position
     */
    public void reportItem(boolean isClick, int position) {
        // Position 0 is the fixed tile and p maps to element p - 1, so positions 0 through size
        // are valid and anything else is ignored.
        if (mSectList == null || position < 0 || position > mSectList.size()) {
            return;
        }

        // For the fixed tile model stays null, which gives an empty type and id and a crsFlag of
        // 0.
        ElementVo model = position == 0 ? null : mSectList.get(position - 1);
        String type = model == null ? "" : text(model.getEleType());
        String id = model == null ? "" : firstNonEmpty(model.getEleValue(), model.getEleId());
        // The name prefers eleName over displayName while the title prefers the reverse, and both
        // fall back to id; for example eleName "" and displayName "Li" give "Li" for both.
        String name = position == 0 ? "全部艺人" : firstNonEmpty(model.getEleName(), model.getDisplayName(), id);
        String title = position == 0 ? "全部艺人" : firstNonEmpty(model.getDisplayName(), model.getEleName(), id);
        int crsFlag = model == null ? 0 : model.getCrsFlag();
        // Author fields are filled only for elements of type "art"; extra attribute 1 carries
        // crsFlag and extra attribute 2 the adapter position.
        SmartBusinessInfo actorInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(id)
                .setContentTitle(title)
                .setAuthorId("art".equals(type) ? id : "")
                .setAuthorName("art".equals(type) ? title : "")
                .setExtAttr1(String.valueOf(crsFlag))
                .setExtAttr2(String.valueOf(position))
                .build();
        ReportConstant report = ReportConstant.ArtistList;
        String columnId = report.getKey();
        String contentLabel = report.getPositionName();
        // Click and exposure reports take the same arguments and differ only in which
        // ReportManager method is called.
        if (isClick) {
            ReportManager.getInstance().reportClick(report.getKey(), name, type, mPageId, mPageName, contentLabel, report.getPositionName(), columnId, actorInfo);
        } else {
            ReportManager.getInstance().reportPv(report.getKey(), name, type, mPageId, mPageName, contentLabel, report.getPositionName(), columnId, actorInfo);
        }
    }


    public void setAdd(List<ElementVo> sectList) {
        this.mSectList = sectList;
        notifyDataSetChanged();
    }

    public void setFocusUpId(int mFocusUpId) {
        this.mFocusUpId = mFocusUpId;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }


    public void setPageName(String pageName) {
        this.mPageName = pageName;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only positions 0 through 3 send up-focus to the id from setFocusUpId; every other
        // position clears it, so a recycled holder does not keep an old target.
        if (position <= 3) {
            holder.itemView.setNextFocusUpId(mFocusUpId);
        } else {
            holder.itemView.setNextFocusUpId(View.NO_ID);
        }
        holder.bindTo(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (mSectList != null && mSectList.size() > 0) {
            // One extra item for the fixed tile; a null or empty list shows nothing, not even that
            // tile.
            return mSectList.size() + 1;
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
        }


        public void bindTo(int position) {
            // The fixed tile uses a bundled drawable; other tiles load their element image through
            // Glide, which is skipped if the position is past the end of the list.
            if (position == 0) {
                mImageView.setImageResource(R.drawable.all_artist);
            } else {
                if (mSectList != null && position <= mSectList.size()) {
                    GlideUtils.loadPicture(mSectList.get(position - 1).getImageVA(), mImageView, false);
                }
            }

            // A new listener is set on each bind and captures that bind's position, so it acts on
            // the element shown at that time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSectList != null && position <= mSectList.size()) {
                        reportItem(true, position);
                        int clickPosition = position;
                        // The fixed tile logs under an id chosen by ConstantCommon.isOldMan and
                        // opens FamousActivity; other tiles log with the element's eleValue and
                        // open ArtistDetailActivity2 with that value.
                        if (clickPosition == 0) {
                            if (ConstantCommon.isOldMan()) {
                                mContext.baseRecorder.onClickLog("lyh_lrms_208", "全部艺人", "CelebritiesPage", "名家大腕", "art", "", 0, pageUUID);
                            } else {
                                mContext.baseRecorder.onClickLog("lyhmj2001", "全部艺人", "CelebritiesPage", "名家大腕", "art", "", 0, pageUUID);
                            }
                            mContext.baseCommon.openActivity(FamousActivity.class);
                        } else {
                            if (clickPosition - 1 < mSectList.size()) {
                                if (ConstantCommon.isOldMan()) {
                                    mContext.baseRecorder.onClickLog(PageRecordUtil
                                            .getID(209+(position-1), 218, "lyh_lrms_"), "名家大腕", "CelebritiesPage", "名家大腕", "art", mSectList.get(position - 1).getEleValue(), position, pageUUID);
                                } else {
                                    mContext.baseRecorder.onClickLog(FamousOnclickRecord.zoneHomeMJ(position - 1), "名家大腕", "CelebritiesPage", "名家大腕", "art", mSectList.get(position - 1).getEleValue(), position, pageUUID);
                                }
                                ArtistDetailActivity2.start(mContext, mSectList.get(position - 1).getEleValue());
                            }
                        }
                    }
                }
            });
        }

        public ImageView getImageView() {
            return mImageView;
        }
    }
}
