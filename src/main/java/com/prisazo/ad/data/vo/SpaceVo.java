/*
 * Settings of one ad space, returned as stored except for duration and skip time: getDuration and
 * getSkipTime multiply a value under 1000 by 1000 and store the result, so a positive value is
 * scaled only once. Field names match MateVo's fields ending in Space, but no value is copied
 * between the two here.
 */
package com.prisazo.ad.data.vo;

/**
 * 位置信息实体类
 */
public class SpaceVo {
    private String adType;
    private String carousel;
    private String clickSta;
    private String code;
    /**
     * Boxed, but getDuration unboxes it, so it must be set before that call.
     */
    private Integer duration;
    private String enlarge;
    private Integer height;
    private Object screenRules;
    /**
     * Same rule as duration, for getSkipTime.
     */
    private Integer skipTime;
    private Object suitChannel;
    private Object suitCss;
    private String suitMediaTypes;
    private Object suitSize;
    private Integer width;

    public String getAdType() {
        return adType;
    }

    public String getCarousel() {
        return carousel;
    }

    public String getClickSta() {
        return clickSta;
    }

    public String getCode() {
        return code;
    }

    public int getDuration() {
        // Example: a stored 5 returns and keeps 5000, a stored 1500 returns unchanged, and 0 stays
        // 0 after any number of calls.
        if (duration < 1000) {
            duration *= 1000;
        }
        return duration;
    }

    public String getEnlarge() {
        return enlarge;
    }

    public Integer getHeight() {
        return height;
    }

    public Object getScreenRules() {
        return screenRules;
    }

    public int getSkipTime() {
        // Same scaling as getDuration: 3 becomes 3000, and 2000 stays 2000.
        if (skipTime < 1000) {
            skipTime *= 1000;
        }
        return skipTime;
    }

    public Object getSuitChannel() {
        return suitChannel;
    }

    public Object getSuitCss() {
        return suitCss;
    }

    public String getSuitMediaTypes() {
        return suitMediaTypes;
    }

    public Object getSuitSize() {
        return suitSize;
    }

    public Integer getWidth() {
        return width;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setCarousel(String carousel) {
        this.carousel = carousel;
    }

    public void setClickSta(String clickSta) {
        this.clickSta = clickSta;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the raw value, so the next getDuration scales it again if it is below 1000.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEnlarge(String enlarge) {
        this.enlarge = enlarge;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setScreenRules(Object screenRules) {
        this.screenRules = screenRules;
    }

    /**
     * Also stores the raw value; getSkipTime rescales it when it is below 1000.
     */
    public void setSkipTime(Integer skipTime) {
        this.skipTime = skipTime;
    }

    public void setSuitChannel(Object suitChannel) {
        this.suitChannel = suitChannel;
    }

    public void setSuitCss(Object suitCss) {
        this.suitCss = suitCss;
    }

    public void setSuitMediaTypes(String suitMediaTypes) {
        this.suitMediaTypes = suitMediaTypes;
    }

    public void setSuitSize(Object suitSize) {
        this.suitSize = suitSize;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
