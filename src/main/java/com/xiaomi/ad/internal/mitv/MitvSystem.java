package com.xiaomi.ad.internal.mitv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.internal.common.util.SystemPropertyUtil;
import com.xiaomi.ad.internal.common.util.HashUtil;

import java.security.MessageDigest;

public class MitvSystem {
    private static volatile String sDeviceId;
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
        return deviceMac.replace(":", "").toUpperCase();
    }

    /**
     * Double-checked lazy init. Only the first caller's context builds the instance; contexts
     * passed later are ignored.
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

    private String getMD5(String paramString) {
        if ((paramString == null) || (paramString.length() == 0)) {
            return "";
        }
        return getMD5(paramString.getBytes());
    }

    /**
     * Any digest failure returns an empty string, which callers treat like a missing MAC.
     */
    private String getMD5(byte[] paramArrayOfByte) {
        if (paramArrayOfByte == null) {
            return "";
        }
        String str = "";
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(paramArrayOfByte);
            str = toHexString(localMessageDigest.digest());
            return str;
        } catch (Exception localException) {
            return str;
        }
    }

    private String getWifiMac() {
        // A null or empty read is returned as is; getMD5 maps both to "", which triggers the
        // fallback.
        String address = FileUtil.readFile("/sys/class/net/wlan0/address");
        if (address != null && address.length() > 0) {
            address = address.trim();
            address = formatMac(address);
        }
        return address;
    }

    private String toHexString(byte[] paramArrayOfByte) {
        StringBuilder localStringBuilder = new StringBuilder();
        int length = paramArrayOfByte.length;
        for (int i = 0; i < length; i++) {
            // The mask stops sign extension: byte -1 gives "ff", not "ffffffff". The loop pads
            // 0x0a to "0a", so output is always 2 hex chars per byte.
            String str = Integer.toHexString(0xFF & paramArrayOfByte[i]);
            while (str.length() < 2) {
                str = "0" + str;
            }
            localStringBuilder.append(str);
        }
        return localStringBuilder.toString();
    }

    /**
     * The ID is cached only when non-empty, so a failed lookup is retried on the next call. For
     * example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", and its MD5 is 32 lowercase hex
     * characters.
     */
    public String getDeviceID() {
        String str = sDeviceId;
        if ((str == null) || (str.length() == 0)) {
            // Prefer the Wi-Fi MAC, fall back to the device MAC
            str = getMD5(getWifiMac());
            if (TextUtils.isEmpty(str)) {
                str = getMD5(getDeviceMac());
            }
            if ((str != null) && (str.length() > 0)) {
                sDeviceId = str;
            }
        }
        return str;
    }

    public String getDeviceMac() {
        String deviceMac = "";
        try {
            // Any exception leaves the result as "" rather than propagating.
            deviceMac = mDevice.getMac();
        } catch (Exception e) {
        }
        return deviceMac;
    }

    public String getDeviceSn() {
        String deviceSn = "";
        // On API 28+ a failed reflective call is swallowed and yields "".
        if (Build.VERSION.SDK_INT >= 28) {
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
        if (TextUtils.isEmpty(sPlatformId)) {
            sPlatformId = mDevice.getPlatform();
        }
        return sPlatformId;
    }

    public String getSHADeviceSn() {
        String deviceSn = getDeviceSn();

        // Null or empty serials are returned unhashed.
        if (TextUtils.isEmpty(deviceSn)) {
            return deviceSn;
        }

        return HashUtil.sha(deviceSn);
    }
}
