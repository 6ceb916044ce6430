// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.mitv;

import android.content.Context;
import android.os.Build;

public class DeviceInfoProvider {
    /** A device that is no Xiaomi TV: no MAC from the vendor service, the build's model as platform. */
    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo("", Build.MODEL);
    }
}
