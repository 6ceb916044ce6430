// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.common;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    public static String getCacheKey(String url) {
        return url == null ? "" : url;
    }

    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "miad");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
