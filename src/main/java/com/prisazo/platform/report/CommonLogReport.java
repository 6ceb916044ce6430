/*
 * Collects behaviour events, drops repeats of the same event within 300 ms and buffers clones of
 * them in a shared static list. The buffer is flushed into one JSON batch of the form
 * {"data":[...]} when a new event finds five or more waiting, when any activity pauses, and right
 * after app start. Each flushed item is filled from the app info, the common user info and the
 * event at flush time. The JSON then goes to LocalFileLogReport's file queue or straight to HTTP,
 * depending on the config. Calls made before init are stored as runnables and replayed from
 * postReport.
 */
package com.prisazo.platform.report;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 通用日志上报逻辑，数据打印为JSON格式进行上报
 */
public class CommonLogReport {

    /**
     * Also used as the log tag by LocalFileLogReport.
     */
    public static final String TAG = "CommonLogReport";

    /**
     * Kept as one object for the whole process; setCommonInfo copies values into it, and itemJson
     * reads it when a batch is serialized.
     */
    private CommonInfo commonInfo = new CommonInfo();

    /**
     * Non-null only after init, and the only thing isInit checks.
     */
    private BaseAppInfo baseAppInfo;
    /**
     * Supplies the debug flag, the local-report switch, the default behaviour map and the report
     * URL; stays null until init.
     */
    private ReportConfig reportConfig;

    /**
     * Stays null when the package has no launch intent, because the callbacks are then never
     * created.
     */
    private ReportActivityLifecycleCallbacks activityLifecycleCallbacks;

    private static final Gson GSON = new Gson();
    /**
     * Buffered events, oldest first, shared by every thread that reports; items are removed only
     * through takeFirstReport.
     */
    private static final List<RequestParams> TEMP_LIST_DATA = Collections.synchronizedList(new ArrayList<RequestParams>());
    /**
     * Maps an event key to the time it was last accepted; an entry is replaced on each accepted
     * repeat and never removed otherwise, so there is one entry per distinct key ever seen.
     */
    private static final Map<String, Long> TEMP_LIST_BEHAVIOR_TIME = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * Calls made before init, replayed in order by postReport.
     */
    private static final List<Runnable> NO_PROCESS_RUNNABLE = Collections.synchronizedList(new ArrayList<Runnable>());

    /**
     * Eager singleton; getInstance returns this same object.
     */
    public static final CommonLogReport INSTANCE = new CommonLogReport();

    /**
     * Defaults make the user fields in every batch non-null before setCommonInfo is called.
     */
    private CommonLogReport() {
        commonInfo.setUserId("");
        commonInfo.setDeviceId("");
        commonInfo.setUserType("游客");
    }

    public static CommonLogReport getInstance() {
        return CommonLogReport.INSTANCE;
    }

    /**
     * 预初始化
     * 尽早注册Activity生命周期监听，用于上报app启动等事件，并在页面暂停时上报缓存数据。
     */
    public void preInit() {
        // The launcher's creation is only observed if this runs before that activity is created;
        // otherwise no app-start event is sent.
        initActivityTracker();
    }

