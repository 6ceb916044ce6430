// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.server.tracker;

import android.content.Context;

import com.xiaomi.ad.internal.common.util.Logger;

public class BootTracker {
    public static void trackBootNetAvailable(Context context) {
        Logger.info("BootTracker", "boot net available");
    }
}
