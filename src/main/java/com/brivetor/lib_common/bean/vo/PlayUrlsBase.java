/*
 * Holds three play URL strings named hd, sd and sk, each read and written on its own; any that was
 * never set stays null.
 */
package com.brivetor.lib_common.bean.vo;

public class PlayUrlsBase {

    private String hd;
    private String sd;
    private String sk;

    public String getHd() {
        return hd;
    }

    public String getSd() {
        return sd;
    }

    public String getSk() {
        return sk;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }
}
