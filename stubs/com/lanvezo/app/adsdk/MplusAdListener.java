// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk;

import java.util.List;

public interface MplusAdListener {
    void gotAd(List<AdMtr> ads);

    void noAd();
}
