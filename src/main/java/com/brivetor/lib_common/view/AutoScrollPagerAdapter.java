/*
 * Supplies image pages for an auto-scrolling banner pager and reports banner impressions to
 * ReportManager. In infinite-loop mode the pager sees Integer.MAX_VALUE pages, and each position
 * is mapped back onto the data list with a modulo of size, so size must track the list length.
 * Pages are recycled ImageViews loaded through GlideUtils. reportVisibleItem builds a per-item key
 * and records it in a Set, which can be shared with other adapters, so each item is reported once.
 * The element, page and part values set beforehand decide which report is sent and fill its
 * fields.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自动轮播的pagerAdapter
 */
public class AutoScrollPagerAdapter extends RecyclingPagerAdapter {
    private Context mContext;
    /**
     * Held by reference from the caller; updateData clears and refills this same object.
     */
    public List<ElementVo> mUrls;
    /**
     * Cached list length, used as the modulo for looping positions and click indices.
     */
    private int size;
    private int height;
    private boolean isInfiniteLoop;
    /**
     * Cleared by the first getItemPosition call.
     */
    private boolean mFirstLoad = true;
    private String mElementId;
    private String mPageId;
    private String mPageName;
    private String mPartId;
    private String mPartName;
    /**
     * Keys of items already reported; setSharedReportedIds replaces this set rather than merging
     * into it.
     */
    private Set<String> mReportedIds = new HashSet<>();
    private OnItemClickListener mOnItemClickListener;

    public AutoScrollPagerAdapter(Context context, List<ElementVo> urls, int width, int height) {
        this.mContext = context;
        this.mUrls = urls;
        this.size = mUrls == null ? 0 : mUrls.size();
        this.height = height;
    }

    /**
     * Returns the first value that is neither null nor empty, or an empty string. For example,
     * (null, "", "Opera") gives "Opera".
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) return "";
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) return value;
        }
        return "";
    }

    private static String bannerElementName(ElementVo elementVo) {
        return firstNonEmpty(elementVo.getEleName(), elementVo.getDisplayName(), elementVo.getEleValue());
    }

    /**
     * Prefers the display name, then the element name, then the element value; bannerElementName
     * uses the same fields with the element name first.
     */
    private static String bannerContentTitle(ElementVo elementVo) {
        return firstNonEmpty(elementVo.getDisplayName(), elementVo.getEleName(), elementVo.getEleValue());
    }

    /**
     * Maps a pager position to a data index. With looping, position 7 over 3 items gives 1;
     * without looping, the position is used as is.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public int getCount() {
        // Looping reports Integer.MAX_VALUE pages so the pager keeps advancing without reaching an
        // end; otherwise it reports the real item count.
        return isInfiniteLoop ? Integer.MAX_VALUE : (mUrls == null ? 0 : mUrls.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // The first call returns POSITION_NONE so the pager rebuilds that page once; later calls
        // defer to the superclass.
        if(mFirstLoad) {
            mFirstLoad = false;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        // A recycled view is reused as is; only new views get the crop scaling, divider-coloured
        // background and fixed height.
        if (view == null) {
            ImageView temp = new ImageView(mContext);
            temp.setScaleType(ImageView.ScaleType.CENTER_CROP);
            temp.setBackgroundColor(mContext.getResources().getColor(R.color.color_diveder));
            temp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view = temp;
        }
        // The listener is set on every bind because a recycled view may now show a different
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // position - position/size*size equals position % size. For example, position
                    // 7 with 3 items gives 7 - 2*3 = 1.
                    mOnItemClickListener.onItemClick(position - position/size * size);
                }
            }
        });
        view.setFocusable(false);
        ImageView imageView = (ImageView) view;
        // The image is reloaded on every bind, whether the view is new or recycled.
        String url = mUrls.get(getPosition(position)).getImageVA();
        GlideUtils.loadPictureCross(url, imageView, false);
        return view;
    }

    public void reportVisibleItem(int position) {
        // Nothing is reported until an element id is set, or while the list is empty.
        if (TextUtils.isEmpty(mElementId) || mUrls == null || mUrls.isEmpty()) {
            return;
        }
        int dataPosition = getPosition(position);
        ElementVo elementVo = mUrls.get(dataPosition);
        // The key combines data index, type and value, for example "1:album:42". Set.add returns
        // false for a key already present, which skips the report.
        String key = dataPosition + ":" + elementVo.getEleType() + ":" + elementVo.getEleValue();
        if (!mReportedIds.add(key)) {
            return;
        }
        // Ads on the home banner go out as Home_bannerAD reports instead of the regular page-view
        // report.
        if (shouldReportHomeBannerAd(elementVo)) {
            reportHomeBannerAd(elementVo, false);
            return;
        }
        ReportManager.getInstance().reportPv(mElementId, bannerElementName(elementVo),
                elementVo.getEleType(), mPageId, mPageName, mPartName, locationName(),
                mPartId, createBusinessInfo(elementVo, dataPosition));
    }

    /**
     * Static, so it can report an ad click or view from the element alone. Page and part fields
     * are sent empty, and the business info carries empty ids and attributes.
     */
    public static void reportHomeBannerAd(ElementVo elementVo, boolean isClick) {
        if(elementVo == null){
            return;
        }
        // A null type or name becomes an empty string before reporting.
        String elementType = elementVo.getEleType() == null ? "" : elementVo.getEleType();
        String elementName = elementVo.getEleName() == null ? "" : elementVo.getEleName();
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId("")
                .setContentTitle("")
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportConstant reportConstant = ReportConstant.Home_bannerAD;
        if(isClick){
            ReportManager.getInstance().reportClick(reportConstant.getKey(), elementName, elementType,
                    "", "", "", reportConstant.getPositionName(), "",
                    businessInfo);
        } else {
            ReportManager.getInstance().reportPv(reportConstant.getKey(), elementName, elementType,
                    "", "", "", reportConstant.getPositionName(), "",
                    businessInfo);
        }
    }

