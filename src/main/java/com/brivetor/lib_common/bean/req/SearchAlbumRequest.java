/*
 * Album search request in which crsFlag and item use setters, while paging, the free flag and the
 * sect array are public fields.
 */
package com.brivetor.lib_common.bean.req;

public class SearchAlbumRequest {

    private int crsFlag;
    private String item;
    public int cur;
    public int free;
    public int pageSize;
    public String[] sect;

    public void setCrsFlag(int crsFlag) {
        this.crsFlag = crsFlag;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
