/*
 * Answers every loadAd with a new AdResponse whose msg is "no ad".
 */
package com.prisazo.ad.loader;

import com.prisazo.ad.data.request.AdRequestBean;
import com.prisazo.ad.data.response.AdResponse;

/**
 * 默认加载器。本构建没有广告服务器，广告从不向外部请求：回调一个无素材的响应（无广告）。
 */
public class DefaultAdLoader implements AdLoader {

    @Override
    public void loadAd(AdRequestBean request, String adCode, Callback callback) {
        AdResponse response = new AdResponse();
        response.setMsg("no ad");
        if (callback != null) {
            // The callback runs on the caller's thread before loadAd returns, and isrefresh is
            // always false here.
            callback.onAdResponse(response, adCode, false);
        }
    }
}
