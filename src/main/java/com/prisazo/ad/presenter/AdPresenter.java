/*
 * Lets an ad info object reach back to its owner for a new AdView, the stored response for a
 * position type, and a Context.
 */
package com.prisazo.ad.presenter;

import android.content.Context;

import com.prisazo.ad.data.response.AdResponse;
import com.prisazo.ad.view.AdView;

/**
 * 广告信息（AdInfo）所关联的 presenter：创建广告视图，提供已加载的广告响应
 */
public interface AdPresenter {

    AdView createAdView(Context context);

    AdResponse getAdResponse(String posType);

    Context getContext();
}
