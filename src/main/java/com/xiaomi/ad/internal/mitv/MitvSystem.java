/*
 * Derives device identifiers for a TV device. The device ID is the MD5 of the Wi-Fi MAC read from
 * sysfs or, failing that, of the MAC from DeviceInfo; alongside it come the serial number, a hash
 * of the serial and the platform id. getInstance must run first, because its constructor fills the
 * static DeviceInfo that getDeviceMac and getPlatform read. The device ID and the platform id are
 * cached in statics once they are non-empty.
 */
package com.xiaomi.ad.internal.mitv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.internal.common.util.SystemPropertyUtil;
import com.xiaomi.ad.internal.common.util.HashUtil;

import java.security.MessageDigest;

public class MitvSystem {
    /**
     * Set only after a non-empty result, so a failed lookup is retried on the next call.
     */
    private static volatile String sDeviceId;
    /**
     * Static, but written by the private constructor, so it stays null until getInstance has run;
     * getDeviceMac catches any failure reading it and returns an empty string.
     */
    private static DeviceInfo mDevice;
    private static volatile MitvSystem sInstance;
    static String sPlatformId = "";

    private MitvSystem(Context context) {
        mDevice = DeviceInfoProvider.getDeviceInfo(context);
    }

    private String formatMac(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return "";
        }
        // For example "aa:bb:cc:00:11:22" becomes "AABBCC001122".
        return deviceMac.replace(":", "").toUpperCase();
    }

    /**
     * Double-checked locking on the volatile field builds a single instance. DeviceInfo is read
     * with the context of the first call, and contexts passed later are ignored.
     */
    public static MitvSystem getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MitvSystem.class) {
                if (sInstance == null) {
                    sInstance = new MitvSystem(context);
                }
            }
        }
        return sInstance;
    }

    private String getMD5(String text) {
        if ((text == null) || (text.length() == 0)) {
            return "";
        }
        return getMD5(text.getBytes());
    }

    private String getMD5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            md5 = toHexString(messageDigest.digest());
            return md5;
        } catch (Exception e) {
            return md5;
        }
    }

    private String getWifiMac() {
        // Yields null when the read gives null; getMD5 turns both null and empty into "", which
        // triggers the device-MAC fallback in getDeviceID.
        String address = FileUtil.readFile("/sys/class/net/wlan0/address");
        if (address != null && address.length() > 0) {
            address = address.trim();
            address = formatMac(address);
        }
        return address;
    }

    private String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF reads the byte as unsigned, so -1 gives "ff" rather than
            // "ffffffff". The loop pads single digits, so 0x0A gives "0a" and a 16-byte MD5 digest
            // becomes 32 lowercase hex characters.
            String byteHex = Integer.toHexString(0xFF & bytes[i]);
            while (byteHex.length() < 2) {
                byteHex = "0" + byteHex;
            }
            hex.append(byteHex);
        }
        return hex.toString();
    }

    public String getDeviceID() {
        String deviceId = sDeviceId;
        if ((deviceId == null) || (deviceId.length() == 0)) {
            // Prefer the Wi-Fi MAC, fall back to the device MAC
            deviceId = getMD5(getWifiMac());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMD5(getDeviceMac());
            }
            if ((deviceId != null) && (deviceId.length() > 0)) {
                sDeviceId = deviceId;
            }
        }
        return deviceId;
    }

    public String getDeviceMac() {
        String deviceMac = "";
        try {
            deviceMac = mDevice.getMac();
        } catch (Exception e) {
        }
        return deviceMac;
    }

    public String getDeviceSn() {
        String deviceSn = "";
        // From Android P the serial is read by reflection on Build.getSerial. Any failure, such as
        // a missing permission, leaves the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class cls = Class.forName("android.os.Build");
                deviceSn = (String) cls.getMethod("getSerial").invoke(null);
            } catch (Exception e) {
            }
        } else {
            deviceSn = SystemPropertyUtil.get("ro.serialno");
        }
        return deviceSn;
    }

    public String getPlatform() {
        // An empty platform result is not kept, so it is fetched again on the next call.
        if (TextUtils.isEmpty(sPlatformId)) {
            sPlatformId = mDevice.getPlatform();
        }
        return sPlatformId;
    }

    public String getSHADeviceSn() {
        String deviceSn = getDeviceSn();

        // An empty or null serial is returned unchanged instead of being hashed.
        if (TextUtils.isEmpty(deviceSn)) {
            return deviceSn;
        }

        return HashUtil.sha(deviceSn);
    }
}
