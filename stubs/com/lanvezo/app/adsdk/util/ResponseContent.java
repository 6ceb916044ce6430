// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.util;

public class ResponseContent {
    /** HTTP status; 0 when there was no connection. */
    public int status;
    public String content;
}
