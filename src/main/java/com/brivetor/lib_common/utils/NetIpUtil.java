package com.brivetor.lib_common.utils;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network helpers: plain-http rewriting, the device's IPv4 address, and the download speed of
 * the app measured between two calls.
 */
public class NetIpUtil {

    private long lastRxBytes = -1;
    private long lastTime;

    /** The url with https:// turned into http:// (for boxes whose https stack is broken). */
    public static String replaceHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.regionMatches(true, 0, "https://", 0, 8)) {
            return "http://" + url.substring(8);
        }
        return url;
    }

    /** The first non-loopback IPv4 address of the device, or "". */
    public static String getHostIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface readable
        }
        return "";
    }

    /**
     * Bytes the app (uid) received per second since the previous call, as e.g. "125 kb/s"; the
     * first call gives "0 kb/s".
     */
    public String getNetSpeed(int uid) {
        long rx = TrafficStats.getUidRxBytes(uid);
        if (rx == TrafficStats.UNSUPPORTED) {
            rx = TrafficStats.getTotalRxBytes();
        }
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastRxBytes >= 0 && now > lastTime && rx >= lastRxBytes) {
            speed = (rx - lastRxBytes) * 1000 / (now - lastTime) / 1024;
        }
        lastRxBytes = rx;
        lastTime = now;
        return speed + " kb/s";
    }
}
