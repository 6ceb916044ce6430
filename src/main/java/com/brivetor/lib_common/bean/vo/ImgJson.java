/*
 * Holds five image address strings, one per variant named hd, sd, wh11, wh169 and wh34, each with
 * a getter and setter.
 */
package com.brivetor.lib_common.bean.vo;

public class ImgJson {

    /**
     * The fields are public as well as having accessors, so code can skip the setters, but both
     * routes touch the same value.
     */
    public String hd;
    public String sd;
    public String wh11;
    public String wh169;
    public String wh34;

    public String getHd() {
        return hd;
    }

    public String getSd() {
        return sd;
    }

    public String getWh11() {
        return wh11;
    }

    public String getWh169() {
        return wh169;
    }

    public String getWh34() {
        return wh34;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public void setWh11(String wh11) {
        this.wh11 = wh11;
    }

    public void setWh169(String wh169) {
        this.wh169 = wh169;
    }

    public void setWh34(String wh34) {
        this.wh34 = wh34;
    }
}
