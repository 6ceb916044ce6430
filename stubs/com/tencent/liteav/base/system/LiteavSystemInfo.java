/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.liteav.base.system), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.liteav.base.system;

import android.os.Build;

public class LiteavSystemInfo {
    public static int getSystemOSVersionInt() {
        return Build.VERSION.SDK_INT;
    }
}
