/*
 * Holds a code, a part type and a page position and size; unlike most paged requests here it has
 * no project or user field.
 */
package com.dr.iptv.msg.req.page;

public class ElementRequest {

    private String code;
    private int cur;
    private int pageSize;
    private String partType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }
}
