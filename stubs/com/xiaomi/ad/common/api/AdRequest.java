// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.common.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {
    public String mToken;
    public String mAppKey;
    public String mAppSecret;
    public String mTagId;
    public int mAdCount;
    public int mTimeout;

    public AdRequest(String token, String appKey, String appSecret, String tagId) {
        mToken = token;
        mAppKey = appKey;
        mAppSecret = appSecret;
        mTagId = tagId;
    }

    public AdRequest(JSONObject obj) {
        mToken = obj.optString("token");
        mAppKey = obj.optString("appKey");
        mAppSecret = obj.optString("appSecret");
        mTagId = obj.optString("tagId");
        mAdCount = obj.optInt("adCount");
        mTimeout = obj.optInt("timeout");
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", mToken);
            obj.put("appKey", mAppKey);
            obj.put("appSecret", mAppSecret);
            obj.put("tagId", mTagId);
            obj.put("adCount", mAdCount);
            obj.put("timeout", mTimeout);
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