    /**
     * True only for ad elements while this adapter is bound to the home banner element id.
     */
    private boolean shouldReportHomeBannerAd(ElementVo elementVo) {
        return elementVo != null
                && elementVo.isBannerAd()
                && ReportConstant.Home_banner.getKey().equals(mElementId);
    }

    /**
     * Maps the element id to its report position name, or to an empty string for any other id.
     */
    private String locationName() {
        if (ReportConstant.Home_banner.getKey().equals(mElementId)) {
            return ReportConstant.Home_banner.getPositionName();
        }
        if (ReportConstant.Featured_banner.getKey().equals(mElementId)) {
            return ReportConstant.Featured_banner.getPositionName();
        }
        if (ReportConstant.Home_bannerAD.getKey().equals(mElementId)) {
            return ReportConstant.Home_bannerAD.getPositionName();
        }
        return "";
    }

    /**
     * Album and art elements also fill the album or author fields with the element value and
     * title. ExtAttr1 carries the crsFlag and ExtAttr2 the data index.
     */
    private SmartBusinessInfo createBusinessInfo(ElementVo elementVo, int position) {
        String contentTitle = bannerContentTitle(elementVo);
        return new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(elementVo.getEleValue())
                .setContentTitle(contentTitle)
                .setAlbumId("album".equals(elementVo.getEleType()) ? elementVo.getEleValue() : "")
                .setAlbumName("album".equals(elementVo.getEleType()) ? contentTitle : "")
                .setCategoryName("")
                .setAuthorId("art".equals(elementVo.getEleType()) ? elementVo.getEleValue() : "")
                .setAuthorName("art".equals(elementVo.getEleType()) ? contentTitle : "")
                .setAuthorType("")
                .setExtAttr1(String.valueOf(elementVo.getCrsFlag()))
                .setExtAttr2(String.valueOf(position))
                .build();
    }

    public String getmElementId() {
        return mElementId;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public void setElementId(String elementId) {
        this.mElementId = elementId;
    }

    public AutoScrollPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setPageId(String pageId) {
        // Both page setters push the current id and name together, so after setPageId alone the
        // name may still be the old one until setPageName runs.
        this.mPageId = pageId;
        ReportManager.getInstance().setCurrentPage(mPageId, mPageName);
    }

    public void setPageName(String pageName) {
        this.mPageName = pageName;
        ReportManager.getInstance().setCurrentPage(mPageId, mPageName);
    }

    public void setPartId(String partId) {
        this.mPartId = partId;
    }

    public void setPartName(String partName) {
        this.mPartName = partName;
    }

    public void setSharedReportedIds(Set<String> reportedIds) {
        if (reportedIds != null) {
            // A null set is ignored and the current one is kept.
            this.mReportedIds = reportedIds;
        }
    }

    public void updateData(ArrayList<ElementVo> list) {

        // Clears and refills the existing list, so list must be non-null and must not be mUrls
        // itself. size is refreshed before notifyDataSetChanged so positions map onto the new
        // length.
        mUrls.clear();
        mUrls.addAll(list);
        size = mUrls.size();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
