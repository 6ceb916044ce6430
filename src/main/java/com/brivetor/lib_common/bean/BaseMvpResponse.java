/*
 * Adapts the shared Response to the MVP BaseResponse contract: success is read from the response
 * code, and the paging methods return fixed values, next page 1 and false for loading more, having
 * more and being the last page. The class is package-private, so only this package can use it
 * directly.
 */
package com.brivetor.lib_common.bean;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.process.constant.ConstantCode;

import tv.prisazo.cn.libfocuslayout.mvp.BaseResponse;

/**
 * 默认的MVP响应
 */
 class BaseMvpResponse extends Response implements BaseResponse {
    @Override
    public boolean isSuccess() {
        // Only an exact match with ConstantCode.code_success counts as success.
        return getCode() == ConstantCode.code_success;
    }

    @Override
    public int getNextPage() {
        return 1;
    }

    @Override
    public boolean isLoadMore() {
        return false;
    }

    public boolean isLastPage() {
        return false;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
