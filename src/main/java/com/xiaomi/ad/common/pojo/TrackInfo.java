/*
 * Holds the tracking settings attached to an ad and converts them to and from JSON. parser fills
 * the fields from a JSONObject using short wire keys, setters let callers change them, and
 * serialize writes them back under the same keys as a JSON string, so serialize output can be
 * passed back through parser. The monitor list is created with the object and parser appends to
 * it. The parameter map stays null until parser sees a non-empty params object or setParamters is
 * called.
 */
package com.xiaomi.ad.common.pojo;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.internal.common.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackInfo {
    private static final String TAG = "TrackInfo";

    private static final String KEY_TYPE = "t";
    private static final String KEY_CLICK_TYPE = "clickType";
    public static final String KEY_DGNS = "dgns";

    private static final String KEY_TRACK_EX = "ex";
    private static final String KEY_POSITION = "position";
    public static final String KEY_VERSION = "cv";
    private static final String KEY_SDK_MONITOR = "sdkMonitor";
    private static final String KEY_USE_SELF_MONITOR = "useSelfMonitor";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_MONITORS = "Monitors";
    private static final String KEY_SELF_MONITOR_INTERVAL = "selfMonitorInterval";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_TRIGGER_ID = "triggerId";

    private String mType; // 埋点类型
    private String mClickType; // 点击区域的类型

    private String mDiagnosis;

    private String mPassBack; // 应用需要回传给服务器的信息.
    private int mPosition; // 默认为0.
    private int mVersion;
    /**
     * Starts empty rather than null; parser adds to this list, while setMonitors replaces the list
     * object itself.
     */
    private List<String> mMonitors = new ArrayList<>(); // 监测链接
    /**
     * Null until parser reads a non-empty params object or setParamters is called; serialize
     * writes params only while this is non-null.
     */
    private Map<String, String> mParamters; // 数据参数
    private boolean mSdkMonitor;
    private boolean mSelfMonitor; // 是否使用sdk内的监测能力
    private long mSelfMonitorInterval; // 监测间隔
    private String mExtra; // 保存额外的数据
    private String mTriggerId;

    public String getClickType() {
        return mClickType;
    }

    public String getDiagnosis() {
        return mDiagnosis;
    }

    public String getExtra() {
        return mExtra;
    }

    public long getMonitorInterval() {
        return mSelfMonitorInterval;
    }

    public List<String> getMonitors() {
        return mMonitors;
    }

    public Map<String, String> getParamters() {
        return mParamters;
    }

    public String getPassBack() {
        return mPassBack;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean getSdkMonitor() {
        return mSdkMonitor;
    }

    public boolean getSelfMonitor() {
        return mSelfMonitor;
    }

    public String getTriggerId() {
        return mTriggerId;
    }

    public String getType() {
        return mType;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Missing keys fall back to the optX defaults: an empty string for text fields, 0 for numbers
     * and false for booleans. A null argument returns without touching any field. Scalar fields
     * are read first, so if a later step throws, those new values stay while params or monitors
     * may be only partly filled.
     */
    public void parser(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        try {
            mPassBack = jsonObj.optString(KEY_TRACK_EX);
            mPosition = jsonObj.optInt(KEY_POSITION);
            mType = jsonObj.optString(KEY_TYPE);
            mClickType = jsonObj.optString(KEY_CLICK_TYPE, "");
            mDiagnosis = jsonObj.optString(KEY_DGNS, "");
            mExtra = jsonObj.optString(KEY_EXTRA);

            mVersion = jsonObj.optInt(KEY_VERSION);
            mSdkMonitor = jsonObj.optBoolean(KEY_SDK_MONITOR);
            mSelfMonitor = jsonObj.optBoolean(KEY_USE_SELF_MONITOR);
            mSelfMonitorInterval = jsonObj.optLong(KEY_SELF_MONITOR_INTERVAL, 0L);
            mTriggerId = jsonObj.optString(KEY_TRIGGER_ID, "");

            // Every value is coerced to a string, so {"a":1} stores "a" -> "1". An absent or empty
            // params object leaves the current map as it was instead of clearing it.
            JSONObject paramObj = jsonObj.optJSONObject(KEY_PARAMS);
            if (null != paramObj && paramObj.length() > 0) {
                mParamters = new HashMap<>();
                Iterator<String> keys = paramObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = paramObj.optString(key);
                    mParamters.put(key, value);
                }
            }
            // getJSONArray throws when the value is not an array, and the catch below logs it.
            // Entries are appended, so calling parser again on the same object adds the URLs after
            // the ones already held.
            if (jsonObj.has(KEY_MONITORS)) {
                JSONArray items = jsonObj.getJSONArray(KEY_MONITORS);
                if (null != items) {
                    int l = items.length();
                    for (int i = 0; i < l; i++) {
                        String url = items.optString(i);
                        mMonitors.add(url);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parser", e);
        }
    }

    /**
     * Returns a JSON string even when a put fails, holding whatever was put before the exception.
     * With the Android JSONObject, putting a null value removes the key, so null string fields
     * simply do not appear.
     */
    public String serialize() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(KEY_TRACK_EX, mPassBack);
            jsonObj.put(KEY_TYPE, mType);
            jsonObj.put(KEY_POSITION, mPosition);
            jsonObj.put(KEY_CLICK_TYPE, mClickType);
            jsonObj.put(KEY_DGNS, mDiagnosis);

            jsonObj.put(KEY_VERSION, mVersion);
            jsonObj.put(KEY_SDK_MONITOR, mSdkMonitor);
            jsonObj.put(KEY_USE_SELF_MONITOR, mSelfMonitor);
            jsonObj.put(KEY_SELF_MONITOR_INTERVAL, mSelfMonitorInterval);
            jsonObj.put(KEY_TRIGGER_ID, mTriggerId);
            // An empty map still produces an empty params object here.
            if (null != mParamters) {
                jsonObj.put(KEY_PARAMS, new JSONObject(mParamters));
            }
            // Extra is omitted when null or empty, unlike the other string fields.
            if (!TextUtils.isEmpty(mExtra)) {
                jsonObj.put(KEY_EXTRA, mExtra);
            }
            // Null or empty URLs are dropped; if every entry is empty, the key is still written
            // with an empty array.
            if (null != mMonitors && !mMonitors.isEmpty()) {
                JSONArray monitorsArray = new JSONArray();
                for (String mMonitor : mMonitors) {
                    String link = mMonitor;
                    if (TextUtils.isEmpty(link)) {
                        continue;
                    }
                    monitorsArray.put(link);
                }
                jsonObj.put(KEY_MONITORS, monitorsArray);
            }

        } catch (JSONException e) {
            Logger.error(TAG, "serialize", e);
        }
        return jsonObj.toString();
    }

    public void setClickType(String clickType) {
        mClickType = clickType;
    }

    public void setDiagnosis(String diagnosis) {
        mDiagnosis = diagnosis;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public void setMonitorInterval(long interval) {
        mSelfMonitorInterval = interval;
    }

    public void setMonitors(List<String> monitors) {
        mMonitors = monitors;
    }

    public void setParamters(Map<String, String> paramters) {
        mParamters = paramters;
    }

    public void setPassBack(String passBack) {
        mPassBack = passBack;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setSdkMonitor(boolean sdkMonitor) {
        mSdkMonitor = sdkMonitor;
    }

    public void setSelfMonitor(boolean selfMonitor) {
        mSelfMonitor = selfMonitor;
    }

    public void setTriggerId(String triggerId) {
        mTriggerId = triggerId;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

}
