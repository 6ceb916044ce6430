/*
 * Lists a title row, up to eight element cards taken from a PageVo's layrecs list, and a footer
 * row with a back-to-top button. Each view type is a layout resource id, so onCreateViewHolder
 * inflates whatever getItemViewType returns. Clicking a card writes a click log, sends a click
 * report, resets the small-player state and navigates through the activity's baseCommon. A
 * VisibleItemTracker, attached while the adapter is on a RecyclerView, sends page-view reports for
 * cards as they become visible. clean() clears the data and resets that tracker.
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

import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.response.PageVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.record.AlbumDetailOnclickRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.List;

/**
 * 梨园风采
 */

public class SchemeAdapter extends RecyclerView.Adapter<SchemeAdapter.ViewHolder> {
    private static final String TAG = "SchemeAdapter";

    private BaseActivity mContext;
    private PageVo mScheme;
    /**
     * Raw-typed listener that only the footer click uses; it must be set before that button is
     * clicked, because onClick calls it without a null check.
     */
    private OnItemListenerAdapter mOnItemListener;
    /**
     * One tracker per adapter; it is attached in onAttachedToRecyclerView and detached in
     * onDetachedFromRecyclerView.
     */
    private final VisibleItemTracker exposureTracker = new VisibleItemTracker();

    public interface OnItemListenerAdapter<T> {
        void onItemClick(T t, int pos, String tag);


        void onChildFocusChange(View v, boolean hasFocus, int pos, String tag);
    }

    public void setOnItemListener(OnItemListenerAdapter listener) {
        this.mOnItemListener = listener;
    }

