/*
 * Request holder pairing a raw data string and a cache flag with the RequestParams to send, each
 * read and written through a plain accessor pair.
 */
package com.prisazo.ad.data.request;

public class AdRequestBean extends BaseAdRequest {
    private String data;
    /**
     * Boxed, so it stays null until set.
     */
    private Boolean getCacheData;
    private RequestParams mRequestParams;

    public String getData() {
        return data;
    }

    public Boolean getGetCacheData() {
        return getCacheData;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGetCacheData(Boolean getCacheData) {
        this.getCacheData = getCacheData;
    }

    public void setRequestParams(RequestParams requestParams) {
        mRequestParams = requestParams;
    }
}
