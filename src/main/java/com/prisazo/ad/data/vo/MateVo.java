/*
 * Data holder for one ad mate with many plain fields. Some getters go beyond returning a field:
 * getHeightSpace and getWidthSpace cap the stored size at the screen size from AdManager's config
 * divided by a per-position divisor and write the cap back. isClick, isEnlarge and isStartDownTime
 * turn "y" flags into booleans, and the hd and sd values can each be reached under two getter
 * names and two setter names that share one field. The adPosType set here decides the divisor
 * through AdPosTypeUtil.
 */
package com.prisazo.ad.data.vo;

import com.prisazo.ad.manager.AdManager;
import com.prisazo.ad.util.AdPosTypeUtil;

/**
 * 广告信息实体类
 */
public class MateVo {
    private String adType;
    private String adTypeSpace;
    private String adsCode;
    /**
     * AdResponse.isLocalCache reads 1 here as a locally cached mate; the field stays 0 until set.
     */
    private int cacheStatus;
    private String carouselSpace;
    /**
     * Read by isClick, which counts only "y" in either case as true.
     */
    private String clickStaSpace;
    private String codeSpace;
    private String createTime;
    private String creater;
    /**
     * This and the other Object-typed fields are stored and returned as given, with no
     * interpretation in this class.
     */
    private Object deleteTime;
    private Object deleter;
    private Object des;
    /**
     * Boxed number fields may be null; of these, only heightSpace and widthSpace are unboxed here,
     * in their getters.
     */
    private Integer duration;
    private Integer durationSpace;
    /**
     * Read by isEnlarge in the same way as clickStaSpace.
     */
    private String enlargeSpace;
    private Integer height;
    /**
     * Must be non-null before getHeightSpace is called, since that getter unboxes it and may lower
     * it in place.
     */
    private Integer heightSpace;
    private boolean isBottom;
    /**
     * A string flag despite its boolean-style name; the isStartDownTime() method compares it with
     * "y", ignoring case.
     */
    private String isStartDownTime;
    private String link;
    /**
     * Decides getDivisor, so the size caps depend on this being set before the size getters are
     * read.
     */
    private String mAdPosType;
    /**
     * Backs getHd, getHdPlayUrl, setHd and setHD; mSd is shared the same way by its four
     * accessors.
     */
    private String mHd;
    /**
     * Kept apart from mHd and mSd; nothing here derives one from another.
     */
    private String mPlayUrl;
    private String mSd;
    private String mateCode;
    private String mateName;
    private String mediaType;
    private String savePath;
    private Object screenRulesSpace;
    private String showUrl;
    private String size;
    private Integer skipTimeSpace;
    private String source;
    private Integer space;
    private String status;
    private Object suitChannelSpace;
    private Object suitCssSpace;
    private String suitMediaTypesSpace;
    private Object suitSizeSpace;
    private Object updateTime;
    private Object updater;
    private Integer width;
    /**
     * Follows the same rule as heightSpace, for getWidthSpace.
     */
    private Integer widthSpace;

    /**
     * Corner is tested before pause, and any other type keeps 1. On a screen 1080 high, the height
     * cap is 270 for a corner ad, 540 for a pause ad and 1080 otherwise.
     */
    private int getDivisor() {
        int divisor = 1;
        if (AdPosTypeUtil.isCornerAd(getAdPosType())) {
            divisor = 4;
        } else if (AdPosTypeUtil.isPauseAd(getAdPosType())) {
            divisor = 2;
        }
        return divisor;
    }

