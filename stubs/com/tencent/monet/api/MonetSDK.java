/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api;

import android.content.Context;

/** The SDK cannot be loaded here: initSDK answers false and there is no factory. */
public class MonetSDK {
    public static boolean initSDK(Context context) {
        return false;
    }

    public static IMonetProxyFactory createMonetProxyFactory() {
        return null;
    }
}
