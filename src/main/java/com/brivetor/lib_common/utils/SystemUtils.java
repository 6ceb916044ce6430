/*
 * Reads app and device facts through Android system services. The package manager gives the
 * version name and code; a null context or a failed lookup gives "" or 0 instead of an exception.
 * The process name comes from a static API on API 28+, or from the running-process list below
 * that. The model comes from Build and the Android id from secure settings.
 */
package com.brivetor.lib_common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * App and device information: versions from the package manager, process name, model, Android id.
 */
public class SystemUtils {

    /** The device's Android id, read once by the application. */
    public static String androidId = "";

    /**
     * Returns null instead of throwing when the package is not found or the package manager fails
     * at runtime, so both version getters fall back to their empty value.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long code is used, which carries the major version in its upper 32 bits.
        // Older systems only have the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /**
     * Alias of getAppVersionName; getVersionCode below is the same for the code.
     */
    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    public static long getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    /**
     * The context is read only below API 28. There the process is found by matching this pid in
     * the running-process list, and "" comes back when no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return "";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAndroid_ID(Context context) {
        // Secure settings may give null, which is turned into "" so callers can concatenate or
        // compare without a null check.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
