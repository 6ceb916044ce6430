// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.server;

import android.content.Context;

public class BootStateHolder {
    private static BootStateHolder instance;
    private boolean bootCompleted;

    public static synchronized BootStateHolder getInstance(Context context) {
        if (instance == null) {
            instance = new BootStateHolder();
        }
        return instance;
    }

    public void setBootCompleted(boolean bootCompleted) {
        this.bootCompleted = bootCompleted;
    }
}
