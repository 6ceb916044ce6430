// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.remote;

import android.content.Context;

import com.xiaomi.ad.common.api.MiAdRequest;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.ott.MiAdInfo;
import com.xiaomi.ad.internal.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** Connection to the vendor's ad service. Here there is none: no ads, tracks are only logged. */
public class AdConnection {
    private static final String TAG = "AdConnection";
    private final MiAdRequest request;
    private final AdServerListener listener;

    public AdConnection(Context context) {
        this(context, null, null);
    }

    public AdConnection(Context context, MiAdRequest request) {
        this(context, request, null);
    }

    public AdConnection(Context context, MiAdRequest request, AdServerListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public List<MiAdInfo> getOfflineAds(boolean fetch) {
        return new ArrayList<>();
    }

    public void fetchOfflineAds() {
        Logger.info(TAG, "fetchOfflineAds: no ad service");
    }

    public void requestAd() {
        if (listener != null) {
            listener.onAdError(AdError.ERROR_NO_AD);
        }
    }

    public void sendTrack(String json) {
        Logger.info(TAG, "sendTrack " + json);
    }

    public void sendDiagnosis(String json) {
        Logger.info(TAG, "sendDiagnosis " + json);
    }
}
