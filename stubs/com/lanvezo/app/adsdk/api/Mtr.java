// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.api;

public class Mtr {
    private int w;
    private int h;
    private int len;
    private EMtrType type;
    private String url;
    private String skuid;

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public EMtrType getType() {
        return type;
    }

    public void setType(EMtrType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
}
