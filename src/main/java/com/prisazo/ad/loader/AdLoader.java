/*
 * Loader contract: loadAd takes a request and an adCode and reports through Callback, which gets
 * that adCode back along with an isrefresh flag.
 */
package com.prisazo.ad.loader;

import com.prisazo.ad.data.request.AdRequestBean;
import com.prisazo.ad.data.response.AdResponse;

/**
 * 按广告编码加载广告响应
 */
public interface AdLoader {

    void loadAd(AdRequestBean request, String adCode, Callback callback);

    interface Callback {
        void onAdResponse(AdResponse response, String adCode, boolean isrefresh);
    }
}
