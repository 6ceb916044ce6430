/*
 * Paged request for an artist's resources, filled through setters and moved page by page through
 * the RequestParams hook.
 */
package com.brivetor.lib_common.bean.req;

import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class ArtistInfoListRequest implements RequestParams {

    private String artistCode;
    /**
     * Current page number, which updateNextPage overwrites so the same object can be sent again
     * for the following page.
     */
    private int cur;
    private String item;
    private String nodeCode;
    private int pageSize;
    private String project;
    private int resType;
    private String userId;

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Copies the page number the paging layer asks for into cur, so updateNextPage(3) makes the
     * next send carry cur 3 while pageSize keeps its set value.
     */
    @Override
    public void updateNextPage(int nextPage) {
        this.cur = nextPage;
    }
}
