/*
 * Holds a tag id, paging values and an array of music types.
 */
package com.dr.iptv.msg.req.tag;

public class TagResListRequest {

    private int cur;
    private String[] musicType;
    private int pageSize;
    private String tagId;

    public void setCur(int cur) {
        this.cur = cur;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show here.
     */
    public void setMusicType(String[] musicType) {
        this.musicType = musicType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
