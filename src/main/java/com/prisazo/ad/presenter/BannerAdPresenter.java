/*
 * Presenter for banner (轮播) ads, built on AbsAdPresenter with banner-specific overrides for the ad
 * info, view, loader and load notification. A caller first calls loadAd with an ad code, then
 * showAd with a container to attach the view, and later closeScreenAd. All of these use the
 * position type "baner".
 */
package com.prisazo.ad.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.prisazo.ad.view.BannerAdView;
import com.prisazo.ad.loader.AdLoader;
import com.prisazo.ad.loader.DefaultAdLoader;
import com.prisazo.ad.data.vo.AdInfo;
import com.prisazo.ad.listener.IAdListener;

/**
 * 轮播广告presenter的实现
 *
 */

public class BannerAdPresenter extends AbsAdPresenter<AdInfo,IAdListener<AdInfo>, BannerAdView> {

    private static final String TAG = "BannerAdPresenter";

    public BannerAdPresenter(Activity activity) {
        super( activity);
    }

    public BannerAdPresenter(Fragment fragment) {
        super( fragment);
    }


    @Override
    protected AdInfo createAdInfo() {
        // "baner" is the same string that AdPosTypeUtil.isBanner tests, so the two must stay
        // identical.
        return new AdInfo("baner");
    }

    @Override
    protected void notifyAdLoaded(String posType){
        // If no listener is registered, the load result is dropped and adInfo keeps its previous
        // position type.
        if (getAdListener() != null) {
            adInfo.setAdPosType(posType);
            getAdListener().onAdLoad(adInfo);
        }
    }

    @Override
    protected BannerAdView createAdView(Context context) {
        return new BannerAdView(context);
    }

    @Override
    protected AdLoader createAdLoader() {
        return new DefaultAdLoader();
    }


    /**
     * 描述：加载轮播广告
     *
     * @param adCode 广告编码
     */
    @Keep
    public void loadAd( String adCode) {
        // Only the ad code comes from the caller. The remaining base-class arguments are fixed:
        // null, the banner type, an empty string and 0.
        loadAd( adCode, null, "baner", "", 0);
    }

    /**
     * 显示轮播广告
     */
    @Keep
    public void showAd(ViewGroup frameLayout) {
        attachAdView(frameLayout, "baner");
    }


    @Keep
    public void closeScreenAd() {
        // If no view exists yet, closing does nothing.
        if (adView!=null) {
            adView.close(true);
        }
    }
}
