/*
 * Wraps a paged list of ResVo items with a status code and text, and answers the BaseResponse
 * paging questions by reading the PageBean. When pb is null there is no paging information:
 * hasMore and isLastPage both return true, getNextPage returns 1 and isLoadMore returns false.
 * Only the exact code "10000000" counts as success.
 */
package com.brivetor.lib_common.bean;

import android.text.TextUtils;

import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.bean.response.ResVo;

import tv.prisazo.cn.libfocuslayout.mvp.BaseResponse;

public class ArtistResList implements BaseResponse {

    private String streamNo;
    private String code;
    private String text;
    private PageBean<ResVo> pb;

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PageBean<ResVo> getPb() {
        return pb;
    }

    public void setPb(PageBean<ResVo> pb) {
        this.pb = pb;
    }

    /**
     * These page accessors and setters call pb directly, so pb must be set before they are used.
     */
    public int getCur(){
        return pb.getCur();
    }

    public void setCur(int cur) {
        pb.setCur(cur);
    }

    public int getLastPage(){
        return pb.getLast();
    }

    public boolean isLastPage() {
        return pb == null || pb.getCur() == pb.getLast();
    }

    public void setLastPage(int lastPage) {
        pb.setLast(lastPage);
    }

    @Override
    public boolean hasMore() {
        return pb == null || pb.getCur() < pb.getLast();
    }

    @Override
    public int getNextPage() {
        return pb == null ? 1 : pb.getNext();
    }

    @Override
    public boolean isLoadMore() {
        // Page 1 is the first load. Any other current page, for example 3, counts as loading more.
        return pb != null && pb.getCur() != 1;
    }

    @Override
    public boolean isSuccess() {
        return !TextUtils.isEmpty(code) && TextUtils.equals("10000000", code);
    }

}
