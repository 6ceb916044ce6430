/*
 * Filter request built through setters from an array of codes, an item string and a leastNum
 * integer, with no getters.
 */
package com.brivetor.lib_common.bean.req;

public class AlbumFilterRequest {

    private String[] codes;
    private String item;
    private int leastNum;

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setLeastNum(int leastNum) {
        this.leastNum = leastNum;
    }
}