    private void initActivityTracker() {
        final Application application = AppConstants.getApplication();
        final String packageName = application.getPackageName();
        // Null when the package declares no launcher activity; then no callbacks are registered,
        // so there are neither app-start events nor pause-triggered flushes.
        final Intent intent = application.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null && intent.getComponent() != null) {
            final String launcherName = intent.getComponent().getClassName();
            activityLifecycleCallbacks = new ReportActivityLifecycleCallbacks(launcherName);
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * 启动页创建后延时1000毫秒上报启动页曝光，并上报缓存的数据。
     */
    private void appStart() {
        // Runs on LocalFileLogReport's handler thread after 1000 ms, so both the report and the
        // flush happen on that thread.
        LocalFileLogReport.INSTANCE.post(() -> {
            final BehaviorInfo behaviorInfo = new BehaviorInfo();
            behaviorInfo.setElementType("页面");
            behaviorInfo.setElementName("启动页");
            behaviorInfo.setElementPosition("AppStart");
            behaviorInfo.setPositionName("启动页");
            behaviorInfo.setActionType("曝光");
            behaviorInfo.setActionValue("");
            report(behaviorInfo, null);
            // Flushes immediately so the start event and anything buffered earlier don't wait for
            // five events or a pause.
            clearReport();
        }, 1000);
    }

    public void init(final ReportConfig reportConfig) {
        // isInit becomes true only if getInfo returns non-null; calls queued before this are not
        // replayed here but at the next postReport.
        CommonLogReport.INSTANCE.baseAppInfo = reportConfig.getInfo();
        CommonLogReport.INSTANCE.reportConfig = reportConfig;
    }

    private static class ReportActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private String launcherName;

        ReportActivityLifecycleCallbacks(String launcherName) {
            this.launcherName = launcherName;
        }

        /**
         * Matches by class name against the launch intent's component, so every creation of that
         * activity, including a recreation, counts.
         */
        public boolean isLauncherActivity(Activity activity) {
            String activityName = activity.getComponentName().getClassName();
            return TextUtils.equals(launcherName, activityName);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isLauncherActivity(activity)) {
                INSTANCE.appStart();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Every activity pause flushes the buffer, so buffered events go out when the user
            // leaves a screen even if fewer than five are waiting.
            INSTANCE.clearReport();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Pairs an event with its business object, which is a SmartBusinessInfo, an AIBusinessInfo or
     * null; flushes pick the serializer by instanceof.
     */
    private static class RequestParams {
        BehaviorInfo first;
        Object second;

        public RequestParams(BehaviorInfo first, final Object second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * 保存通用信息
     *
     * @param commonInfo 通用信息
     */
    public void setCommonInfo(CommonInfo commonInfo) {
        // A null argument leaves the current values unchanged.
        if (commonInfo == null) {
            return;
        }
        // Copies field by field into the existing object; because serialization reads it at flush
        // time, events still in the buffer also get the new values.
        INSTANCE.commonInfo.setDeviceId(commonInfo.getDeviceId());
        INSTANCE.commonInfo.setUserType(commonInfo.getUserType());
        INSTANCE.commonInfo.setUserId(commonInfo.getUserId());
        INSTANCE.commonInfo.setProvince(commonInfo.getProvince());
        INSTANCE.commonInfo.setCity(commonInfo.getCity());
    }

    /**
     * 上报响应事件
     *
     * @param behaviorInfo 曝光的基本对象，不能为空，用于传递一些基本信息
     * @param businessInfo 曝光的业务对象，可以为空，用于传递一些差异化的专有字段
     */
    public void report(BehaviorInfo behaviorInfo, SmartBusinessInfo businessInfo) {
        // The init check comes before the null check, so a null event made before init is queued
        // and then dropped when it is replayed.
        if (!isInit()) {
            NO_PROCESS_RUNNABLE.add(() -> {
                report(behaviorInfo, businessInfo);
            });
            return;
        }
        if (behaviorInfo == null) {
            return;
        }
        // The key is built from the objects' string forms, so two events with identical text count
        // as duplicates.
        String key;
        if (businessInfo == null) {
            key = behaviorInfo + "_null";
        } else {
            key = behaviorInfo + "_" + businessInfo;
        }
        // Iterates a copy so other threads can modify the map meanwhile; for example, identical
        // events at 1000 ms and 1200 ms drop the second, while one at 1400 ms passes because only
        // accepted events update the stored time.
        for (Map.Entry<String, Long> longEntry : new ArrayList<>(TEMP_LIST_BEHAVIOR_TIME.entrySet())) {
            if (longEntry.getKey().equals(key)) {
                if (System.currentTimeMillis() - longEntry.getValue() < 300) {
                    System.out.printf("过滤300毫秒内的重复事件 %s%n", behaviorInfo);
                    return;
                }
            }
        }
        TEMP_LIST_BEHAVIOR_TIME.remove(key);
        // The events already waiting are flushed before the current one is added: with five
        // buffered, the sixth call sends those five as one batch and leaves itself as the only
        // buffered event.
        if (TEMP_LIST_DATA.size() >= 5 && isInit()) {
            List<Map<String, String>> listData = new ArrayList<>();
            RequestParams remove;
            // Drains until the list is empty, including events other threads add during the loop.
            while ((remove = takeFirstReport()) != null) {
                final Map<String, String> map = new HashMap<>();
                itemJson(remove.first, map);
                final Object second = remove.second;
                if (second instanceof SmartBusinessInfo) {
                    itemJson((SmartBusinessInfo) second, map);
                } else if (second instanceof AIBusinessInfo) {
                    itemJson((AIBusinessInfo) second, map);
                }
                listData.add(map);
            }
            if (!listData.isEmpty()) {
                final Map<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("data", listData);
                // Goes through report(String) so the local-or-remote choice and the extraction
                // loop apply.
                report(buildJsonString(jsonObject));
            }
        }
        if (reportConfig != null && reportConfig.isDebug()) {
            System.out.printf("report commonInfo = %s businessInfo = %s   commonInfo = %s%n", behaviorInfo, businessInfo, commonInfo);
        }
        try {
            // The buffer holds clones, not the caller's objects; if cloning throws, the event is
            // lost.
            final BehaviorInfo cloneBehaviorInfo = behaviorInfo.clone();
            final SmartBusinessInfo cloneSmartBusinessInfo = businessInfo != null ? businessInfo.clone() : null;
            TEMP_LIST_DATA.add(new RequestParams(cloneBehaviorInfo, cloneSmartBusinessInfo));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Recorded even when cloning failed, so a repeat within 300 ms is still filtered.
        TEMP_LIST_BEHAVIOR_TIME.put(key, TimeUtils.getCurrentTimeMillis());
    }

    private String buildJsonString(Map<String, Object> map) {
        return GSON.toJson(map);
    }

    /**
     * Same pipeline as report, but the null check comes first, so null events are never queued
     * before init.
     */
    public void reportAI(BehaviorInfo behaviorInfo, AIBusinessInfo businessInfo) {
        if (behaviorInfo == null) {
            return;
        }
        if (!isInit()) {
            NO_PROCESS_RUNNABLE.add(() -> {
                reportAI(behaviorInfo, businessInfo);
            });
            return;
        }
        String key;
        if (businessInfo == null) {
            key = behaviorInfo + "_null";
        } else {
            key = behaviorInfo + "_" + businessInfo;
        }
        for (Map.Entry<String, Long> longEntry : new ArrayList<>(TEMP_LIST_BEHAVIOR_TIME.entrySet())) {
            if (longEntry.getKey().equals(key)) {
                if (System.currentTimeMillis() - longEntry.getValue() < 300) {
                    System.out.printf("过滤300毫秒内的重复事件 %s%n", behaviorInfo);
                    return;
                }
            }
        }
        TEMP_LIST_BEHAVIOR_TIME.remove(key);
        if (TEMP_LIST_DATA.size() >= 5 && isInit()) {
            List<Map<String, String>> listData = new ArrayList<>();
            RequestParams remove;
            while ((remove = takeFirstReport()) != null) {
                final Map<String, String> map = new HashMap<>();
                itemJson(remove.first, map);
                final Object second = remove.second;
                if (second instanceof AIBusinessInfo) {
                    itemJson((AIBusinessInfo) second, map);
                } else if (second instanceof SmartBusinessInfo) {
                    itemJson((SmartBusinessInfo) second, map);
                }
                listData.add(map);
            }
            if (!listData.isEmpty()) {
                final Map<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("data", listData);
                report(buildJsonString(jsonObject));
            }
        }
        if (reportConfig != null && reportConfig.isDebug()) {
            System.out.printf("report commonInfo = %s businessInfo = %s   commonInfo = %s%n", behaviorInfo, businessInfo, commonInfo);
        }
        try {
            final BehaviorInfo cloneBehaviorInfo = behaviorInfo.clone();
            final AIBusinessInfo cloneAIBusinessInfo = businessInfo != null ? businessInfo.clone() : null;
            TEMP_LIST_DATA.add(new RequestParams(cloneBehaviorInfo, cloneAIBusinessInfo));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        TEMP_LIST_BEHAVIOR_TIME.put(key, TimeUtils.getCurrentTimeMillis());
    }

    /**
     * 上报响应事件
     *
     * @param elementType 响应控件类型
     */
    public void reportClick(String elementType) {
        // All-null options leave the values from the config's behaviour-map entry for elementType
        // in place.
        reportClick(elementType, null, null, null, null);
    }

    public void reportElementNamePv(String elementType, String elementName) {
        reportPv(elementType, null, null, elementName, null);
    }


    /**
     * 上报响应事件
     *
     * @param elementType 响应控件类型
     */
    public void reportElementNameClick(String elementType, String elementName) {
        reportClick(elementType, null, null, elementName, null);
    }

    /**
     * 上报播放时长事件
     *
     * @param elementType 响应控件类型
     */
    public void reportPlay(String elementType) {
        reportPlay(elementType, null, null, null, null);
    }

    /**
     * 上报曝光事件
     *
     * @param elementType 响应控件类型
     */
    public void reportPv(String elementType) {
        reportPv(elementType, null, null, null, null);
    }

    /**
     * 上报响应事件
     *
     * @param elementType 响应控件类型
     * @param actionValue 动作值
     */
    public void reportClick(String elementType, String actionValue) {
        reportClick(elementType, actionValue, null, null, null);
    }

    /**
     * Uses the action type "播放" with an empty actionValue, which replaces any configured value;
     * the five-argument overload uses "播放时长" and keeps the configured value when given null.
     */
    public void reportPlay(String elementType, String positionName, String elementName, SmartBusinessInfo businessInfo) {
        if (elementType == null) {
            return;
        }
        // Queued before init so the event is built on replay, using the behaviour map that exists
        // at that time.
        if (!isInit()) {
            NO_PROCESS_RUNNABLE.add(() -> {
                reportPlay(elementType, positionName, elementName, businessInfo);
            });
            return;
        }
        report(buildBehaviorInfo(elementType, "", "播放", positionName, elementName), businessInfo);
    }

    /**
     * 上报曝光事件
     *
     * @param elementType 响应控件类型
     * @param actionValue 动作值
     */
    public void reportPv(String elementType, String actionValue) {
        reportPv(elementType, actionValue, null, null, null);
    }

    public void reportClick(String elementType, String actionValue, String positionName, String elementName, SmartBusinessInfo businessInfo) {
        if (elementType == null) {
            return;
        }
        if (!isInit()) {
            NO_PROCESS_RUNNABLE.add(() -> {
                reportClick(elementType, actionValue, positionName, elementName, businessInfo);
            });
            return;
        }
        // The action type is fixed; the other arguments override the configured entry only when
        // non-null.
        final BehaviorInfo behaviorInfo = buildBehaviorInfo(elementType, actionValue, "点击", positionName, elementName);
        report(behaviorInfo, businessInfo);
    }

    public void reportPv(String elementType, String actionValue, String positionName, String elementName, SmartBusinessInfo businessInfo) {
        if (elementType == null) {
            return;
        }
        if (!isInit()) {
            NO_PROCESS_RUNNABLE.add(() -> {
                reportPv(elementType, actionValue, positionName, elementName, businessInfo);
            });
            return;
        }
        final BehaviorInfo behaviorInfo = buildBehaviorInfo(elementType, actionValue, "曝光", positionName, elementName);
        report(behaviorInfo, businessInfo);
    }

    public void reportPlay(String elementType, String actionValue, String positionName, String elementName, SmartBusinessInfo businessInfo) {
        if (elementType == null) {
            return;
        }
        if (!isInit()) {
            NO_PROCESS_RUNNABLE.add(() -> {
                reportPlay(elementType, actionValue, positionName, elementName, businessInfo);
            });
            return;
        }
        report(buildBehaviorInfo(elementType, actionValue, "播放时长", positionName, elementName), businessInfo);
    }

    /**
     * Takes the oldest waiting event, or null when none is left. The check and the removal hold
     * the list's lock together, so two threads draining it never remove from an empty list.
     */
    private static RequestParams takeFirstReport() {
        synchronized (TEMP_LIST_DATA) {
            return TEMP_LIST_DATA.isEmpty() ? null : TEMP_LIST_DATA.remove(0);
        }
    }

    /**
     * @param elementType  响应控件类型
     * @param actionValue  点击行为触发时的手动传值
     * @param actionType   点击事件类型（点击、曝光、关闭...）
     * @param positionName 板块名
     * @param elementName  控件名
     */
    private BehaviorInfo buildBehaviorInfo(String elementType, String actionValue, String actionType, String positionName, String elementName) {
        // When elementType has an entry in the behavior map, a copy of that instance is returned
        // and the setters below modify the copy, so the entry keeps its configured values.
        BehaviorInfo behaviorInfo = null;
        // 判断是否有默认信息的Map
        if (reportConfig != null && reportConfig.getBehaviorMap() != null) {
            final Map<String, BehaviorInfo> behaviorMap = reportConfig.getBehaviorMap();
            if (behaviorMap.containsKey(elementType)) {
                try {
                    // Clones the configured entry so the setters below don't change it.
                    behaviorInfo = behaviorMap.get(elementType).clone();
                } catch (Throwable throwable) {
                    // On a failed clone, the fresh object below carries only the values passed to
                    // this call.
                    LogUtils.e(TAG, throwable);
                }
            }
        }
        if (behaviorInfo == null) {
            behaviorInfo = new BehaviorInfo();
        }
        // 通用的设置
        behaviorInfo.setActionType(actionType);
        // Null keeps the configured value, while an empty string replaces it.
        if (actionValue != null) {
            behaviorInfo.setActionValue(actionValue);
        }
        // 优先使用调用的板块名
        if (positionName != null) {
            behaviorInfo.setPositionName(positionName);
        }
        // 优先使用调用的控件名
        if (elementName != null) {
            behaviorInfo.setElementName(elementName);
        }
        return behaviorInfo;
    }

    public BehaviorInfo getBehaviorInfoByElement(String elementName) {
        if (reportConfig != null && reportConfig.getBehaviorMap() != null) {
            // Returns the config's own instance rather than a copy, so changing it alters the
            // defaults that buildBehaviorInfo uses for later events.
            return reportConfig.getBehaviorMap().get(elementName);
        }
        return null;
    }

    /**
     * 清除缓存的上报数据，主动上报。
     */
    public void clearReport() {
        try {
            // Before init, nothing is sent and the buffer is left as is.
            if (!isInit()) {
                return;
            }
            List<Map<String, String>> listData = new ArrayList<>();
            RequestParams remove;
            // Same drain and serialization as the size-triggered flush in report.
            while ((remove = takeFirstReport()) != null) {
                final Map<String, String> map = new HashMap<>();
                itemJson(remove.first, map);
                final Object second = remove.second;
                if (second instanceof SmartBusinessInfo) {
                    itemJson((SmartBusinessInfo) second, map);
                } else if (second instanceof AIBusinessInfo) {
                    itemJson((AIBusinessInfo) second, map);
                }
                listData.add(map);
            }
            if (!listData.isEmpty()) {
                final Map<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("data", listData);
                report(buildJsonString(jsonObject));
            }
        } catch (Throwable throwable) {
            // A failure here loses the events already taken from the buffer.
            LogUtils.e(TAG, throwable);
        }
    }

    public void report(String json) {
        // Pre-init JSON is kept as a runnable and replayed by postReport.
        if (!isInit()) {
            NO_PROCESS_RUNNABLE.add(() -> {
                report(json);
            });
            return;
        }
        // In local mode, the batch is written to the file queue and sent later by the extraction
        // loop; otherwise it is posted now.
        if (reportConfig != null && reportConfig.isLocalReport()) {
            LocalFileLogReport.INSTANCE.append(json);
        } else {
            postReport(json);
        }
        // Runs in both modes, restarting the extraction loop so entries left in the file from
        // earlier runs are sent too.
        LocalFileLogReport.INSTANCE.start();
    }

    /**
     * Reached from report(String) and from the extraction loop on the handler thread, so queued
     * runnables are replayed on whichever of those threads calls it.
     */
    void postReport(String json) {
        try {
            // The built-in address is used only when no config was set.
            final String apiUrl = reportConfig != null ? reportConfig.getReportUrl() : "http://reporting.example/bi-api/api/track/batch";
            // Asynchronous; the callbacks run on an OkHttp thread, and the outcome is only logged.
            HttpUtil.postJsonAsync(apiUrl, json, new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    Log.e("CommonLogReport", "onFailure: ", e);
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    if (response == null || !response.isSuccessful()) {
                        Log.e("CommonLogReport", "onResponse: " + response);
                    }
                    if (response != null) {
                        // Closing the response releases the connection for reuse.
                        response.close();
                    }
                }
            });
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
        try {
            // Each replayed runnable calls its public method again; since init is now done, it
            // runs instead of re-queuing. An exception stops the loop, and the rest wait for the
            // next postReport.
            while (!NO_PROCESS_RUNNABLE.isEmpty()) {
                NO_PROCESS_RUNNABLE.remove(0).run();
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
    }


    /**
     * 初始化是否完成
     */
    public boolean isInit() {
        return baseAppInfo != null;
    }

    /**
     * Writes content_type, content_id, content_title, ext_attr1 and ext_attr2 under the same keys
     * as the AI variant; a null business object adds nothing.
     */
    private Map<String, String> itemJson(SmartBusinessInfo businessInfo, Map<String, String> params) {
        if (businessInfo != null) {
            params.put("content_type", businessInfo.getContentType());
            params.put("content_id", businessInfo.getContentId());
            params.put("content_title", businessInfo.getContentTitle());
            params.put("album_id", businessInfo.getAlbumId());
            params.put("album_name", businessInfo.getAlbumName());
            params.put("category_name", businessInfo.getCategoryName());
            params.put("author_id", businessInfo.getAuthorId());
            params.put("author_name", businessInfo.getAuthorName());
            params.put("author_type", businessInfo.getAuthorType());
            params.put("ext_attr1", businessInfo.getExtAttr1());
            params.put("ext_attr2", businessInfo.getExtAttr2());
        }
        return params;
    }

    private Map<String, String> itemJson(AIBusinessInfo businessInfo, Map<String, String> params) {
        if (businessInfo != null) {
            params.put("content_type", businessInfo.getContentType());
            params.put("content_id", businessInfo.getContentId());
            params.put("content_title", businessInfo.getContentTitle());
            params.put("ext_attr1", businessInfo.getExtAttr1());
            params.put("ext_attr2", businessInfo.getExtAttr2());
        }
        return params;
    }


    private void itemJson(BehaviorInfo behaviorInfo, Map<String, String> params) {
        // Without baseAppInfo, the item gets no fields at all, not even the event's own.
        if (this.baseAppInfo == null) {
            return;
        }
        params.put("os_type", baseAppInfo.getPlatform());
        params.put("app_name", baseAppInfo.getAppName());
        params.put("app_version", baseAppInfo.getAppVersion());
        params.put("app_channel", baseAppInfo.getChannelName());
        params.put("device_brand", baseAppInfo.getDeviceManufacturer());
        params.put("device_model", baseAppInfo.getDeviceModel());
        params.put("network_type", baseAppInfo.getNetworkType());
        params.put("carrier", baseAppInfo.getCarrierType());
        params.put("app_type", baseAppInfo.getAppType());
        params.put("app_item", baseAppInfo.getAppItem());
        params.put("app_project", baseAppInfo.getAppProject());


        // Read at serialization, so the values are those current when the batch is built.
        params.put("user_id", commonInfo.getUserId());
        params.put("device_id", commonInfo.getDeviceId());
        params.put("user_type", commonInfo.getUserType());
        params.put("province", commonInfo.getProvince());
        params.put("city", commonInfo.getCity());

        params.put("element_type", behaviorInfo.getElementType());
        params.put("element_name", behaviorInfo.getElementName());
        params.put("element_position", behaviorInfo.getElementPosition());
        params.put("position_name", behaviorInfo.getPositionName());
        params.put("page_code", behaviorInfo.getPageCode());
        params.put("page_name", behaviorInfo.getPageName());
        params.put("floor_name", behaviorInfo.getFloorName());

        params.put("action_type", behaviorInfo.getActionType());
        params.put("action_value", behaviorInfo.getActionValue());
        // Taken when the batch is serialized, so every event in one batch carries the flush time
        // rather than the time it was reported.
        String formatTime = TimeUtils.getFormatTime();
        params.put("event_time", formatTime);
    }
}
