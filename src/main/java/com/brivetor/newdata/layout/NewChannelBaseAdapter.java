/*
 * Shared base for the channel-floor adapters. It holds the floor, the page identity, the focus-up
 * target and a set of element values already reported, and turns a bound or clicked Data item into
 * a page-view or click report through ReportManager. Subclasses call reportItemPv while binding,
 * and callers use reportItemClick on selection; both go through reportItem. reportItem takes the
 * content fields from the item and the position fields from the floor's part name. setPage,
 * setFocusUpId and setFeaturedFilter should be called before binding, because reporting and
 * subclass focus wiring read those fields at bind time.
 */
package com.brivetor.newdata.layout;

import android.content.Context;
import android.text.TextUtils;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class NewChannelBaseAdapter extends BaseNormalAdapter<OttNewPageResponse.Data> {
    /**
     * Id that subclasses set as next-focus-up on their top items; it stays 0 until setFocusUpId is
     * called.
     */
    protected int focusUpId;
    // 子栏目pv上报去重
    public final Set<String> addedEleValues = new HashSet<>();
    public OttNewPageResponse.Floor floor;
    /**
     * Starts as an empty string while pageId starts null; setPage overwrites either only with a
     * non-empty value.
     */
    public String pageName = "";
    public String pageId;
    /**
     * Off by default, which makes isReportablePart return true for every floor.
     */
    private boolean featuredFilter;

    protected NewChannelBaseAdapter(Context context, List<OttNewPageResponse.Data> mDatas, boolean useItemClickListener) {
        super(context, mDatas, useItemClickListener);
    }

    private void reportItem(boolean isClick, OttNewPageResponse.Data data, int position) {
        if (data == null) return;
        // An item with neither an element value nor a type produces no report.
        if (TextUtils.isEmpty(data.eleValue) && TextUtils.isEmpty(data.eleType)) {
            return;
        }
        ReportConstant constant = getReportConstant();
        String eleType = data.eleType != null ? data.eleType : "";
        String eleValue = text(data.eleValue);
        // contentName prefers eleName and title prefers displayName. For example, eleName "X" and
        // displayName "Y" give contentName X and title Y, while an empty eleName gives Y for both.
        String contentName = firstNonEmpty(data.eleName, data.displayName, eleValue);
        String title = firstNonEmpty(data.displayName, data.eleName, eleValue);
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(eleValue)
                .setContentTitle(title)
                .setAlbumId("album".equals(eleType) ? eleValue : "")
                .setAlbumName("album".equals(eleType) ? title : "")
                .setCategoryName("")
                .setAuthorId("art".equals(eleType) ? eleValue : "")
                .setAuthorName("art".equals(eleType) ? title : "")
                .setAuthorType("")
                .setExtAttr1(String.valueOf(data.crsFlag))
                .setExtAttr2(String.valueOf(position))
                .build();
        String partId = floor == null ? "" : text(floor.partId);
        String partName = floor == null ? "" : text(floor.partName);
        String posId = "";
        String posName = "";
        // Position id and name stay empty when the featured filter excludes this floor, but the
        // content fields are still reported.
        if (isReportablePart()) {
            posId = constant.getKey();
            posName = constant.getPositionName();
        }
        if (isClick) {
            ReportManager.getInstance().reportClick(posId, contentName, eleType, pageName, pageId,
                    partName, posName, partId, businessInfo);
        } else {
            ReportManager.getInstance().reportPv(posId, contentName, eleType, pageName, pageId,
                    partName, posName, partId, businessInfo);
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, or an empty string when none
     * qualifies.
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

    /**
     * Tests the part name against the keywords in a fixed order, so the first match wins. A
     * missing floor, a missing name or no match yields Featured_Recommend.
     */
    protected ReportConstant getReportConstant() {
        String name = floor == null || floor.partName == null ? "" : floor.partName;
        if (name.contains("热播榜")) return ReportConstant.Featured_Trending;
        if (name.contains("最新上线")) return ReportConstant.Featured_New;
        if (name.contains("精选策划")) return ReportConstant.Featured_Planned;
        return ReportConstant.Featured_Recommend;
    }

    protected boolean isReportablePart() {
        // With the filter off every part is reportable. With it on, a part name containing any
        // listed keyword loses its position id and name.
        if (!featuredFilter) return true;
        String name = floor == null || floor.partName == null ? "" : floor.partName;
        return !(name.contains("热播榜")
                || name.contains("最新上线")
                || name.contains("名家推荐")
                || name.contains("精选策划")
                || name.contains("为您推荐"));
    }

    /**
     * 子栏目pv上报
     */
    protected void reportItemPv(OttNewPageResponse.Data data, int position) {
        reportItem(false, data, position);
    }

    /**
     * 子栏目click上报
     */
    public void reportItemClick(OttNewPageResponse.Data data, int position) {
        reportItem(true, data, position);
    }

    public void setFocusUpId(int focusUpId) {
        this.focusUpId = focusUpId;
    }

    /**
     * Empty arguments are ignored, so a later call with only one value keeps the earlier other
     * value.
     */
    public void setPage(String pageName, String pageId) {
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }
        if (!TextUtils.isEmpty(pageId)) {
            this.pageId = pageId;
        }
    }

    public void setFeaturedFilter(boolean featuredFilter) {
        this.featuredFilter = featuredFilter;
    }
}
