/*
 * Paged radio request for an album's resources, filtered by a list of sects, with page, page size,
 * resource type and user set through setters.
 */
package com.brivetor.lib_common.bean.req;

import java.util.List;

public class RadioSectReq {

    private String albumCode;
    private int cur;
    private int pageSize;
    private int resType;
    /**
     * Keeps the caller's list reference, so later changes to that list show up in this request.
     */
    private List<String> sect;
    private String userId;

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setCur(int cur) {
        this.cur = cur;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
