// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk;

public enum MplusAdErrorType {
    no_error, server_connect_failed, server_busy, yet_no_ad, ad_off, mtr_load_failed, mtr_load_timeout
}
