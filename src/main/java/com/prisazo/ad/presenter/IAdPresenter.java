/*
 * Declares one presenter contract that covers every ad kind through separate calls. Splash ads are
 * loaded by code alone. Banner, corner, pause and before-play ads are loaded with a code, a
 * position index and a width and height, and then shown in a FrameLayout. Exit ads only have a
 * close call. The generic showAd, getPosType, getListener and isReady let a caller attach a view
 * for any position type, read back its type and callback, and check readiness before showing.
 */
package com.prisazo.ad.presenter;

import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.prisazo.ad.listener.IAdListener;

/**
 * 描述：Ad Presenter 適配所有類型廣告的 presenter
 */
public interface IAdPresenter<T extends IAdListener> {


    @Keep
    void closeExitAd();

    @Keep
    void loadSplashAd(String adCode);

    @Keep
    void showSplashAd(FrameLayout frameLayout);

    @Keep
    void loadBannerAd(String adCode, String posIndex, int width, int height);

    @Keep
    void showBannerAd(FrameLayout frameLayout);

    @Keep
    void closeBannerAd();

    @Keep
    void loadCornerAd(String adCode, String posIndex, int width, int height);

    @Keep
    void showCornerAd(FrameLayout frameLayout);

    @Keep
    void closeCornerAd();

    @Keep
    void loadPausedAd(String adCode, String posIndex, int width, int height);

    @Keep
    void showPauseAd(FrameLayout frameLayout);

    @Keep
    void closePauseAd();

    @Keep
    void loadBeforeAd(String adCode, String posIndex, int width, int height);

    @Keep
    void showBeforeAd(FrameLayout frameLayout);


    /**
     * 添加广告view
     *
     * @param posType 廣告類型
     */
    @Keep
    public void showAd(FrameLayout view, String posType);

    /**
     * 獲取廣告位類型
     *
     * @return 廣告位類型
     */
    public String getPosType();


    /**
     * 獲取廣告回調
     */
    public T getListener();

    /**
     * 获取广告是否准备好
     *
     * @return 是否准备好
     */
    public boolean isReady();
}
