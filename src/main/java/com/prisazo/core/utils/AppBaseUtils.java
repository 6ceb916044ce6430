/*
 * Gathers static helpers for app, process and device information, each read through
 * AppConstants.getApplication(), so AppConstants.init must have run before any of them is called.
 * getUniqueId chains the MAC, device id, Android ID and serial lookups as fallbacks, and
 * isMainProcess builds on getProcessName. The isPhone, isPad and isTV checks compare the device
 * type held by AppConstants. The oaid is stored and read through SharedPreferencesUtil under one
 * fixed key.
 */
package com.prisazo.core.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common.utils.MacUtil;

import java.util.List;

/**
 * <p>描述：app基类工具类</p>
 * 1. 获取当前进程名称<br/>
 * 2. 获取当前app名称<br/>
 * 3. 是否处于mainprocess<br/>
 * 4. 获取已设置的key对应的value值信息<br/>
 * 5. 获取设备mac地址<br/>
 * 6. 获取android id<br/>
 * 7. 获取设备唯一标识符deviceId<br/>
 * 8. 获取当前设备唯一标识符uid<br/>
 * 9. 去除字符串特殊符号<br/>
 * 10. 设置oaid<br/>
 * 11. 获取oaid<br/>
 * 12. 当前设备是否为手机类型<br/>
 * 13. 当前设备是否为Tv类型<br/>
 * 14. 当前设备是否为Pad类型<br/>
 */
public class AppBaseUtils {

    /**
     * Preferences key shared by setOaid and getOaid.
     */
    private static final String KEY_OAID = "key_oaid";

    private AppBaseUtils() {
    }


    /**
     * 获取android id
     *
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(AppConstants.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取当前app的应用名称
     *
     * @return appName
     */
    public static String getAppName() {
        // Returned when the package lookup fails.
        String appName = "Unknown";
        Context context = AppConstants.getApplication();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            if (applicationInfo != null) {
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取设备唯一标识符deviceId
     *
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) AppConstants.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null without querying when READ_PHONE_STATE is not granted.
        if (ContextCompat.checkSelfPermission(AppConstants.getApplication(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String deviceId = null;
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Throwable e) {
                deviceId = null;
            }
            return deviceId;
        } else {
            return null;
        }
    }

    /**
     * 获取当前app的Mac地址
     *
     * @return WifiMac地址
     */
    public static String getMacAddress() {
        return MacUtil.getMac(AppConstants.getApplication());
    }

    /**
     * 获取当前app清单文件application元信息
     *
     * @param key
     * @param defaultString
     * @return
     */
    public static String getMetaData(String key, String defaultString) {
        try {
            ApplicationInfo app = AppConstants.getApplication().getPackageManager()
                    .getApplicationInfo(AppConstants.getApplication().getPackageName(),
                            PackageManager.GET_META_DATA);
            // defaultString is returned only when this lookup throws, for example when the
            // manifest declares no meta-data and metaData is null; a key missing from an existing
            // bundle gives getString's null result.
            return app.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultString;
    }

    /**
     * 获取oaid
     *
     * @return
     */
    public static String getOaid() {
        // Empty string when no oaid has been stored.
        return SharedPreferencesUtil.getString(KEY_OAID, "");
    }

    /**
     * 获取当前app的进程名称
     *
     * @return processName 进程名称
     */
    public static String getProcessName() {
        // Finds the running-process entry whose pid matches this process; the result is null when
        // the service, the list or a matching entry is missing.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) AppConstants.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        } else {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * 获取设备的唯一标识符uid
     *
     * @return 获取设备的唯一标识符uid
     */
    public static String getUniqueId() {
        // The first non-empty source wins, tried in order: MAC address, telephony device id,
        // Android ID, then Build.SERIAL, which is returned even if it is empty.
        String uid = "";
        uid = getMacAddress();
        if (TextUtils.isEmpty(uid)) {
            uid = getDeviceId();
            if (TextUtils.isEmpty(uid)) {
                uid = getAndroidId();
                if (TextUtils.isEmpty(uid)) {
                    uid = Build.SERIAL;
                }
            }
        }
        return uid;
    }

    /**
     * 当前的进程是否处于mainprocess
     *
     * @return
     */
    public static boolean isMainProcess() {
        //获取当前的进程名称
        String currProcessName = getProcessName();
        //当前app主进程名称
        String mainProcessName = AppConstants.getApplication().getPackageName();
        // The main process is named after the package; a null process name never matches, so the
        // result is false then.
        if (TextUtils.equals(currProcessName, mainProcessName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前设备是否为Pad类型
     */
    public static boolean isPad() {
        // PAD and TABLET both count as a pad.
        return DeviceUtils.DeviceType.PAD.equals(AppConstants.getDeviceType()) || DeviceUtils.DeviceType.TABLET.equals(AppConstants.getDeviceType());
    }

    /**
     * 当前设备是否为手机类型
     */
    public static boolean isPhone() {
        return DeviceUtils.DeviceType.PHONE.equals(AppConstants.getDeviceType());
    }

    /**
     * 当前设备是否为Tv类型
     */
    public static boolean isTV() {
        return DeviceUtils.DeviceType.TV.equals(AppConstants.getDeviceType());
    }

    /**
     * 去除uid中带有的运算符号
     *
     * @param uid
     * @return
     */
    public static String removeByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return uid;
        }
        // Strips every character that is not an ASCII letter or digit, so "ab:12-CD" becomes
        // "ab12CD"; null or empty input comes back unchanged.
        return uid.replaceAll("[^0-9a-zA-Z]", "");
    }

    /**
     * 设置oaid
     *
     * @param oaid
     */
    public static void setOaid(String oaid) {
        // Stored under KEY_OAID, where getOaid reads it.
        SharedPreferencesUtil.putString(KEY_OAID, oaid);
    }
}
