/*
 * Generic holder with ten fields, each set and read on its own: the dataList of type T and nine
 * ints, cur, pageSize, totalCount, totalPage, start, first, last, pre and next. No setter checks a
 * value or derives one from another. So totalPage, pre and next keep whatever was last set, even
 * after cur or totalCount change.
 */
package com.dr.iptv.util;

import java.util.List;

/**
 * One page of a paged list: the items and the paging numbers the server sends with them.
 */
public class PageBean<T> {

    /**
     * setDataList stores the reference without copying, so everyone holding the list sees the same
     * changes.
     */
    private List<T> dataList;
    private int cur;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    /**
     * Like every paging int here, start is never computed from cur and pageSize; whoever needs
     * them consistent must set all of them.
     */
    private int start;
    private int first;
    private int last;
    private int pre;
    private int next;

    /**
     * The no-argument constructor leaves dataList null and every int 0.
     */
    public PageBean() {
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public int getPre() {
        return pre;
    }

    public void setPre(int pre) {
        this.pre = pre;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }
}
