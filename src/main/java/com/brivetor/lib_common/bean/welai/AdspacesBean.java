/*
 * Groups ad entries into five DeskBean lists, one per placement, behind plain accessors with no
 * copying.
 */
package com.brivetor.lib_common.bean.welai;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdspacesBean {
    /**
     * Each list is null until set, so callers should handle null as well as an empty list.
     */
    private List<DeskBean> desk;  // 桌面广告
    private List<DeskBean> before;  // 前贴广告
    private List<DeskBean> pause; // 暂停广告
    private List<DeskBean> open; // 开屏广告
    /**
     * float is a Java keyword, so the field is named floatX and Gson's SerializedName maps it to
     * the JSON key float for both reading and writing.
     */
    @SerializedName("float")
    private List<DeskBean> floatX;

    public List<DeskBean> getBefore() {
        return before;
    }

    public List<DeskBean> getDesk() {
        return desk;
    }

    public List<DeskBean> getFloatX() {
        return floatX;
    }

    public List<DeskBean> getOpen() {
        return open;
    }

    public List<DeskBean> getPause() {
        return pause;
    }

    public void setBefore(List<DeskBean> before) {
        this.before = before;
    }

    public void setDesk(List<DeskBean> desk) {
        this.desk = desk;
    }

    public void setFloatX(List<DeskBean> floatX) {
        this.floatX = floatX;
    }

    public void setOpen(List<DeskBean> open) {
        this.open = open;
    }

    public void setPause(List<DeskBean> pause) {
        this.pause = pause;
    }
}
