/*
 * Adds the details of one click to a page record: button and zone names, the clicked value, its
 * position and type, and a nested extend block. Only the two button names have getters; the other
 * fields have setters alone, so this class never reads them back. OnClickRecordBean builds on this
 * and fills the inherited page fields from an activity.
 */
package com.brivetor.lib_common.bean;

/**
 * 描述 ：数据统计埋点日志，页面点击记录
 */
public class PageOnclickRecordBean extends PageRecordBean {

    private String buttonName;
    private String buttonByName;
    private String value;
    /**
     * An int, so a position never set stays 0 rather than absent.
     */
    private int position;
    private String type;
    private String zoneName;
    private String zoneByName;
    /**
     * Stays null until setExtend is called.
     */
    private ExtendBean extend;

    public PageOnclickRecordBean() {
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonByName() {
        return buttonByName;
    }

    public void setButtonByName(String buttonByName) {
        this.buttonByName = buttonByName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneByName(String zoneByName) {
        this.zoneByName = zoneByName;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }

    /**
     * Static nested, so an extend block can be created without an outer record.
     */
    public static class ExtendBean {
        private String recommend;

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }
    }
}
