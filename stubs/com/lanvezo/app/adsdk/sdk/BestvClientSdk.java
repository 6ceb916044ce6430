// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.sdk;

import android.content.Context;
import android.provider.Settings;

public class BestvClientSdk {
    private static final BestvClientSdk INSTANCE = new BestvClientSdk();
    private volatile boolean initComplete;
    private String deviceId;

    public static BestvClientSdk getInstance() {
        return INSTANCE;
    }

    public boolean getInitComplete() {
        return initComplete;
    }

    /** Nothing to set up locally: init completes at once. */
    public void initAsync(Context context, String appKey, String appSecret, sdkInitListener listener) {
        initComplete = true;
        if (listener != null) {
            listener.onInitComplete();
        }
    }

    public String getDevideId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
