/*
 * Plain request with an order key and resource type for the new-release list; these start as null
 * and 0 until set.
 */
package com.brivetor.lib_common.bean.req;

/**
 * <p>
 * 类描述：新歌剧院新歌首发Req
 */
public class NewOperaReq {

    private String orderby;
    private int resType;

    public String getOrderby() {
        return orderby;
    }

    public int getResType() {
        return resType;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
