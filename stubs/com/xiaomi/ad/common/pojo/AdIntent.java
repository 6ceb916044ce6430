// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.common.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdIntent {
    public List<String> mAdList = new ArrayList<>();

    /** Reads the "adList" array of ad JSON texts; null when there is none. */
    public static AdIntent deserialize(JSONObject obj) {
        JSONArray list = obj == null ? null : obj.optJSONArray("adList");
        if (list == null) {
            return null;
        }
        AdIntent intent = new AdIntent();
        for (int i = 0; i < list.length(); i++) {
            intent.mAdList.add(list.optString(i));
        }
        return intent;
    }
}
