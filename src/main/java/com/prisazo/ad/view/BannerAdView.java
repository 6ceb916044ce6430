/*
 * An AdView that close hides, detaches from its ViewGroup parent and empties of children; byUser
 * does not change these steps.
 */
package com.prisazo.ad.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 轮播广告视图
 */
public class BannerAdView extends AdView {

    public BannerAdView(Context context) {
        super(context);
    }

    /**
     * 关闭：移出容器并隐藏
     *
     * @param byUser 是否由用户关闭
     */
    public void close(boolean byUser) {
        setVisibility(GONE);
        // Detaching is skipped when the view has no parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
    }
}
