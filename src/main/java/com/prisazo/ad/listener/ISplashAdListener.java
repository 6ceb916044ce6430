package com.prisazo.ad.listener;

import com.prisazo.ad.data.vo.AdInfo;

/**
 * 开屏广告回调
 */
public interface ISplashAdListener extends IAdListener<AdInfo> {
}
