// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.api;

public enum EAdType {
    PRVD("prvd"), ITST("itst"), FS("fs");

    private final String name;

    EAdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
