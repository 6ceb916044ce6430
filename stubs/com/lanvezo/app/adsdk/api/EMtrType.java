// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.api;

public enum EMtrType {
    MP4("mp4"), PNG("png"), GIF("gif"), JPG("jpg");

    private final String name;

    EMtrType(String name) {
        this.name = name;
    }

    /** Also the cache file's extension. */
    public String getName() {
        return name;
    }
}
