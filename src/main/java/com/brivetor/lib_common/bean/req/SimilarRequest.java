package com.brivetor.lib_common.bean.req;

import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class SimilarRequest implements RequestParams {
    //         streamNo, // 用户点播标识
    //         sect, // 栏目码
    //         cur, // 当前页码
    //         pageSize, // 每一页的记录数
    //         project, // 项目代码
    //         resCode, // 节目编码
    //         displayType // 展示类型
    public String streamNo;
    public String sect;
    public int cur;
    public int pageSize;
    public String project;
    public String resCode;
    /**
     * displayType defaults to 5. All other fields are unset until assigned.
     */
    public int displayType = 5;

    /**
     * This does nothing, so cur must be updated by the caller.
     */
    @Override
    public void updateNextPage(int nextPage) {

    }
}
