/*
 * Artist list query that implements RequestParams. Filters such as area, type, letter, ordering
 * and paging are plain fields set by setters, and resType defaults to 1. The sect list is seeded
 * from CommonDataManager at construction and can be extended one code at a time with addSect.
 */
package com.brivetor.lib_common.bean.req;

import android.text.TextUtils;

import com.brivetor.utils.CommonDataManager;

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class ArtistListRequest implements RequestParams {

    private int isOpera;
    private int artistArea;
    private int artistType;
    private int cur;
    private int displayType;
    private String letter;
    private String orderby;
    private int pageSize;
    /**
     * resType is the only int with a non-zero default; the other ints read 0 until set, because
     * primitives cannot be absent.
     */
    private int resType = 1;
    /**
     * Read from CommonDataManager when the object is built; addSect allows for this being null.
     */
    private List<String> sect = CommonDataManager.getArtSectList();
    private String streamNo;

    /**
     * Creates the list before checking the code, so addSect("") on a null sect leaves an empty
     * list rather than null. addSect("A01") then gives ["A01"], and duplicates are not checked.
     */
    public void addSect(String code) {
        if (sect == null) sect = new ArrayList<>();
        if (TextUtils.isEmpty(code)) return;
        sect.add(code);
    }

    public int getArtistArea() {
        return artistArea;
    }

    public int getArtistType() {
        return artistType;
    }

    public int getCur() {
        return cur;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getIsOpera() {
        return isOpera;
    }

    public String getLetter() {
        return letter;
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

    public List<String> getSect() {
        return sect;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setArtistArea(int artistArea) {
        this.artistArea = artistArea;
    }

    public void setArtistType(int artistType) {
        this.artistType = artistType;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setIsOpera(int isOpera) {
        this.isOpera = isOpera;
    }

    public void setLetter(String letter) {
        this.letter = letter;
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

    public void setSect(List<String> sect) {
        this.sect = sect;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    /**
     * Does nothing, so the paging interface never advances cur; the page changes only through
     * setCur.
     */
    @Override
    public void updateNextPage(int nextPage) {

    }
}