    public String getAdPosType() {
        return mAdPosType;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdTypeSpace() {
        return adTypeSpace;
    }

    public String getAdsCode() {
        return adsCode;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }

    public String getCarouselSpace() {
        return carouselSpace;
    }

    public String getClickStaSpace() {
        return clickStaSpace;
    }

    public String getCodeSpace() {
        return codeSpace;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreater() {
        return creater;
    }

    public Object getDeleteTime() {
        return deleteTime;
    }

    public Object getDeleter() {
        return deleter;
    }

    public Object getDes() {
        return des;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getDurationSpace() {
        return durationSpace;
    }

    public String getEnlargeSpace() {
        return enlargeSpace;
    }

    public String getHd() {
        return mHd;
    }

    /**
     * Returns the same field as getHd.
     */
    public String getHdPlayUrl() {
        return mHd;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getHeightSpace() {
        // Screen height is read from AdManager's config on every call.
        int screenHeight = AdManager.getInstance().getConfig().getScreenHeight();
        int divisor = getDivisor();
        // Integer division: a stored 700 for a pause ad on a 1080 screen exceeds 540 and becomes
        // 540, while values at or under the cap come back unchanged.
        if (heightSpace > screenHeight / divisor) {
            // Writes the cap into the field, so the lowered value stays even if the screen size or
            // ad type changes later.
            heightSpace = screenHeight / divisor;
        }
        return heightSpace;
    }

    public String getLink() {
        return link;
    }

    public String getMateCode() {
        return mateCode;
    }

    public String getMateName() {
        return mateName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public Object getScreenRulesSpace() {
        return screenRulesSpace;
    }

    public String getSd() {
        return mSd;
    }

    /**
     * Returns the same field as getSd.
     */
    public String getSdPlayUrl() {
        return mSd;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getSize() {
        return size;
    }

    public Integer getSkipTimeSpace() {
        return skipTimeSpace;
    }

    public String getSource() {
        return source;
    }

    public Integer getSpace() {
        return space;
    }

    public String getStatus() {
        return status;
    }

    public Object getSuitChannelSpace() {
        return suitChannelSpace;
    }

    public Object getSuitCssSpace() {
        return suitCssSpace;
    }

    public String getSuitMediaTypesSpace() {
        return suitMediaTypesSpace;
    }

    public Object getSuitSizeSpace() {
        return suitSizeSpace;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public Object getUpdater() {
        return updater;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getWidthSpace() {
        // Same capping as getHeightSpace, against screen width; a corner ad on a screen 1920 wide
        // is capped at 480.
        int screenWidth = AdManager.getInstance().getConfig().getScreenWidth();
        int divisor = getDivisor();
        if (widthSpace > screenWidth / divisor) {
            widthSpace = screenWidth / divisor;
        }
        return widthSpace;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public boolean isClick() {
        // The constant comes first, so a null flag gives false rather than an exception.
        return "y".equalsIgnoreCase(getClickStaSpace());
    }

    public boolean isEnlarge() {
        return "y".equalsIgnoreCase(getEnlargeSpace());
    }

    public boolean isHD() {
        // Always true, whatever mHd or mSd hold.
        return true;
    }

    public boolean isStartDownTime() {
        // Same null-tolerant "y" test, applied to the string field.
        return "y".equalsIgnoreCase(isStartDownTime);
    }

    public void setAdPosType(String adPosType) {
        mAdPosType = adPosType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdTypeSpace(String adTypeSpace) {
        this.adTypeSpace = adTypeSpace;
    }

    public void setAdsCode(String adsCode) {
        this.adsCode = adsCode;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public void setCarouselSpace(String carouselSpace) {
        this.carouselSpace = carouselSpace;
    }

    public void setClickStaSpace(String clickStaSpace) {
        this.clickStaSpace = clickStaSpace;
    }

    public void setCodeSpace(String codeSpace) {
        this.codeSpace = codeSpace;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setDeleteTime(Object deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setDeleter(Object deleter) {
        this.deleter = deleter;
    }

    public void setDes(Object des) {
        this.des = des;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDurationSpace(Integer durationSpace) {
        this.durationSpace = durationSpace;
    }

    public void setEnlargeSpace(String enlargeSpace) {
        this.enlargeSpace = enlargeSpace;
    }

    /**
     * setHD and setHd both write mHd, and whichever runs last wins.
     */
    public void setHD(String hd) {
        mHd = hd;
    }

    public void setHd(String hd) {
        mHd = hd;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Stored as given; capping happens only when getHeightSpace is read.
     */
    public void setHeightSpace(Integer heightSpace) {
        this.heightSpace = heightSpace;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMateCode(String mateCode) {
        this.mateCode = mateCode;
    }

    public void setMateName(String mateName) {
        this.mateName = mateName;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    /**
     * setSD and setSd both write mSd.
     */
    public void setSD(String sd) {
        mSd = sd;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setScreenRulesSpace(Object screenRulesSpace) {
        this.screenRulesSpace = screenRulesSpace;
    }

    public void setSd(String sd) {
        mSd = sd;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSkipTimeSpace(Integer skipTimeSpace) {
        this.skipTimeSpace = skipTimeSpace;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpace(Integer space) {
        this.space = space;
    }

    public void setStartDownTime(String startDownTime) {
        isStartDownTime = startDownTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuitChannelSpace(Object suitChannelSpace) {
        this.suitChannelSpace = suitChannelSpace;
    }

    public void setSuitCssSpace(Object suitCssSpace) {
        this.suitCssSpace = suitCssSpace;
    }

    public void setSuitMediaTypesSpace(String suitMediaTypesSpace) {
        this.suitMediaTypesSpace = suitMediaTypesSpace;
    }

    public void setSuitSizeSpace(Object suitSizeSpace) {
        this.suitSizeSpace = suitSizeSpace;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdater(Object updater) {
        this.updater = updater;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setWidthSpace(Integer widthSpace) {
        // Stored as given; capping happens only when getWidthSpace is read.
        this.widthSpace = widthSpace;
    }
}
