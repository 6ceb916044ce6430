package com.brivetor.prisazo.ad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Forwards ad calls to the IAd chosen by chooseAd. Every call does nothing while no implementation
 * is chosen.
 */
public class AdDelegate {
    private static final String TAG = "AdDelegate";
    private IAd ad;

    public IAd getAd() {
        return ad;
    }

    private AdDelegate() {
    }

    /**
     * Only "dalsaria", in any case, selects an implementation. Other channels leave the current one
     * unchanged, which is null unless set earlier. Call this before init.
     */
    public void chooseAd(String channel) {
        if ("dalsaria".equalsIgnoreCase(channel)) {
            Log.w(TAG, "load channel " + channel);
            ad = new AdWithDalsaria();
        }
    }


    private static AdDelegate delegate;

    public static AdDelegate getInstance() {
        if (delegate == null) {
            delegate = new AdDelegate();
        }
        return delegate;
    }

    /**
     * Takes effect only after chooseAd has picked an implementation.
     */
    public void init(Context context, String charset, String agent, String url) {
        if (ad != null)
            ad.init(context, charset, agent, url);
    }

    public void createSplashAdContainer(Context context, Handler handler) {
        if (ad != null)
            ad.createSplashAdContainer(context, handler);
    }

    public void createScreenSaverAdContainer(Context context) {
        if (ad != null)
            ad.createScreenSaverAdContainer(context);
    }

    public void createVideoPreAdContainer(Context context) {
        if (ad != null)
            ad.createVideoPreAdContainer(context);
    }

    public void createVideoPauseAdContainer(Context context) {
        if (ad != null)
            ad.createVideoPauseAdContainer(context);
    }

    public void createVideoFloatAdContainer(Context context) {
        if (ad != null)
            ad.createVideoFloatAdContainer(context);
    }

    public void closeVideoPreAdContainer() {
        if (ad != null)
            ad.closeVideoPreAdContainer();
    }

    public void closeVideoPauseAdContainer() {
        if (ad != null)
            ad.closeVideoPauseAdContainer();
    }

    public void createExitAdContainer(Context context, Handler handler) {
        if (ad != null)
            ad.createExitAdContainer(context, handler);
    }

    public void createExitAdFullContainer(Context context, Handler handler) {
        if (ad != null)
            ad.createExitAdFullContainer(context, handler);
    }

}
