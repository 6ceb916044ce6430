/*
 * Turns one ad entry of a JSON ad response into an in-memory record and can write that record back
 * out as JSON with the same keys. valueOf runs the private constructor, which calls parseAd.
 * parseAd reads the top-level scalars and then hands sub-objects to helpers: the first materials
 * entry, the parameters, adControl with its time spans, and the monitor URL arrays, ending with
 * the multimedia extension. parseAd catches and logs its own exceptions, so bad input leaves a
 * partly filled object rather than making valueOf return null. serialize rebuilds the JSON so the
 * output can be fed back to valueOf. The time-span checks scan the spans kept by the nested
 * AdEffectTime class.
 */
package com.xiaomi.ad.common.pojo.ott;

import android.text.TextUtils;

import com.xiaomi.ad.internal.common.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiAdInfo {
    public static final int NO_MARK_AD = 0;
    public static final int NEED_MARK_AD = 1;// 加水印
    public static final int NO_CLOSE_MODE = 0;
    public static final int NEED_CLOSE_MODE = 1;
    public static final int TARGET_TYPE_IMAGE_LINK = 1;
    public static final int TARGET_TYPE_IMAGE_APP_DOWNLOAD = 2;
    public static final int TARGET_TYPE_VIDEO_LINK = 3;
    public static final int TARGET_TYPE_VIDEO_APP_DOWNLOAD = 4;
    public static final int TARGET_TYPE_START_APP = 5;// 拉起应用
    /**
     * When the material's viewLogLevel equals this value, view monitor URLs come from the
     * material's own viewMonitorUrls array. Any other level takes them from the resources (see
     * parseResources), and serialize writes the array only at this level.
     */
    private static final int LOG_LEVEL_AD = 0;
    private static final String TAG = "MiAdInfo";
    private static final String KEY_ID = "id";
    private static final String KEY_TAG_ID = "tagId";
    private static final String KEY_SEQUENCE = "sequence";
    private static final String KEY_DISPLAY_TYPE = "displayType";
    private static final String KEY_SERVER_TIME = "serverTime";
    private static final String KEY_TARGET_TYPE = "targetType";
    private static final String KEY_TRIGGER_ID = "triggerId";

    private static final String KEY_MATERIALS = "materials";
    /**
     * The pass-back string uses the short key "ex" and is read and written only inside the single
     * materials entry.
     */
    private static final String KEY_PASSBACK = "ex";
    private static final String KEY_AD_TYPE = "adType";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_VIEW_LOG_LEVEL = "viewLogLevel";
    private static final String KEY_VIEW_MONITORS = "viewMonitorUrls";
    private static final String KEY_RESOURCES = "resources";
    private static final String KEY_AD_CONTROL = "adControl";
    private static final String KEY_AD_WATER_MARK = "adWaterMark";
    private static final String KEY_CLOSE_MODE = "closeMode";
    private static final String KEY_MAX_VIEWS = "maxViews";
    private static final String KEY_EFFECTIVE_TIMES_SPANS = "effectiveTimeSpans";
    private static final String KEY_START_DOWNLOAD_MONITORS = "startDownloadMonitorUrls";
    private static final String KEY_FINISH_DOWNLOAD_MONITORS = "finishDownloadMonitorUrls";
    private static final String KEY_START_INSTALL_MONITORS = "startInstallMonitorUrls";
    private static final String KEY_FINISH_INSTALL_MONITORS = "finishInstallMonitorUrls";
    private static final String KEY_CLOSE_AD_MONITORS = "closeAdMonitorUrls";
    private static final String KEY_MULTI_MEDIA_AD_EXTENSION = "multiMediaAdExtension";
    private static final String KEY_SHOW_CLOSE_AD_AT = "showCloseAdAt";
    private static final String KEY_SHOW_COUNTDOWN_AT = "showCountdownAt";
    private static final String KEY_START_MONITORS = "startMonitorUrls";
    private static final String KEY_PAUSE_MONITORS = "pauseMonitorUrls";
    private static final String KEY_FINISH_MONITORS = "finishMonitorUrls";
    private static final String KEY_TIMER_MONITORS = "timerMonitorUrls";
    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_SDK_MONITOR = "sdkMonitor";
    private static final String KEY_MONITOR_INTERVAL = "monitorSdkInterval";
    private static final String KEY_USE_SELF_MONITOR = "useMonitorSdk";
    /**
     * These defaults apply only when multiMediaAdExtension exists but lacks the key. If the whole
     * extension is absent, mShowCloseAdAt and mShowCountdownAt stay 0.
     */
    private static final int DEFAULT_SHOW_CLOSE_AD_AT = 5;
    private static final int DEFAULT_COUNT_DOWN_AT = 0;
    // boot screen image
    public static final int AD_TYPE_BOOT_IMAGE = 64;
    // boot screen video
    public static final int AD_TYPE_BOOT_VIDEO = 67;
    // sleep wakeup screen image
    public static final int AD_TYPE_SLEEP_AWEAK_IMAGE = 39;
    // sleep wakeup screen video
    public static final int AD_TYPE_SLEEP_AWEAK_VIDEO = 66;
    public static final int DISPLAY_TYPE_REALTIME = 1;
    public static final int DISPLAY_TYPE_PRE_FETCH = 2;
    public static final int DISPLAY_TYPE_OFFLINE = 3;
    private long mId;
    private String mTagId;
    private int mSequence;
    private int mDisplayType;
    private int mTargetType;
    private String mTriggerId;
    private int mAdType;
    private String mAdPassBack;
    private int mDuration;
    private int mShowCountdownAt;
    private int mShowCloseAdAt;
    private int mAdWaterMark;
    private int mCloseMode;
    /**
     * Also stays 1 when adControl is absent, because parseAdControl returns early. setMaxViews can
     * change it after parsing.
     */
    private int mMaxViews = 1; // default show once
    private List<AdResource> mResources = new ArrayList<AdResource>();
    /**
     * Spans from adControl.effectiveTimeSpans, in array order. getStartEffecTimes looks only at
     * the first one, while the other time checks scan all of them.
     */
    private List<AdEffectTime> mAdEffecTimes = new ArrayList<AdEffectTime>();
    /**
     * Parsing can reassign this to the list a resource returns, so the field does not always point
     * to the list created here.
     */
    private List<String> mViewMonitors = new ArrayList<String>();
    private List<String> mVideoViewMonitors = new ArrayList<String>();
    private List<String> mClickMonitors = new ArrayList<String>();
    private List<String> mStartDownloadMonitorUrls = new ArrayList<String>();
    private List<String> mFinishDownloadMonitorUrls = new ArrayList<String>();
    private List<String> mStartInstallMonitorUrls = new ArrayList<String>();
    private List<String> mFinishInstallMonitorUrls = new ArrayList<String>();
    private List<String> mCloseAdMonitorUrls = new ArrayList<String>();
    private List<String> mPlayMonitorUrls = new ArrayList<String>();
    private List<String> mStopMonitorUrls = new ArrayList<String>();
    private List<String> mPauseMonitorUrls = new ArrayList<String>();
    /**
     * Each distinct timer point appears here once, in the order keys() yields them.
     * mTimerMonitorUrls maps the same points to their URL lists, and both are filled together in
     * parseMultiMedia.
     */
    private List<Integer> mTimerPointList = new ArrayList<Integer>();
    private Map<Integer, List<String>> mTimerMonitorUrls = new HashMap<Integer, List<String>>();
    /**
     * Values are kept as strings. The flag and interval getters parse them only when they are
     * called.
     */
    private Map<String,String> mParamters = new HashMap<String,String>();
    private int mViewLogLevel;
    private long mServerTime;
    private long mMonitorInterval = 5000;

    /**
     * Only valueOf calls this, so every instance is built from a parsed JSON object.
     */
    private MiAdInfo(JSONObject object) {
        parseAd(object);
    }

    /**
     * Return instance of MiAdInfo object, or null if parsing fails.
     */
    public static MiAdInfo valueOf(JSONObject jsonObject) {
        // A null argument does not give null here: parseAd logs and returns, so the result is an
        // instance with default fields.
        try {
            return new MiAdInfo(jsonObject);
        } catch (Exception e) {
            Logger.error(TAG, "valueOf", e);
            // All parse error returns null
            return null;
        }
    }

    private void parseAd(JSONObject js) {
        if (js == null) {
            Logger.error(TAG, "parseAd");
            return;
        }
        // One try block covers every step below, so an exception escaping any helper skips all
        // later steps. Fields parsed before it keep their values, and the rest stay at their
        // defaults.
        try {
            // Ad id
            mId = js.optLong(KEY_ID);
            // Ad tagId
            mTagId = js.optString(KEY_TAG_ID);
            // Ad display type
            mDisplayType = js.optInt(KEY_DISPLAY_TYPE);
            // Ad targetType
            mTargetType = js.optInt(KEY_TARGET_TYPE);
            // optString gives an empty string, not null, when triggerId is missing.
            mTriggerId = js.optString(KEY_TRIGGER_ID);
            // Ad materials, only first entry will be parsed
            parseResources(js.optJSONArray(KEY_MATERIALS));
            // parse parameters
            parseParameters(js.optJSONObject(KEY_PARAMETERS));
            // Ad control object
            parseAdControl(js.optJSONObject(KEY_AD_CONTROL));
            mSequence = js.optInt(KEY_SEQUENCE);
            // Without the key, the server time stays 0. setServerTime can supply it later.
            if (js.has(KEY_SERVER_TIME)) {
                mServerTime = js.optLong(KEY_SERVER_TIME);
            }
            // Each call appends to the given list. A missing key leaves the list empty without
            // logging.
            parseMonitors(js, KEY_START_DOWNLOAD_MONITORS, mStartDownloadMonitorUrls);
            parseMonitors(js, KEY_FINISH_DOWNLOAD_MONITORS, mFinishDownloadMonitorUrls);
            parseMonitors(js, KEY_START_INSTALL_MONITORS, mStartInstallMonitorUrls);
            parseMonitors(js, KEY_FINISH_INSTALL_MONITORS, mFinishInstallMonitorUrls);
            parseMonitors(js, KEY_CLOSE_AD_MONITORS, mCloseAdMonitorUrls);
            // Runs last and has its own try, so a failure inside it loses only the multimedia
            // fields.
            parseMultiMedia(js);
        } catch (Exception ex) {
            Logger.error(TAG, "parseAd", ex);
        }
    }

    /**
     * Parse ad's control like mark,max
     * views and ad effect time
     */
    private void parseAdControl(JSONObject adControl) {
        if (adControl == null) {
            Logger.error(TAG, "parseAdControl error");
            return;
        }
        // A missing adWaterMark or closeMode becomes 0, which matches NO_MARK_AD and
        // NO_CLOSE_MODE.
        mMaxViews = adControl.optInt(KEY_MAX_VIEWS, 1);
        mAdWaterMark = adControl.optInt(KEY_AD_WATER_MARK);
        mCloseMode = adControl.optInt(KEY_CLOSE_MODE);
        // Entries that are not objects are skipped. A span missing startMillis or endMillis gets 0
        // for that bound.
        JSONArray effects = adControl.optJSONArray(KEY_EFFECTIVE_TIMES_SPANS);
        if (effects != null) {
            for (int i = 0; i < effects.length(); i++) {
                JSONObject effect = effects.optJSONObject(i);
                if (effect != null) {
                    mAdEffecTimes.add(AdEffectTime.valueOf(effect));
                }
            }
        }
    }

    /**
     * Appends and never clears, so calling it twice with the same key would duplicate URLs. Empty
     * strings are kept here but dropped later by serializeMonitor.
     */
    private void parseMonitors(JSONObject jsonObject, String key, List<String> monitors) {
        if (jsonObject == null || !jsonObject.has(key) || monitors == null) {
            return;
        }
        try {
            JSONArray array = jsonObject.optJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String monitorUrl = array.optString(i);
                    monitors.add(monitorUrl);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "parseResources", e);
        }
    }

    private void parseMultiMedia(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.optJSONObject(KEY_MULTI_MEDIA_AD_EXTENSION);
            if (object != null) {
                // Example: an extension of {} gives showCloseAdAt 5 and showCountdownAt 0, while a
                // missing extension leaves both at 0.
                mShowCloseAdAt = object.optInt(KEY_SHOW_CLOSE_AD_AT, DEFAULT_SHOW_CLOSE_AD_AT);
                mShowCountdownAt = object.optInt(KEY_SHOW_COUNTDOWN_AT, DEFAULT_COUNT_DOWN_AT);
                parseMonitors(object, KEY_START_MONITORS, mPlayMonitorUrls);
                parseMonitors(object, KEY_PAUSE_MONITORS, mPauseMonitorUrls);
                parseMonitors(object, KEY_FINISH_MONITORS, mStopMonitorUrls);
                // Keys are decimal timer points. Example: {"15":["u1"],"30":["u2","u3"]} gives the
                // map {15:[u1], 30:[u2,u3]} and the point list [15, 30]. A non-numeric key makes
                // Integer.valueOf throw, and the catch below then stops processing the remaining
                // keys.
                if (object.has(KEY_TIMER_MONITORS)) {
                    JSONObject timerMonitorsJs = object.optJSONObject(KEY_TIMER_MONITORS);
                    if (timerMonitorsJs != null && timerMonitorsJs.length() != 0) {
                        for (Iterator keys = timerMonitorsJs.keys(); keys.hasNext(); ) {
                            String key = (String) keys.next();
                            List<String> timerMonitors = new ArrayList<String>();
                            parseMonitors(timerMonitorsJs, key, timerMonitors);
                            int timerPoint = Integer.valueOf(key);
                            mTimerMonitorUrls.put(timerPoint, timerMonitors);
                            // Two keys can name the same point, as "015" and "15" both give 15.
                            // The later list replaces the earlier one in the map, and this check
                            // keeps the point list free of duplicates.
                            if (!mTimerPointList.contains(timerPoint)) {
                                mTimerPointList.add(timerPoint);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "parseMultiMedia", ex);
        }
    }

    /**
     * optString turns non-string values into text. Example: 5000 becomes "5000" and true becomes
     * "true", which is what getMonitorInterval and the flag getters later parse.
     */
    private void parseParameters(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.error(TAG, "parseParameters error");
            return;
        }
        for (Iterator keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            String value = jsonObject.optString(key);
            mParamters.put(key,value);
        }
    }

    /**
     * Only JSONException is caught here. If the first materials entry is not an object,
     * getJSONObject(0) throws and none of the material fields are set.
     */
    private void parseResources(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                // Only parse first entry
                JSONObject object = jsonArray.getJSONObject(0);
                mAdPassBack = object.optString(KEY_PASSBACK);
                mAdType = object.optInt(KEY_AD_TYPE);
                mDuration = object.optInt(KEY_DURATION);
                mViewLogLevel = object.optInt(KEY_VIEW_LOG_LEVEL);
                JSONArray resources = object.optJSONArray(KEY_RESOURCES);
                if (resources != null) {
                    // Set to mResources
                    for (int i = 0; i < resources.length(); i++) {
                        // A non-object entry throws here and ends the loop. Resources added before
                        // it stay in mResources, but the view and click monitor steps below are
                        // skipped.
                        JSONObject jsonObject = resources.getJSONObject(i);
                        mResources.add(AdResource.valueOf(jsonObject));
                    }
                }

                // Chooses the source of the view monitors. At level 0 they come from the
                // material's array. Otherwise they come from the resources, tried in the order
                // given below.
                if (mViewLogLevel == LOG_LEVEL_AD) {
                    if (object.has(KEY_VIEW_MONITORS)) {
                        JSONArray viewMonitorUrlArray = object.getJSONArray(KEY_VIEW_MONITORS);
                        if (viewMonitorUrlArray != null) {
                            for (int i = 0; i < viewMonitorUrlArray.length(); i++) {
                                String monitorUrl = viewMonitorUrlArray.optString(i);
                                mViewMonitors.add(monitorUrl);
                            }
                        }
                    }
                } else if (mResources != null && !mResources.isEmpty()) {
                    for (AdResource resource : mResources) {
                        // The first resource with an empty or "poweron" tag whose view monitors
                        // are non-empty wins. A match with an empty list does not stop the search.
                        if (TextUtils.isEmpty(resource.getTag()) || "poweron".equals(resource.getTag())) {
                            if (mViewMonitors == null || mViewMonitors.isEmpty()) {
                                mViewMonitors = resource.getViewMonitors();
                            }
                        }

                        // 解析小窗视频的曝光链
                        if ("focus".equals(resource.getTag()) || "ai_bubble".equals(resource.getTag()) || "video2StoreShort".equals(resource.getTag())) {
                            // Each matching resource overwrites the previous assignment, so the
                            // last match wins.
                            mVideoViewMonitors = resource.getViewMonitors();
                        }
                    }

                    // If no tagged resource gave any URLs, fall back to the first resource.
                    if (mViewMonitors == null || mViewMonitors.isEmpty()) {
                        mViewMonitors = mResources.get(0).getViewMonitors();
                    }
                }

                // Click monitors always come from the first resource, whatever the log level. With
                // no resources, the field keeps its initial empty list.
                if (mResources != null && !mResources.isEmpty()) {
                    mClickMonitors = mResources.get(0).getClickMonitors();
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "parseResources", e);
        }
    }

    /**
     * Writes each non-empty list under its point as a decimal string (15 becomes "15"), the form
     * parseMultiMedia reads back. A point whose list is empty is dropped, so after a reparse it is
     * missing from mTimerPointList too.
     */
    private void serializeMap(JSONObject object, Map<Integer, List<String>> map) {
        if (object != null && map != null && !map.isEmpty()) {
            Set<Integer> times = map.keySet();
            for (int time : times) {
                List<String> list = map.get(time);
                if (list != null && !list.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.put(list.get(i));
                    }
                    try {
                        object.put("" + time, jsonArray);
                    } catch (JSONException e) {
                        Logger.error(TAG, "serializeMap", e);
                    }
                }
            }
        }
    }

    /**
     * Null and empty URLs are dropped. If none remain, the key is left out, and the parse side
     * then leaves the matching list empty.
     */
    private void serializeMonitor(JSONObject object, String key, List<String> monitor) {
        if (object == null || TextUtils.isEmpty(key) || monitor == null || monitor.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < monitor.size(); i++) {
            String monitorUrl = monitor.get(i);
            if (!TextUtils.isEmpty(monitorUrl)) {
                array.put(monitorUrl);
            }
        }
        try {
            if (array.length() > 0) {
                object.put(key, array);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "serializeMonitor", e);
        }
    }

    /**
     * Writes a parameters object even when the map is empty.
     */
    private void serializeParamter(JSONObject object) {
        if(object == null || mParamters == null){
            return;
        }
        JSONObject parameters = new JSONObject();
        Iterator<String> iterator = mParamters.keySet().iterator();
        try {
            while (iterator.hasNext()){
                String key = iterator.next();
                parameters.put(key,mParamters.get(key));
            }
            object.put(KEY_PARAMETERS,parameters);
        } catch (JSONException e) {
            Logger.error(TAG,"serializeParamter");
        }
    }

    /**
     * Get startEffecTimeStamp of mAdEffecTimes
     */
    public String getStartEffecTimes() {
        // Looks only at the first span. Example: startMillis 1000 gives "1000", and no spans gives
        // an empty string.
        if (mAdEffecTimes != null && mAdEffecTimes.size() > 0 ){
            AdEffectTime effectTime = mAdEffecTimes.get(0);
            if (effectTime != null) {
                return String.valueOf(effectTime.mStartTime);
            }
        }
        return "";
    }

    public long getMaxEndTimes() {
        // Stays Long.MIN_VALUE when there are no non-null spans, so callers must treat that value
        // as meaning there is no span. Example: end times 200 and 500 give 500.
        long maxEndTime = Long.MIN_VALUE;
        for (AdEffectTime effectTime : mAdEffecTimes) {
            if (effectTime == null) {
                continue;
            }
            maxEndTime = Math.max(maxEndTime, effectTime.mEndTime);
        }
        return maxEndTime;
    }

    /**
     * @param currentTimeStamp
     * @return true if the adEffectTime is effective
     */
    public boolean isEffective(long currentTimeStamp) {
        // True as soon as any span contains the timestamp, with both bounds inclusive. An empty
        // list gives false. Example: with the span [100,200], 200 gives true and 201 gives false.
        for (AdEffectTime effectTime : mAdEffecTimes) {
            if (effectTime == null
                    || !effectTime.isEffective(currentTimeStamp)) {
                continue;
            }
            return true;
        }
        return false;
    }

    public boolean isInvalid(long currentTimeStamp) {
        // True only when every span has ended (timestamp greater than its end). An empty list
        // gives true. Example: spans ending at 200 and 500 with timestamp 300 give false.
        for (AdEffectTime effectTime : mAdEffecTimes) {
            if (effectTime == null
                    || effectTime.isInvalid(currentTimeStamp)) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Get the first resource's view monitors
     */
    public List<String> getViewMonitors() {
        // Returns the field itself, so changes made by a caller change this ad's list.
        return mViewMonitors;
    }

    public List<String> getVideoViewMonitors() {
        return mVideoViewMonitors;
    }

    /**
     * Get the first resource's click monitors.
     */
    public List<String> getClickMonitors() {
        return mClickMonitors;
    }

    public List<String> getStartDownloadMonitorUrls() {
        return mStartDownloadMonitorUrls;
    }

    public List<String> getFinishDownloadMonitorUrls() {
        return mFinishDownloadMonitorUrls;
    }

    public List<String> getStartInstallMonitorUrls() {
        return mStartInstallMonitorUrls;
    }

    public List<String> getFinishInstallMonitorUrls() {
        return mFinishInstallMonitorUrls;
    }

    public List<String> getCloseAdMonitorUrls() {
        return mCloseAdMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return mPlayMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return mStopMonitorUrls;
    }

    public List<String> getPauseMonitorUrls() {
        return mPauseMonitorUrls;
    }

    public Map<Integer, List<String>> getTimerMonitorUrls() {
        return mTimerMonitorUrls;
    }

    public List<Integer> getTimerPointList() {
        return mTimerPointList;
    }

    public final long getId() {
        return mId;
    }

    public String getTagId() {
        return mTagId;
    }

    public int getSequence() {
        return mSequence;
    }

    public long getServerTime() {
        return mServerTime;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public int getTargetType() {
        return mTargetType;
    }

    public String getTriggerId() {
        return mTriggerId;
    }

    public int getAdType() {
        return mAdType;
    }

    public final String getAdPassBack() {
        return mAdPassBack;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getAdWaterMark() {
        return mAdWaterMark;
    }

    public int getCloseMode() {
        return mCloseMode;
    }

    public int getMaxViews() {
        return mMaxViews;
    }

    /**
     * Replaces the parsed value, and serialize writes the new one.
     */
    public void setServerTime(long serverTime) {
        this.mServerTime = serverTime;
    }

    public void setMaxViews(int maxViews) {
        mMaxViews = maxViews;
    }

    public List<AdResource> getResources() {
        return mResources;
    }

    public int getShowCloseAdAt() {
        return mShowCloseAdAt;
    }

    public int getShowCountdownAt() {
        return mShowCountdownAt;
    }

    public Map<String,String> getParamters(){
        return mParamters;
    }

    public boolean useSdkMonitor(){
        // Boolean.valueOf is true only for "true", in any letter case. A value such as "1" gives
        // false.
        if (mParamters != null && !mParamters.isEmpty() && mParamters.containsKey(KEY_SDK_MONITOR)) {
            return Boolean.valueOf(mParamters.get(KEY_SDK_MONITOR));
        }
        return false;
    }

    public boolean useSelfMonitor(){
        if (mParamters != null && !mParamters.isEmpty() && mParamters.containsKey(KEY_USE_SELF_MONITOR)) {
            return Boolean.valueOf(mParamters.get(KEY_USE_SELF_MONITOR));
        }
        return false;
    }

    /**
     * Returns 0 when the key is missing. A non-numeric value such as "5s" makes Long.valueOf throw
     * NumberFormatException.
     */
    public long getMonitorInterval(){
        if (mParamters != null && !mParamters.isEmpty() && mParamters.containsKey(KEY_MONITOR_INTERVAL)) {
            return Long.valueOf(mParamters.get(KEY_MONITOR_INTERVAL));
        }
        return 0;
    }

    public void setTriggerId(String triggerId) {
        mTriggerId = triggerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MiAdInfo that = (MiAdInfo) o;
        // Identity is the id plus tagId only. Two records with the same pair are equal even if
        // their materials differ, and hashCode uses the same two fields.
        return mId == that.mId & mTagId.equals(that.mTagId);
    }

    @Override
    public int hashCode() {
        int result = mTagId.hashCode();
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, the same as
        // Long.hashCode.
        result = 31 * result + (int) (mId ^ (mId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Lists only the scalar fields, so no monitor URLs or parameters appear in logs.
        final StringBuilder sb = new StringBuilder("MiAdInfo{");
        sb.append("mId='").append(mId).append('\'');
        sb.append(", mTagId='").append(mTagId).append('\'');
        sb.append(", mDisplayType=").append(mDisplayType);
        sb.append(", mTargetType=").append(mTargetType);
        sb.append(", mAdType=").append(mAdType);
        sb.append(", mDuration=").append(mDuration);
        sb.append(", mShowCountdownAt=").append(mShowCountdownAt);
        sb.append(", mShowCloseAdAt=").append(mShowCloseAdAt);
        sb.append(", mAdWaterMark=").append(mAdWaterMark);
        sb.append(", mCloseMode=").append(mCloseMode);
        sb.append(", mMaxViews=").append(mMaxViews);
        sb.append(", mViewLogLevel=").append(mViewLogLevel);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Writes the keys parseAd reads, always with exactly one materials entry. The video view and
     * click monitors are not written directly and are rebuilt from the resources on reparse. An
     * exception stops the remaining puts, but the JSON built so far is still returned.
     */
    public String serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ID, mId);
            jsonObject.put(KEY_TAG_ID, mTagId);
            jsonObject.put(KEY_SEQUENCE, mSequence);
            jsonObject.put(KEY_DISPLAY_TYPE, mDisplayType);
            jsonObject.put(KEY_TARGET_TYPE, mTargetType);
            jsonObject.put(KEY_SERVER_TIME, mServerTime);
            jsonObject.put(KEY_TRIGGER_ID, mTriggerId);
            serializeMonitor(jsonObject, KEY_START_DOWNLOAD_MONITORS, mStartDownloadMonitorUrls);
            serializeMonitor(jsonObject, KEY_FINISH_DOWNLOAD_MONITORS, mFinishDownloadMonitorUrls);
            serializeMonitor(jsonObject, KEY_START_INSTALL_MONITORS, mStartInstallMonitorUrls);
            serializeMonitor(jsonObject, KEY_FINISH_INSTALL_MONITORS, mFinishInstallMonitorUrls);
            serializeMonitor(jsonObject, KEY_CLOSE_AD_MONITORS, mCloseAdMonitorUrls);

            // The extension is always written, so a reparse restores the stored values instead of
            // the defaults. Example: a stored showCloseAdAt of 0 comes back as 0, not 5.
            JSONObject multimedia = new JSONObject();
            multimedia.put(KEY_SHOW_CLOSE_AD_AT, mShowCloseAdAt);
            multimedia.put(KEY_SHOW_COUNTDOWN_AT, mShowCountdownAt);
            serializeMonitor(multimedia, KEY_START_MONITORS, mPlayMonitorUrls);
            serializeMonitor(multimedia, KEY_PAUSE_MONITORS, mPauseMonitorUrls);
            serializeMonitor(multimedia, KEY_FINISH_MONITORS, mStopMonitorUrls);

            JSONObject timerMonitor = new JSONObject();
            serializeMap(timerMonitor, mTimerMonitorUrls);
            multimedia.put(KEY_TIMER_MONITORS, timerMonitor);

            jsonObject.put(KEY_MULTI_MEDIA_AD_EXTENSION, multimedia);

            JSONObject materialObj = new JSONObject();
            materialObj.put(KEY_PASSBACK, mAdPassBack);
            materialObj.put(KEY_DURATION, mDuration);
            materialObj.put(KEY_AD_TYPE, mAdType);
            JSONArray resourcesArray = new JSONArray();
            if (mResources != null && !mResources.isEmpty()) {
                for (int i = 0; i < mResources.size(); i++) {
                    AdResource resource = mResources.get(i);
                    if (resource == null) {
                        continue;
                    }
                    // Each resource goes through its own serialized string and is parsed back into
                    // a JSON object so it can sit inside the array.
                    JSONObject o = new JSONObject(resource.serialize());
                    resourcesArray.put(o);
                }
            }
            materialObj.put(KEY_RESOURCES, resourcesArray);

            materialObj.put(KEY_VIEW_LOG_LEVEL, mViewLogLevel);
            // At other levels the view monitors are not stored, and parseResources picks them
            // again from the resources.
            if (mViewLogLevel == LOG_LEVEL_AD) {
                serializeMonitor(materialObj, KEY_VIEW_MONITORS, mViewMonitors);
            }

            JSONArray materialArray = new JSONArray();
            materialArray.put(materialObj);
            jsonObject.put(KEY_MATERIALS, materialArray);

            JSONObject adControl = new JSONObject();
            adControl.put(KEY_AD_WATER_MARK, mAdWaterMark);
            adControl.put(KEY_CLOSE_MODE, mCloseMode);
            adControl.put(KEY_MAX_VIEWS, mMaxViews);
            JSONArray jsonArray = new JSONArray();
            if (mAdEffecTimes != null && !mAdEffecTimes.isEmpty()) {
                for (AdEffectTime mAdEffecTime : mAdEffecTimes) {
                    if (mAdEffecTime == null) {
                        continue;
                    }
                    JSONObject effecObj = new JSONObject(mAdEffecTime.serialize());
                    jsonArray.put(effecObj);
                }
            }
            // Always written, even when empty, so the parse side finds the key.
            adControl.put(KEY_EFFECTIVE_TIMES_SPANS, jsonArray);
            jsonObject.put(KEY_AD_CONTROL, adControl);

            serializeParamter(jsonObject);
        } catch (Exception e) {
            Logger.error(TAG, "serialize", e);
        }
        return jsonObject.toString();
    }

    /**
     * [startDate,endDate]
     */
    private static class AdEffectTime {
        private static final String TAG = "AdEffectTime";
        private static final String START_MILLIS = "startMillis";
        private static final String END_MILLIS = "endMillis";
        private long mStartTime;
        private long mEndTime;

        private AdEffectTime(JSONObject object) {
            try {
                mStartTime = object.optLong(START_MILLIS);
                mEndTime = object.optLong(END_MILLIS);
            } catch (Exception e) {
            }
        }

        /**
         * Both comparisons are inclusive, so a span with equal start and end matches exactly one
         * instant.
         */
        private boolean isEffective(long currentTimeStamp) {
            boolean valid = mStartTime <= currentTimeStamp
                    && mEndTime >= currentTimeStamp;
            return valid;
        }

        /**
         * This is not the negation of isEffective: a timestamp before the start is neither
         * effective nor invalid. Example: with [100,200], 50 gives false for both checks.
         */
        private boolean isInvalid(long currentTimeStamp) {
            return currentTimeStamp > mEndTime;
        }

        private String serialize() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(START_MILLIS, mStartTime);
                jsonObject.put(END_MILLIS, mEndTime);

            } catch (JSONException e) {
                Logger.error(TAG, "serialize", e);
            }
            return jsonObject.toString();
        }

        public static AdEffectTime valueOf(JSONObject object) {
            return new AdEffectTime(object);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdEffectTime that = (AdEffectTime) o;
            // Two spans are equal when both bounds match. hashCode folds each long the same way as
            // MiAdInfo does for its id.
            return mStartTime == that.mStartTime && mEndTime == that.mEndTime;
        }

        @Override
        public int hashCode() {
            int result = (int) (mStartTime ^ (mStartTime >>> 32));
            result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AdEffectTime{");
            sb.append("mStartTime=").append(mStartTime);
            sb.append(", mEndTime=").append(mEndTime);
            sb.append('}');
            return sb.toString();
        }
    }
}
