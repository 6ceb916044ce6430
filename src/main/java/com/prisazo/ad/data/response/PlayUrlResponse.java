/*
 * Holds one playUrl and takes hd and sd values from it with UrlParamUtil.getParam, preferring hd
 * in getDefaultUrl.
 */
package com.prisazo.ad.data.response;

import android.text.TextUtils;

import com.prisazo.ad.util.UrlParamUtil;

public class PlayUrlResponse extends BaseResponse {
    private String playUrl;

    public String getDefaultUrl() {
        // Falls back to sd when hd is null, and gives null if playUrl is empty or holds neither
        // value.
        String hd = getHd();
        if (!TextUtils.isEmpty(hd)) {
            return hd;
        }
        return getSd();
    }

    public String getHd() {
        if (TextUtils.isEmpty(playUrl)) {
            return null;
        }
        String hd = UrlParamUtil.getParam(playUrl, "hd");
        // Empty results become null, so callers need to test only for null.
        if (TextUtils.isEmpty(hd)) {
            return null;
        }
        return hd;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSd() {
        if (TextUtils.isEmpty(playUrl)) {
            return null;
        }
        String sd = UrlParamUtil.getParam(playUrl, "sd");
        if (TextUtils.isEmpty(sd)) {
            return null;
        }
        return sd;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
