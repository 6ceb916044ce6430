/*
 * Query for the user's last played program. The constructor sets the user id and source, resType
 * is fixed at 1 and project comes from a shared constant; there are no getters.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.process.constant.ConstantValue;

import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

/**
 * <p>
 * 类描述：最后一个播放的节目
 */
public class LastPlayResRequest implements RequestParams {
    private String userId;//用户id
    private int resType = 1;
    private String project = ConstantValue.project;
    private String source;//来源

    public LastPlayResRequest(String userId, String source) {
        this.userId = userId;
        this.source = source;
    }

    /**
     * Does nothing, because this request has no page to advance.
     */
    @Override
    public void updateNextPage(int nextPage) {
    }
}
