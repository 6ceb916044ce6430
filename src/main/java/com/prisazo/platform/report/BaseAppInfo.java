/*
 * Gathers device, app and network facts for a report from the Context it is given. These come from
 * the PackageManager (app name and version), Settings.Secure.ANDROID_ID (device ID), Build (maker
 * and model), the SIM operator name (carrier) and ConnectivityManager (connection kind). Cellular
 * links go to getMobileNetworkType for a generation label. Channel name, app type, item and
 * project are returned as passed. Only the device ID is cached; the other system-backed getters
 * query each time.
 */
package com.prisazo.platform.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class BaseAppInfo {
    private final Context mContext;
    private final String mChannelName;
    private final String mAppType;
    /**
     * Cached after the first non-empty ANDROID_ID read and null until then.
     */
    private String deviceId;
    /**
     * appItem and appProject are set only by the five-argument constructor and stay null with the
     * three-argument one.
     */
    private String appItem;
    private String appProject;

    public BaseAppInfo(Context context, String channelName, String appType) {
        mContext = context;
        mChannelName = channelName;
        mAppType = appType;
    }

    public BaseAppInfo(Context context, String channelName, String appType, String appItem, String appProject) {
        mContext = context;
        mChannelName = channelName;
        mAppType = appType;
        this.appItem = appItem;
        this.appProject = appProject;
    }

    private String getMobileNetworkType() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE the generic label "流量" comes back, since the network-type
        // queries below need that permission.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "流量";
        } else {
            int networkType ;
            // getDataNetworkType is used from API 24, the older getNetworkType before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                networkType = telephonyManager.getDataNetworkType();
            } else {
                networkType = telephonyManager.getNetworkType();
            }
            // Types are bucketed by generation: HSPA gives "3g", EDGE "2g", LTE "4g", NR "5g"; any
            // other value, unknown included, gives "mobile".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR: // 5G
                    return "5g";
                default:
                    return "mobile";
            }
        }
    }

    String getAppItem() {
        return appItem;
    }

    String getAppName() {
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        // The label is the application's manifest label, resolved through the PackageManager.
        CharSequence appName = applicationInfo.loadLabel(packageManager);
        return appName.toString();
    }

    String getAppProject() {
        return appProject;
    }

    String getAppType() {
        return mAppType;
    }

    String getAppVersion() {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // A NameNotFoundException is logged and "Unknown" returned instead.
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    public String getCarrierType() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is matched by substring against a Chinese name, an English name and
        // three numeric operator codes per group, in the order of the three branches. A match
        // returns that group's Chinese label, an empty name gives "unknown" and anything else
        // comes back unchanged.
        String netCarrier = telephonyManager.getSimOperatorName();
        //移动
        if (netCarrier.contains("移动") || netCarrier.contains("China Mobile") || netCarrier.contains("46000") || netCarrier.contains("46002") || netCarrier.contains("46007")) {
            return "移动";
        }//联通
        else if (netCarrier.contains("联通") || netCarrier.contains("China Unicom") || netCarrier.contains("46001") || netCarrier.contains("46006") || netCarrier.contains("46009")) {
            return "联通";
        }//电信
        else if (netCarrier.contains("电信") || netCarrier.contains("China Telecom") || netCarrier.contains("46003") || netCarrier.contains("46005") || netCarrier.contains("46011")) {
            return "电信";
        } else {
            if (netCarrier.isEmpty()) {
                return "unknown";
            }
            return netCarrier;
        }
    }

    String getChannelName() {
        return mChannelName;
    }

    String getDeviceId() {
        // A cached non-empty ID returns without touching Settings.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or null ANDROID_ID returns the placeholder without caching it, so the next call
        // reads Settings again.
        if (TextUtils.isEmpty(deviceId)) {
            return "unknown_device_id";
        }
        return deviceId;
    }

    String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    String getDeviceModel() {
        return Build.MODEL;
    }

    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the active network's capabilities decide, in the order Wi-Fi, cellular,
        // Ethernet, Bluetooth, so a network with both Wi-Fi and cellular transports reports
        // "wifi".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "wifi";
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return getMobileNetworkType();
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return "ethernet";
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    return "bluetooth";
                } else {
                    return "流量";
                }
            } else {
                // Null capabilities, as when there is no active network, give "disconnected";
                // other transports fall to "流量" above.
                return "disconnected";
            }
        } else {
            // Below API 23 the NetworkInfo type is switched on, and here no active network returns
            // "流量" rather than "disconnected".
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                switch (activeNetworkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        return getMobileNetworkType();
                    case ConnectivityManager.TYPE_WIFI:
                        return "wifi";
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        return "bluetooth";
                    case ConnectivityManager.TYPE_ETHERNET:
                        return "ethernet";
                    default:
                        return "流量";
                }
            } else {
                return "流量";
            }
        }
    }

    String getPlatform() {
        return "Android";
    }
}
