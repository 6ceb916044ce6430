/*
 * An AdView subtype that only passes its Context to AdView.
 */
package com.prisazo.ad.view;

import android.content.Context;

/**
 * 开屏广告视图
 */
public class SplashAdView extends AdView {

    public SplashAdView(Context context) {
        super(context);
    }
}
