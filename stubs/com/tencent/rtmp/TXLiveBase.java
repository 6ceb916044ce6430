/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a native renderer that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No licence can be loaded here: getLicenceInfo stays empty and setLicence reports a failure to the listener.
 */
public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private TXLiveBaseListener listener;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public String getLicenceInfo(Context context) {
        return "";
    }

    public static void setListener(TXLiveBaseListener l) {
        INSTANCE.listener = l;
    }

    public void setLicence(Context context, String url, String key) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLicenceLoaded(-1, "no licence available");
            }
        });
    }
}
