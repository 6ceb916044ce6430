/*
 * Tag list request keyed by the tag type id passed to the constructor.
 */
package com.brivetor.lib_common.bean.req;

public class TagListRequest {

    private String tagTypeId;

    public TagListRequest(String tagTypeId) {
        this.tagTypeId = tagTypeId;
    }
}
