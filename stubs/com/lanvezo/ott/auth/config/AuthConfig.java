package com.lanvezo.ott.auth.config;

import com.lanvezo.ott.auth.utils.DeviceUtil;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its endpoint and device settings.
 * The stand-in calls no server, so the base URL choice is only remembered. */
public class AuthConfig {
    private static boolean backup;

    public static void setBaseUrl(boolean useBackup) {
        backup = useBackup;
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }
}
