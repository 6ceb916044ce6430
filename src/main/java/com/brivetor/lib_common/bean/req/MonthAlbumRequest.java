/*
 * Monthly album request with a count, an item string and a px integer, each set through a setter.
 */
package com.brivetor.lib_common.bean.req;

public class MonthAlbumRequest {

    private int count;
    private String item;
    private int px;

    public void setCount(int count) {
        this.count = count;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPx(int px) {
        this.px = px;
    }
}
