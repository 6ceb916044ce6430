/*
 * Search and browse request for programs by keyword or letter, music type, ordering and paging. It
 * starts at page 1 with 10 results and resource type 1.
 */
package com.brivetor.lib_common.bean.req;

public class SearchResListRequest {

    private String keyword;
    private String letter;
    private String musicType;
    private int num;
    private String orderby;
    /**
     * cur, pageSize and resType carry non-zero defaults, while num reads 0 until set.
     */
    private int cur = 1;
    private int pageSize = 10;
    private int resType = 1;
    private String streamNo;

    public int getCur() {
        return cur;
    }

    /**
     * Reads the public item field declared at the end of the class.
     */
    public String getItem() {
        return item;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLetter() {
        return letter;
    }

    public String getMusicType() {
        return musicType;
    }

    public int getNum() {
        return num;
    }

    public String getOrderby() {
        return orderby;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getResType() {
        return resType;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    /**
     * item starts null here, unlike the requests that default it from a constant, and it is
     * reachable both directly and through getItem/setItem.
     */
    public String item ;
    /**
     * A public array with no accessor and no default; assigning it stores the caller's array
     * itself.
     */
    public String[] sect ;
}
