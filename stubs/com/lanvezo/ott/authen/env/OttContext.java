package com.lanvezo.ott.authen.env;

import com.lanvezo.ott.auth.global.GlobalContext;

import android.content.Context;
import android.net.wifi.WifiManager;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its device environment. getMac gives the Wi-Fi MAC the system reports, or "". */
public class OttContext {
    private static final OttContext INSTANCE = new OttContext();

    public static OttContext getInstance() {
        return INSTANCE;
    }

    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) GlobalContext.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
