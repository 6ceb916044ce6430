/*
 * Posts a page code as JSON to the new page-data endpoint and relays the parsed OttNewPageResponse
 * to the caller. Each request, success and error writes a diagnostic log line tagged with the page
 * code. The response is passed on unchanged even when it or its page is null, so callers have to
 * check for that themselves.
 */
package com.brivetor.newdata;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.bean.req.NewPageRequest;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.utils.LogUtils;

/**
 * 新版获取页面数据的接口
 */
public class NewDataManager {

    private static final String TAG = "NewDataManager";

    public static void getPageData(String pageCode, BeanResponseCallback<OttNewPageResponse> callback) {
        LogUtils.e(TAG, "[diag] getPageData request pageCode=" + pageCode);

        NewPageRequest newPageRequest = new NewPageRequest();
        newPageRequest.pageCode = pageCode;

        NetEntity.sendPostJson(RequestUrl.NEW_GET_PAGE_DATA, newPageRequest, new BeanResponseCallback<OttNewPageResponse>(OttNewPageResponse.class) {
            @Override
            public void onSuccess(OttNewPageResponse response) {
                boolean pageNull = response == null || response.page == null;
                // Stays -1 when the response, its page or its floor list is null; otherwise it
                // holds the number of floors.
                int floorsSize = -1;
                if (!pageNull && response.page.floors != null) {
                    floorsSize = response.page.floors.size();
                }
                LogUtils.e(TAG, "[diag] getPageData onSuccess pageCode=" + pageCode
                        + " pageNull=" + pageNull + " floorsSize=" + floorsSize);
                // A null callback is allowed; the request still runs and its result is only
                // logged.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                // Base error handling runs before the error is logged and forwarded; a null
                // exception is logged as null and is still passed on.
                super.onError(e);
                String exInfo = e != null ? (e.getClass().getSimpleName() + ":" + e.getMessage()) : "null";
                LogUtils.e(TAG, "[diag] getPageData onError pageCode=" + pageCode + " exception=" + exInfo);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
