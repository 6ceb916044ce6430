/*
 * Reports whether the device can run super resolution. It reads the required OpenGL ES version
 * through ActivityManager using the host's app context, and the OS version from LiteavSystemInfo;
 * isSupportSuperResolution wraps that check with logging.
 */
package com.tencent.liteav.monet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.tencent.liteav.base.system.LiteavSystemInfo;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.ext.host.HostEngine;

public class SuperResolutionChecker {

    private static final String TAG = "MonetPlugin-CodecUtils";

    public static boolean isSupportSuperResolution() {
        try {
            if (!isSystemSupportSuperResolution()) {
                LiteavLog.i(TAG, "system not support super resolution.");
                return false;
            }

            return true;
        } catch (Exception e) {
            LiteavLog.i(TAG, "isSupportSuperResolution：" + e.toString() );
            return true;
        }
    }

    private static boolean isSystemSupportSuperResolution() {
        try {
            // Any exception here, such as a null app context, is logged and reported as no
            // support.
            ActivityManager am = (ActivityManager) HostEngine.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // 判断GL ES版本号
            int version = info.reqGlEsVersion;
            int sdkVersionInt = LiteavSystemInfo.getSystemOSVersionInt();
            // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the
            // lower, so 0x30001 means 3.1. Example: a device reporting 0x30000 fails, as does any
            // OS version integer below 24.
            if (version < 0x30001 || sdkVersionInt < 24) {
                LiteavLog.e(TAG, "The phone dont support SuperResolution: (GLES-Version): " + Integer.toHexString(version));
                return false;
            }

            LiteavLog.i(TAG, "isSystemSupportSupperResolution, GL version:" + version);
            return true;
        } catch (Exception e) {
            LiteavLog.e(TAG, "isSystemSupportSupperResolution :" + e.toString() );
            return false;
        }
    }

}
