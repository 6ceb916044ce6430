// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.sdk;

public class AdConstants {
    public static boolean callbackOnMainLoop = true;
    public static boolean debugFlag = false;
    public static String sdk_version = "0";
    public static String gOttClientID = "";
    public static String gOttChannelID = "";
    public static String gMarketID = "";
    /** Ad server; none is configured in this build. */
    public static String BestvBaseUrl = "";
    public static int g_enable_pre_roll = 0;
    public static int g_enable_pause_roll = 0;
    public static int g_enable_boot_page = 0;
    public static String PROFILE_KEY = "mplus_ad_cache";
}
