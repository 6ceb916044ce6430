/*
 * A request that adds a fetch mode, an app version and two string-to-string maps to the fields
 * AdRequest carries, and converts to and from JSON. The JSONObject constructor and toJson use the
 * same keys, so an object written by toJson can be rebuilt by the constructor. Maps absent from
 * the JSON stay null when read and are left out when written.
 */
package com.xiaomi.ad.common.api;

import com.xiaomi.ad.common.SdkConfig;
import com.xiaomi.ad.internal.common.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiAdRequest extends AdRequest {
  private static final String TAG = "MiAdRequest";
  private static final String KEY_FETCH_MODE = "fetchMode";
  private static final String KEY_APP_VERSION = "appVersion";
  private static final String KEY_PRAMAS = "params";
  private static final String KEY_CONTEXT_PARAMTERS = "contextParamters";
  public static final String KEY_REQUEST_TIME_STAMP = "requestTimeStamp";
  /**
   * Values for mFetchMode. The JSON constructor yields 0, online, when the key is missing, because
   * optInt defaults to 0.
   */
  public static final int FETCH_MODEL_ONLINE = 0;
  public static final int FETCH_MODEL_SYNC = 1;
  public static final int FETCH_MODEL_CLOCK = 2;
  public int mFetchMode;
  public String mAppVersion;
  public Map<String, String> mParams;
  public Map<String, String> mContextParamters;

  /**
   * Takes appKey and appSecret from SdkConfig. The parent constructor receives token, appKey,
   * appSecret, appId in that order.
   */
  public MiAdRequest(String token, String appId) {
    this(token, appId, SdkConfig.APP_KEY, SdkConfig.APP_SECRET);
  }

  public MiAdRequest(String token, String appId, String appKey, String appSecret) {
    super(token, appKey, appSecret, appId);
  }

  public MiAdRequest(JSONObject obj) {
    super(obj);
    try {
      mFetchMode = obj.optInt(KEY_FETCH_MODE);
      mAppVersion = obj.optString(KEY_APP_VERSION, "");
      // optJSONObject returns null when the value is not an object, and the parser then leaves the
      // map null.
      if (obj.has(KEY_PRAMAS)) {
        parserParameters(obj.optJSONObject(KEY_PRAMAS));
      }
      if (obj.has(KEY_CONTEXT_PARAMTERS)) {
        parserContextParamters(obj.optJSONObject(KEY_CONTEXT_PARAMTERS));
      }
    } catch (Exception e) {
      Logger.error(TAG, "MiAdRequest init exception", e);
    }
  }

  private void parserContextParamters(JSONObject obj) {
    if (obj == null) {
      return;
    }
    try {
      // The map is created before the loop, so an exception partway through leaves it holding the
      // entries read so far rather than null. getString coerces numbers and booleans to text, so
      // such values are kept as strings.
      mContextParamters = new HashMap<>();
      Iterator<String> it = obj.keys();
      while (it.hasNext()) {
        String key = it.next();
        String value = obj.getString(key);
        mContextParamters.put(key, value);
      }
    } catch (Exception e) {
      Logger.error(TAG, "parserContextParamters", e);
    }
  }

  private void parserParameters(JSONObject obj) {
    if (obj == null) {
      return;
    }
    try {
      // Same rules as parserContextParamters: the map may be partly filled on error, and
      // non-string values are stored as text.
      mParams = new HashMap<>();
      Iterator<String> it = obj.keys();
      while (it.hasNext()) {
        String key = it.next();
        String value = obj.getString(key);
        mParams.put(key, value);
      }
    } catch (Exception e) {
      Logger.error(TAG, "parserParameters", e);
    }
  }

  public JSONObject toJson() {
    JSONObject jsonObject = super.toJson();
    try {
      jsonObject.put(KEY_FETCH_MODE, mFetchMode);
      // A null mAppVersion makes org.json drop the key instead of writing a null value.
      jsonObject.put(KEY_APP_VERSION, mAppVersion);
      if (mParams != null) {
        // new JSONObject(Map) takes the map's entries at this moment, with each value as a string.
        JSONObject paramsObject = new JSONObject(mParams);
        jsonObject.put(KEY_PRAMAS, paramsObject);
      }
      if (mContextParamters != null) {
        JSONObject paramsObject = new JSONObject(mContextParamters);
        jsonObject.put(KEY_CONTEXT_PARAMTERS, paramsObject);
      }
    } catch (JSONException e) {
      Logger.error(TAG, "toJson", e);
    }
    return jsonObject;
  }
}
