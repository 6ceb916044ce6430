/*
 * Gives how far a resource was last played (process), its sort number and sort name; only sort can
 * change after creation, through setSort.
 */
package com.brivetor.lib_common.bean;

import com.dr.iptv.msg.res.base.Response;

public class ResLastPlayProcessResponse extends Response {

    private int process;
    private int sort;
    private String sortName;

    public int getProcess() {
        return process;
    }

    public int getSort() {
        return sort;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
