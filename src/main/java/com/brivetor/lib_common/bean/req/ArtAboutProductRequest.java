/*
 * Paging request for products related to an artist. The caller sets artistCode and curCode, while
 * item and project come from shared constants. Every field has a getter and setter, so any default
 * can be replaced before sending.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.process.constant.ConstantValue;

public class ArtAboutProductRequest {

    private String artistCode;
    /**
     * Paging starts at page 1 with 10 rows per page, as set by pageSize below; setCur moves to
     * later pages.
     */
    private int cur = 1;
    private String curCode;
    /**
     * item and project are copied from the constants when the object is built, so later changes to
     * those constants do not reach an existing request.
     */
    private String item = ConstantCommon.projectItem;
    private String project = ConstantValue.project;
    private int pageSize = 10;
    private int px = 2;

    public String getArtistCode() {
        return artistCode;
    }

    public int getCur() {
        return cur;
    }

    public String getCurCode() {
        return curCode;
    }

    public String getItem() {
        return item;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getProject() {
        return project;
    }

    public int getPx() {
        return px;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setCurCode(String curCode) {
        this.curCode = curCode;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setPx(int px) {
        this.px = px;
    }
}