    public SchemeAdapter(BaseActivity context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Maps each visible adapter position to an element. getElement returns null for the title
        // and footer positions, so only cards are reported as page views.
        exposureTracker.setOnVisibleItemsChangedListener((visibleItems, itemIds) -> {
            for (int adapterPosition : visibleItems) {
                ElementVo element = getElement(adapterPosition);
                if (element != null) {
                    reportElement(element, false);
                }
            }
        });
        exposureTracker.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The tracker is detached before the adapter leaves the RecyclerView, so it stops
        // reporting visibility for a list it no longer serves.
        exposureTracker.detach();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void clean(){
        mScheme = null;
        // Tracking is reset along with the data, so a later setData starts exposure tracking from
        // a clean state.
        exposureTracker.resetTracking();
        notifyDataSetChanged();
    }

    public PageVo getData(){
        return mScheme;
    }

    public void setData(PageVo schemes){
        mScheme = schemes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindTo(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id, so it is inflated directly.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        int content = contentCount();
        // The title and footer add two rows, but only when there is content. For example, 10
        // layrecs cap to 8 cards, giving 10 rows: title at 0, cards at 1–8 and footer at 9. An
        // empty or missing list gives 0 rows.
        return content == 0 ? 0 : content + 2;
    }

    private int contentCount() {
        //记录条数
        if(mScheme!= null && mScheme.getLayrecs() != null) {
            // Never more than eight cards, however long the list is.
            return Math.min(8, mScheme.getLayrecs().size());
        }else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title, positions 1 to contentCount() are cards, and anything after
        // that is the footer.
        if (position == 0)
            return R.layout.item_1_of_1_title;
        else if (position > 0 && position <= contentCount())
            return R.layout.item_1_of_4_normal;
        else
            return R.layout.item_bootom_top_recycle;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView tvBigTitles;
        private TextView tvBackTop;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_image);
            tvBigTitles = itemView.findViewById(R.id.tv_big);
            // A layout that lacks one of these ids leaves that field null; bindTo only touches the
            // views that belong to the row's position.
            tvBackTop = itemView.findViewById(R.id.back_top);
        }

        public void bindTo(ViewHolder holder, final int position) {
            if (position == 0) {
                tvBigTitles.setText(R.string.home_story_title);
            } else if (position > 0 && position <= contentCount()) {
                if (mScheme == null || mScheme.getLayrecs() == null || mScheme.getLayrecs().size() <= 0) {
                    return;
                }

                // Row 0 is the title, so adapter position minus one gives the list index.
                GlideUtils.loadPicture(mScheme.getLayrecs().get(position-1).getImageVA(), holder.mImageView, false);
                bindScheme(holder, mScheme.getLayrecs(), position);
                //设置焦点
                if (position == 1 || position == 5) {
                    holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                }
                if (position == 4 || position == 8) {
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                }
            } else {

                if (tvBackTop == null) {
                    return;
                }
                // The button's right focus points at itself, so pressing right stays on the
                // button.
                tvBackTop.setNextFocusRightId(R.id.back_top);
                tvBackTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = "返回顶部";
                        // The final position is captured at bind time and passed to the listener
                        // with the "foot_to_top" tag.
                        mOnItemListener.onItemClick(name, position, "foot_to_top");
                    }
                });
            }
        }
    }

    private void bindScheme(ViewHolder holder, final List<ElementVo> data, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element is read when the click happens, from the list captured at bind time.
                ElementVo vo = data.get(position - 1);
                // The view's context must be a BaseActivity, or this cast throws.
                BaseActivity context = (BaseActivity) v.getContext();

                PageOnclickRecordBean pageOnclickRecordBean = context.getPageOnclickRecordBean();
                // The click log uses the zero-based list index, not the adapter position.
                pageOnclickRecordBean.setButtonName(AlbumDetailOnclickRecord.getTagPlay(position - 1));
                pageOnclickRecordBean.setButtonByName("专辑详情_标签播放_梨园风采");
                pageOnclickRecordBean.setPosition(position - 1);
                pageOnclickRecordBean.setValue(vo.getEleValue());
                context.baseRecorder.clickLog(pageOnclickRecordBean);
                reportElement(vo, true);
                // The small-player state is cleared and then saved before navigating away.
                SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
                SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();
                context.baseCommon.setSkip(vo.getEleType(), vo.getEleValue(), 1);
            }
        });
    }

    private ElementVo getElement(int adapterPosition) {
        // Position 0 is the title and never maps to an element.
        if (adapterPosition <= 0 || mScheme == null || mScheme.getLayrecs() == null) {
            return null;
        }

        int index = adapterPosition - 1;
        // The index >= 8 check matches the cap in contentCount, so the footer position yields
        // null.
        if (index < 0 || index >= mScheme.getLayrecs().size() || index >= 8) {
            return null;
        }
        return mScheme.getLayrecs().get(index);
    }

    private void reportElement(ElementVo vo, boolean isClick) {
        if (vo == null) {
            return;
        }
        String assetId = text(vo.getEleValue());
        // The name prefers eleName and the title prefers displayName; both fall back to the asset
        // id. For example, eleName null, displayName "A" and eleValue "42" give name "A" and title
        // "A".
        String contentName = firstNonEmpty(vo.getEleName(), vo.getDisplayName(), assetId);
        String contentTitle = firstNonEmpty(vo.getDisplayName(), vo.getEleName(), assetId);
        // Because contentName already falls back to assetId, this skips only when eleName,
        // displayName and eleValue are all empty.
        if (TextUtils.isEmpty(contentName) && TextUtils.isEmpty(assetId)) {
            return;
        }
        String contentType = vo.getEleType() == null ? "" : vo.getEleType();
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(assetId)
                .setContentTitle(contentTitle)
                .build();
        ReportConstant constant = ReportConstant.TheatreDetail_Crafted;
        // The click and page-view reports send the same arguments; only the ReportManager method
        // differs.
        if (isClick) {
            ReportManager.getInstance().reportClick(constant.getKey(), contentName, contentType, "", "", "",
                    constant.getPositionName(), "", businessInfo);
        } else {
            ReportManager.getInstance().reportPv(constant.getKey(), contentName, contentType, "", "", "",
                    constant.getPositionName(), "", businessInfo);
        }
    }

    private static String firstNonEmpty(String... values) {
        // A caller may pass a null array explicitly instead of values, so that case is handled.
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Turns null into an empty string, so report fields are never null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

}
