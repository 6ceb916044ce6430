/*
 * Static helpers that test ad position-type strings and move an ad view into a container. Each
 * test compares the type against the same constants the presenters pass, such as "baner" for
 * banners and "open" for splash. Because each test is written as "constant".equals(type), a null
 * type returns false instead of throwing.
 */
package com.prisazo.ad.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Keep;

import com.prisazo.ad.model.AdItem;

/**
 *
 * 描述：广告位类型判断工具
 */
@Keep
public class AdPosTypeUtil {

    @Keep
    public static boolean adInfoIsRelease(AdItem adInfo) {
        // A null item counts as not released.
        if (adInfo != null) {
            return adInfo.isRelease();
        }
        return false;
    }

    /**
     * 视图添加到容器 View中
     *
     * @param contentView 内容
     * @param view        容器视图
     */
    @Keep
    public static void addView(View contentView, View view) {
        // Returns silently when either view is null or the target cannot hold children.
        if (view == null || contentView == null || !(view instanceof ViewGroup)) return;
        ViewGroup bannerContainer = ((ViewGroup) view);
        // The container is emptied first, so afterwards it holds exactly this one view.
        bannerContainer.removeAllViews();
        ViewParent parent = contentView.getParent();
        // A View may have only one parent, and adding one that is still attached elsewhere throws
        // IllegalStateException, so it is detached first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(contentView);
        }
        bannerContainer.addView(contentView);
    }

    public static boolean isBackCloseAd(String posType) {
        // Every type except the corner ad ("playm"), including null, counts as closable with Back.
        return !isCornerAd(posType);
    }

    @Keep
    public static boolean isBanner(String posType) {
        return "baner".equals(posType);
    }

    @Keep
    public static boolean isBeforeAd(String posType) {
        return "playb".equals(posType);
    }

    @Keep
    public static boolean isCornerAd(String posType) {
        return "playm".equals(posType);
    }

    @Keep
    public static boolean isPauseAd(String posType) {
        return "playp".equals(posType);
    }

    @Keep
    public static boolean isQuit(String posType) {
        return "quit".equals(posType);
    }

    @Keep
    public static boolean isSplashAd(String posType) {
        return "open".equals(posType);
    }

}
