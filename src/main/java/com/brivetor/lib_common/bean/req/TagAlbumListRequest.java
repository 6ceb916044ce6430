/*
 * Paged album list request for a tag id and type id, with an item, a resource type and a px
 * integer, each private field set through a setter. Paging uses cur and pageSize, both set by the
 * caller.
 */
package com.brivetor.lib_common.bean.req;

public class TagAlbumListRequest {

    private int cur;
    private String item;
    private int pageSize;
    private int px;
    private int resType;
    private String tagId;
    private String typeId;

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
