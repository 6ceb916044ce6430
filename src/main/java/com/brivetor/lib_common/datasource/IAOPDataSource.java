/*
 * Fetches activity info by code and delivers an ActInfoResponse through an MvpCallback, plus a
 * clear method.
 */
package com.brivetor.lib_common.datasource;

import com.brivetor.lib_common.bean.response.ActInfoResponse;

import tv.prisazo.cn.libfocuslayout.mvp.MvpCallback;

public interface IAOPDataSource {

    void clear();

    void getActInfo(String actCode, MvpCallback<ActInfoResponse> callback);
}
