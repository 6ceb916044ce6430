/*
 * Presenter for splash (开屏) ads, using the same AbsAdPresenter overrides as the banner presenter
 * under the position type "open". Beyond the load and show pair, it intercepts onAdResponse to
 * decide between a cached response and none. It then stores the fresh response in AdCacheManager
 * for a later call with the same ad code.
 */
package com.prisazo.ad.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.prisazo.ad.view.SplashAdView;
import com.prisazo.ad.loader.AdLoader;
import com.prisazo.ad.loader.DefaultAdLoader;
import com.prisazo.ad.data.response.AdResponse;
import com.prisazo.ad.data.vo.AdInfo;
import com.prisazo.ad.cache.AdCacheManager;
import com.prisazo.ad.listener.ISplashAdListener;

/**
 * 开屏广告presenter的实现
 *
 */

public class SplashAdPresenter extends AbsAdPresenter<AdInfo, ISplashAdListener, SplashAdView> {

    private static final String TAG = "SplashAdPresenter";

    public SplashAdPresenter(Activity activity) {
        super( activity);
    }

    public SplashAdPresenter(Fragment fragment) {
        super( fragment);
    }


    @Override
    protected AdInfo createAdInfo() {
        // "open" matches AdPosTypeUtil.isSplashAd.
        return new AdInfo("open");
    }

    @Override
    protected void notifyAdLoaded(String posType){
        if (getAdListener() != null) {
            adInfo.setAdPosType(posType);
            getAdListener().onAdLoad(adInfo);
        }
    }

    @Override
    protected SplashAdView createAdView(Context context) {
        return new SplashAdView(context);
    }

    @Override
    protected AdLoader createAdLoader() {
        return new DefaultAdLoader();
    }


    /**
     * 描述：加载开屏广告
     *
     * @param adCode 广告编码
     */
    @Keep
    public void loadSplashAd( String adCode) {
        loadAd( adCode, null, "open", "", 0);
    }

    /**
     * 显示开屏广告
     */
    @Keep
    public void showSplashAd(FrameLayout frameLayout) {
        attachAdView(frameLayout, "open");
    }

    /**
     * The base class gets the cached response, with the refresh flag true, only if a cache entry
     * exists for this code, that entry passes isLocalCache, and the new response has data. In
     * every other case it gets null with the flag false. Example: on a first call with no entry,
     * null is passed and the new response is saved. A later call with the same code can then serve
     * that saved copy.
     */
    @Override
    public void onAdResponse(AdResponse response, String adCode, boolean isrefresh) {
        //判断缓存是否有效
        AdResponse cacheResponse = AdCacheManager.getInstance().getCache(adCode);
        //缓存有效则加载缓存
        if (cacheResponse != null && cacheResponse.isLocalCache() && response.isHasData()) {
            super.onAdResponse(cacheResponse, adCode, true);
        }else{
            super.onAdResponse(null, adCode, false);
        }
        // Saving runs after the base call in both branches, so the lookup above reads only what an
        // earlier call stored, never the response that just arrived.
        AdCacheManager.getInstance().saveCache(response, adCode,true);
    }
}
