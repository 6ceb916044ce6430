// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.api;

import java.util.List;

public class Tracking {
    private String et;
    private List<String> tkus;

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public List<String> getTkus() {
        return tkus;
    }

    public void setTkus(List<String> tkus) {
        this.tkus = tkus;
    }
}
