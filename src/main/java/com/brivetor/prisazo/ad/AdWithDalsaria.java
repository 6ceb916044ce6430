package com.brivetor.prisazo.ad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Ad backend of the "dalsaria" channel. The channel's ad SDK is not part of this build and ads are
 * never fetched from outside, so every container stays empty: each call is only logged.
 */
public class AdWithDalsaria implements IAd {
    private static final String TAG = "AdWithDalsaria";

    @Override
    public void init(Context context, String charset, String agent, String url) {
        Log.i(TAG, "init: no ad SDK, no ads");
    }

    @Override
    public void createSplashAdContainer(Context context, Handler handler) {
        Log.i(TAG, "createSplashAdContainer: no ad");
    }

    @Override
    public void createScreenSaverAdContainer(Context context) {
        Log.i(TAG, "createScreenSaverAdContainer: no ad");
    }

    @Override
    public void createVideoPreAdContainer(Context context) {
        Log.i(TAG, "createVideoPreAdContainer: no ad");
    }

    @Override
    public void createVideoPauseAdContainer(Context context) {
        Log.i(TAG, "createVideoPauseAdContainer: no ad");
    }

    @Override
    public void createVideoFloatAdContainer(Context context) {
        Log.i(TAG, "createVideoFloatAdContainer: no ad");
    }

    @Override
    public void closeVideoPreAdContainer() {
        Log.i(TAG, "closeVideoPreAdContainer");
    }

    @Override
    public void closeVideoPauseAdContainer() {
        Log.i(TAG, "closeVideoPauseAdContainer");
    }

    @Override
    public void createExitAdContainer(Context context, Handler handler) {
        Log.i(TAG, "createExitAdContainer: no ad");
    }

    @Override
    public void createExitAdFullContainer(Context context, Handler handler) {
        Log.i(TAG, "createExitAdFullContainer: no ad");
    }
}
