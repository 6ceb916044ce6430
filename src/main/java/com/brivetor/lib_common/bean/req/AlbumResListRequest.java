/*
 * Request for an album's resource list, keyed by the album code passed to the constructor, with
 * project and user set afterwards.
 */
package com.brivetor.lib_common.bean.req;

import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class AlbumResListRequest implements RequestParams {

    private String project;
    private String userId;
    private String albumCode;

    public AlbumResListRequest(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Ignores the page number it is given, so every send carries the same fields and there is no
     * page field to advance.
     */
    @Override
    public void updateNextPage(int nextPage) {

    }
}
