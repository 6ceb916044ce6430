/*
 * Fills an opera home grid from SectVo items: four recommended tiles come first, position 4 is a
 * title row, and the popular sections follow. convert binds each tile and uses
 * reportedFingerprints to send one exposure report per section code until the set is cleared by
 * refresh. reportItem can also be called from outside with isClick true to report a click. Focus
 * ids lead the left and right edge of each grid row to R.id.rf_main, and lead the first row up to
 * the id given to setFocusUpId. Page id and name should be set before binding so the reports carry
 * them.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>Description  : 戏曲资源Adapter
 */
public class OperaHomeAdapter extends BaseNormalAdapter<SectVo> {

    /**
     * 上报页面信息
     */
    private String mPageId;
    /**
     * Page name sent with every report; it stays null until setPageName is called.
     */
    private String mPageName;

    /**
     * Up-focus target for the first four tiles; -1 until setFocusUpId is called.
     */
    private int mFocusUpId = -1;


    /**
     * 上报统计
     */
    public final Set<String> reportedFingerprints = new HashSet<>();

    @Override
    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    @Override
    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public OperaHomeAdapter(Context context, List<SectVo> datas, boolean useDiff) {
        super(context, datas, useDiff);
        if (!reportedFingerprints.isEmpty()) {
            reportedFingerprints.clear();
        }
    }


    @Override
    protected int getViewType(int position, SectVo data) {
        // Type 0 is the title row at position 4; every other position is a tile of type 1.
        return position == 4 ? 0 : 1;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_opera_home_title : R.layout.item_home_opera_1of_2_new;
    }

    @Override
    public void refresh(Collection<SectVo> newData) {
        // Clearing before the new data is applied lets every section be reported again after a
        // refresh.
        reportedFingerprints.clear();
        super.refresh(newData);
    }

    @Override
    public int getItemCount() {
        // The title row counts as an element of mDatas, so the element at index 4 is never shown.
        return mDatas.size();
    }

    @Override
    protected void convert(ViewHolder holder, SectVo sectVo, int position) {
        // The holder is marked not recyclable, so its views and focus ids are not handed to
        // another position.
        holder.setIsRecyclable(false);
        if (position == 4) {
            TextView tvName = holder.itemView.findViewById(R.id.tv_big);
            tvName.setText(R.string.opera_home_title_2);
            // The title row cannot take focus, so D-pad navigation passes over it.
            holder.itemView.setFocusable(false);
        } else {
            ImageView ivImage = holder.itemView.findViewById(R.id.iv_image);
            ScrollTextView tvSect = holder.itemView.findViewById(R.id.tv_sect);
            TextView tvOperaCount = holder.itemView.findViewById(R.id.tv_opera_count);
            TextView tvNew = holder.itemView.findViewById(R.id.tv_has_new);
            tvNew.setVisibility(sectVo.isHasNew() ? View.VISIBLE : View.GONE);
            // The album count is inserted into the localized format string.
            tvOperaCount.setText(String.format(mContext.getString(R.string.format_album_count), sectVo.getAlbumTotal()));
            tvSect.setText(sectVo.getName());
            if (sectVo.getImgs() != null) {
                GlideUtils.loadPicture(sectVo.getImgs().getSd(), ivImage, false);
            }
            // Only the first bind of each code reports an exposure. A null code is added to the
            // set once and then rejected inside reportItem.
            if (reportedFingerprints.add(sectVo.getCode())) {
                reportItem(false, sectVo, position);
            }
        }

        // Positions 0 to 3 form the top row and send up-focus to the external view.
        if (position <= 3) {
            holder.itemView.setNextFocusUpId(mFocusUpId);
        }
        if (position < 5) {
            // In the recommended row, position 0 is the left edge and position 3 the right edge.
            if (position == 0) {
                holder.itemView.setNextFocusLeftId(R.id.rf_main);
            } else if (position == 3) {
                holder.itemView.setNextFocusRightId(R.id.rf_main);
            }
        } else {
            // Below the title, rows of four start at position 5. So position % 4 == 1 marks a left
            // edge and 0 a right edge: for example, 5, 9 and 13 lead left and 8, 12 and 16 lead
            // right to rf_main.
            int m = position % 4;
            if (m == 1) {
                holder.itemView.setNextFocusLeftId(R.id.rf_main);
            } else if (m == 0) {
                holder.itemView.setNextFocusRightId(R.id.rf_main);
            }
        }
    }

    @Override
    protected void onItemViewFocusChange(View itemView, SectVo data, int position, boolean hasFocus) {
        ScrollTextView tvSect = itemView.findViewById(R.id.tv_sect);
        // Both the text colour and the scrolling state follow focus.
        tvSect.setTextColor(hasFocus);
        tvSect.setMyFocus(hasFocus);
    }

    /**
     * 设置上键ID
     *
     * @param viewId 控件ID
     */
    public void setFocusUpId(int viewId) {
        mFocusUpId = viewId;
    }


    /**
     * 上报数据
     *
     * @param isClick 是否点击
     * @param data    条目数据
     * @param index   索引
     */
    public void reportItem(boolean isClick, SectVo data, int index) {
        // The title row and sections without a code are never reported.
        if (data == null || TextUtils.isEmpty(data.getCode()) || index == 4) return;
        // Positions 0 to 3 belong to the recommended block and positions from 5 on to the popular
        // block, each with its own report constant and block title.
        boolean isRec = index < 4;
        ReportConstant reportConstant = isRec ? ReportConstant.AllOperas_Rec : ReportConstant.AllOperas_Hot;
        String pageMame = isRec ? mContext.getString(R.string.opera_home_title_1) : mContext.getString(R.string.opera_home_title_2);
        // Index inside its block: recommended tiles keep their index, popular tiles subtract 5
        // (index 7 gives 2), and Math.max keeps the result at 0 or above.
        int aid = isRec ? index : Math.max(0, index - 5);
        String code = data.getCode();
        // Falls back to the code when the name is empty, so the reported title is never blank.
        String name = TextUtils.isEmpty(data.getName()) ? code : data.getName();
        SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(code)
                .setContentTitle(name)
                .setExtAttr1("0")
                .setExtAttr2(String.valueOf(aid))
                .build();
        // The click and exposure branches pass the same arguments and differ only in the
        // ReportManager method they call.
        if (isClick) { // 点击
            ReportManager.getInstance().reportClick(reportConstant.getKey(), name, "sect", mPageId,
                    mPageName, pageMame, reportConstant.getPositionName(), reportConstant.getKey(),
                    smartBusinessInfo);
        } else { // 曝光
            ReportManager.getInstance().reportPv(reportConstant.getKey(), name, "sect", mPageId,
                    mPageName, pageMame, reportConstant.getPositionName(), reportConstant.getKey(),
                    smartBusinessInfo);
        }
    }
}
