// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.mitv;

public class DeviceInfo {
    private final String mac;
    private final String platform;

    public DeviceInfo(String mac, String platform) {
        this.mac = mac;
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public String getPlatform() {
        return platform;
    }
}
