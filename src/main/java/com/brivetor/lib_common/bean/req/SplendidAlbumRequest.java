/*
 * Album recommendation request built in one constructor call from ip, code, project, count and
 * item. userId is taken from the current user at creation.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.utils.UserIdUtil;

import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class SplendidAlbumRequest implements RequestParams {


    private String ip;
    private int count;
    /**
     * item is the only field with a getter and setter; the other fields can only be set through
     * the constructor.
     */
    public String item;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    private String project;
    private String code;
    private String userId = UserIdUtil.getCurrentId();

    public SplendidAlbumRequest(String ip, String code, String project, int count, String item) {
        this.ip = ip;
        this.code = code;
        this.project = project;
        this.count = count;
        this.item = item;
    }

    /**
     * Does nothing, because the request has no page to advance.
     */
    @Override
    public void updateNextPage(int nextPage) {

    }
}
