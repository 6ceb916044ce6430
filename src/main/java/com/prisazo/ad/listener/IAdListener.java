/*
 * Single-method callback that receives loaded ad info of type T.
 */
package com.prisazo.ad.listener;

/**
 * 广告加载回调
 */
public interface IAdListener<T> {
    void onAdLoad(T adInfo);
}
