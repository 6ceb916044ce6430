package com.brivetor.lib_common.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The device's MAC address: wired (eth0) first, then Wi-Fi (wlan0), then any other interface.
 */
public class MacUtil {

    public static String getMac(Context context) {
        String mac = getMacByName("eth0");
        if (mac.isEmpty()) {
            mac = getMacByName("wlan0");
        }
        if (mac.isEmpty()) {
            mac = getMacByName(null);
        }
        return mac;
    }

    /** The address of the named interface (any interface with one when name is null), or "". */
    private static String getMacByName(String name) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (name != null && !name.equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception | Error e) {
            // no interfaces readable
        }
        return "";
    }
}
