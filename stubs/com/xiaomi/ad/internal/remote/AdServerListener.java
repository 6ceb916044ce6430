// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.remote;

import com.xiaomi.ad.common.pojo.AdError;

public interface AdServerListener {
    void onAdError(AdError error);

    void onAdInfo(String adBundle);
}
