/*
 * Records app analytics events and forwards them to the OttReportTransport singleton on one
 * dedicated background thread. The events cover the app lifecycle, playback sessions, exposures,
 * clicks, plays and checkout. Callers keep a shared page/floor context current through
 * setCurrentPage/setCurrentFloor, and the detailed report overloads update it too. submitEvent
 * snapshots that context and a timestamp on the calling thread, loads them into the transport on
 * the worker before the task runs, and resets them afterwards. Most records start from a
 * per-element template fetched from the transport and deep-copied through a Gson round trip, then
 * have fields overridden. Playback is tracked per owner object so an end event can carry elapsed
 * seconds. Checkout context can travel through Intent extras and a small JSON file so a later
 * checkout report can recover it.
 */
package com.brivetor.lib_common.report;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.DeviceUtils;
import com.prisazo.android.components.report.UserInfo;
import com.prisazo.platform.report.BehaviorInfo;
import com.prisazo.platform.report.CommonInfo;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.google.gson.Gson;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Process-wide singleton. Lifecycle, playback and checkout methods are synchronized on the
 * instance. The report methods that are not synchronized still read the shared page/floor context
 * under the same lock inside submitEvent.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";

    /**
     * The labels are the strings refreshCommonInfo sends as the user type, and toString returns
     * the label rather than the constant name.
     */
    public enum UserType {
        // 定义枚举常量
        NORMAL("普通用户"),
        VIP("VIP用户"),
        GUEST("游客");

        // 枚举对应的描述或值
        private final String value;

        // 构造函数
        UserType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        @NonNull
        public String toString() {
            return value;
        }

        // 根据值获取枚举常量
        public static UserType fromValue(String value) {
            // Matching is case-insensitive on the label. A null or unmatched value finds no
            // constant and ends in IllegalArgumentException.
            for (UserType type : UserType.values()) {
                if (type.getValue().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown value: " + value);
        }
    }

    /**
     * One worker thread runs every queued task in submission order. The transport's per-event
     * time, page and floor state depends on this, because one event's context can never interleave
     * with another's. If a task throws out of the worker, that worker ends and the executor starts
     * a replacement. This handler keeps such errors from reaching the default handler.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("ReportManager");
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                    // Uncaught errors on the report thread are ignored.
                }
            });
            return thread;
        }
    });

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile ReportManager instance;
    /**
     * Set once by initReport. onAppForeground and onAppBackground do nothing until it is true.
     */
    private volatile boolean lifecycleReady;
    /**
     * Application context kept by initReport. persistCheckout and readPersistedCheckout do nothing
     * without it.
     */
    private Context appContext;
    /**
     * The current page/floor context starts empty. Because the setters ignore empty input, each
     * field holds the last non-empty value it was given.
     */
    private String currentPageCode = "";
    private String currentPageName = "";
    private String currentFloorId = "";
    private String currentFloorName = "";
    /**
     * False until the first foreground after init, which is reported as AppLaunch. Every later
     * foreground is reported as AppForeground.
     */
    private boolean launched;
    private boolean foreground;
    /**
     * SystemClock.elapsedRealtime() in milliseconds at the last foreground. Background and exit
     * durations are measured from it.
     */
    private long foregroundStarted;
    /**
     * Blocks repeated exitAndFlush calls. onAppForeground clears it again.
     */
    private boolean exiting;

    /**
     * Keyed by object identity, so two owners that are equals() still get separate sessions. Each
     * owner has at most one open session.
     */
    private final Map<Object, PlaybackSession> playback = new IdentityHashMap<>();

    private ReportManager() {}

    /**
     * The first null check skips the lock once the instance exists. The second check stops two
     * racing threads from both creating one.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * The application context is refreshed on every call, even after init. The transport is
     * prepared on the caller's thread, while its init runs on the worker. Any event submitted
     * after this call therefore runs after init.
     */
    public synchronized void initReport(Context context, String appKey) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (lifecycleReady) {
            return;
        }
        OttReportTransport.INSTANCE.prepare(context, appKey);
        EXECUTOR_SERVICE.execute(OttReportTransport.INSTANCE::init);
        lifecycleReady = true;
    }

    /**
     * A null or empty argument leaves the old value in place, so this method cannot clear a field
     * back to "".
     */
    public synchronized void setCurrentPage(String code, String name) {
        if (!TextUtils.isEmpty(code)) {
            currentPageCode = code;
        }
        if (!TextUtils.isEmpty(name)) {
            currentPageName = name;
        }
    }

    /**
     * Same rule as setCurrentPage: only non-empty ids and names replace the stored floor.
     */
    public synchronized void setCurrentFloor(String floorId, String floorName) {
        if (!TextUtils.isEmpty(floorId)) {
            currentFloorId = floorId;
        }
        if (!TextUtils.isEmpty(floorName)) {
            currentFloorName = floorName;
        }
    }

    /**
     * Returns early before init and while already in the foreground, so repeated calls produce one
     * event. The first accepted call sends AppLaunch with "启动"; later ones send AppForeground with
     * "切回".
     */
    public synchronized void onAppForeground() {
        if (!lifecycleReady || foreground) {
            return;
        }
        exiting = false;
        foreground = true;
        foregroundStarted = SystemClock.elapsedRealtime();
        reportAction(launched ? ReportConstant.AppForeground : ReportConstant.AppLaunch, launched ? "切回" : "启动", "", "", null);
        launched = true;
    }

    /**
     * Ignored unless a foreground is open. The value is whole seconds: started at 10000 ms and now
     * 75500 ms gives 65500 / 1000 = 65. Math.max keeps the result at 0 if the difference is
     * negative.
     */
    public synchronized void onAppBackground() {
        if (!lifecycleReady || !foreground) {
            return;
        }
        foreground = false;
        long seconds = Math.max(0, SystemClock.elapsedRealtime() - foregroundStarted) / 1000;
        reportAction(ReportConstant.AppBackground, "切后台", Long.toString(seconds), "", null);
    }

    /**
     * Repeated calls before the next onAppForeground return at once and do not post onComplete.
     * Open playback sessions are ended first, so their end events are queued ahead of AppExit. The
     * foreground duration is sent only if the app is still in the foreground; otherwise it is 0.
     */
    public synchronized void exitAndFlush(Runnable onComplete) {
        if (exiting) {
            return;
        }
        exiting = true;
        // The keys are copied because endPlayback removes entries from the map, which would break
        // direct iteration over keySet.
        for (Object key : new ArrayList<>(playback.keySet())) {
            endPlayback(key);
        }
        long seconds = foreground
                ? Math.max(0, SystemClock.elapsedRealtime() - foregroundStarted) / 1000 : 0;
        foreground = false;
        reportAction(ReportConstant.AppExit, "退出", Long.toString(seconds), "", null);
        // The flush is queued behind every event already submitted. onComplete is posted to the
        // main thread in finally, so it still runs if flushOnExit throws.
        EXECUTOR_SERVICE.execute(() -> {
            try {
                OttReportTransport.INSTANCE.flushOnExit();
            } finally {
                new Handler(Looper.getMainLooper()).post(onComplete);
            }
        });
    }

    /**
     * Wraps only id and title and uses the current page/floor context. An empty contentId is
     * dropped by the guard in the nine-argument overload.
     */
    public synchronized void startPlayback(Object owner, ReportConstant position,
                                           String contentId, String contentTitle) {
        startPlayback(owner, position, new CustomBusinessInfo.Builder()
                .setContentId(contentId).setContentTitle(contentTitle).build(),
                "", currentPageCode, currentPageName, currentFloorId, currentFloorName);
    }

    /**
     * Unlike the other start methods, a null or empty content id is accepted as "". Restarting the
     * same content id for the same owner does nothing; any other content ends the owner's previous
     * session first. The page name falls back to the VideoPlayer position name. The session is
     * created with blank elements, end action "播放结束" and start action "播放开始".
     */
    public synchronized void startVideoPlayback(Object owner, String contentId, String contentTitle) {
        if (owner == null) return;
        String safeContentId = contentId == null ? "" : contentId;
        String safeContentTitle = contentTitle == null ? "" : contentTitle;
        PlaybackSession current = playback.get(owner);
        if (current != null && TextUtils.equals(safeContentId, current.info.getContentId())) return;
        endPlayback(owner);
        String pageCode = currentPageCode == null ? "" : currentPageCode;
        String pageName = TextUtils.isEmpty(currentPageName) ? ReportConstant.VideoPlayer.getPositionName() : currentPageName;
        CustomBusinessInfo info = new CustomBusinessInfo.Builder().setContentId(safeContentId)
                .setContentTitle(safeContentTitle).setExtAttr1("").setExtAttr2("").build();
        PlaybackSession session = new PlaybackSession(ReportConstant.VideoPlayer, null, info,
                pageCode, pageName, currentFloorId, currentFloorName, "",
                ReportConstant.VideoPlayer.getPositionName(), "播放结束", true);
        playback.put(owner, session);
        reportPlayback(session, "播放开始", "", "");
    }

    /**
     * Passes a null positionName, so reportPlayback falls back to the position's own name.
     */
    public synchronized void startPlayback(Object owner, ReportConstant position, CustomBusinessInfo customBusinessInfo,
                                           String elementType, String pageCode, String pageName, String floorId,
                                           String floorName) {
        startPlayback(owner, position, customBusinessInfo, elementType, pageCode, pageName, floorId, floorName, null);
    }

    /**
     * Needs an owner and a non-empty content id. The same content for the same owner is a no-op,
     * and a different one ends the previous session before the new start event. The start event
     * carries the content title as its element name.
     */
    public synchronized void startPlayback(Object owner, ReportConstant position, CustomBusinessInfo customBusinessInfo,
                                           String elementType, String pageCode, String pageName,
                                           String floorId, String floorName, String positionName) {
        if (owner == null || customBusinessInfo == null || TextUtils.isEmpty(customBusinessInfo.getContentId())) return;
        PlaybackSession current = playback.get(owner);
        if (current != null
                && TextUtils.equals(customBusinessInfo.getContentId(), current.info.getContentId())) return;
        endPlayback(owner);
        PlaybackSession session = new PlaybackSession(position, customBusinessInfo,
                pageCode, pageName, floorId, floorName, elementType, positionName);
        playback.put(owner, session);
        reportPlayback(session, "开始播放", "", customBusinessInfo.getContentTitle());
    }

    /**
     * Uses the current page/floor context and, unlike the other overloads, an explicit
     * elementPosition. A session is replaced when either the content id or the reported position
     * differs. For example, the same id played at a different elementPosition ends the old session
     * and starts a new one.
     */
    public synchronized void startPlayback(Object owner, ReportConstant position, String elementPosition,
                                           String positionName, CustomBusinessInfo info, String elementType) {
        if (owner == null || position == null || info == null || TextUtils.isEmpty(info.getContentId())) {
            return;
        }
        PlaybackSession current = playback.get(owner);
        // Both the content id and the reported position must match to count as the same session. A
        // null or empty elementPosition is compared as the position key, as reportedPosition does.
        if (current != null && TextUtils.equals(info.getContentId(), current.info.getContentId())
                && TextUtils.equals(TextUtils.isEmpty(elementPosition) ? position.getKey() : elementPosition,
                current.reportedPosition())) {
            return;
        }
        endPlayback(owner);
        PlaybackSession session = new PlaybackSession(position, elementPosition, info, currentPageCode, currentPageName,
                currentFloorId, currentFloorName, elementType, positionName);
        playback.put(owner, session);
        reportPlayback(session, "开始播放", "", info.getContentTitle());
    }

    /**
     * Unknown owners are ignored. The duration is whole seconds since the session was built.
     * Blank-element sessions send an empty element name; others send the content title. The start
     * methods call this while already holding the lock, which is fine because the lock is
     * reentrant.
     */
    public synchronized void endPlayback(Object owner) {
        PlaybackSession session = playback.remove(owner);
        if (session == null) return;
        long seconds = Math.max(0, SystemClock.elapsedRealtime() - session.start) / 1000;
        String actionName = session.blankElements ? "" : session.info.getContentTitle();
        reportPlayback(session, session.endAction, Long.toString(seconds), actionName);
    }

    /**
     * Hands the call straight to the transport's own reportPlay. It does not change the shared
     * page/floor context, and a null business info is passed on as null.
     */
    public void reportPlay(String elementPosition,
                           String actionValue,
                           String positionName,
                           String elementName,
                           CustomBusinessInfo customBusinessInfo) {
        Log.d(TAG, "reportPlay elementPos: " + elementPosition + " actionValue: " + actionValue + " positionName: " + positionName + " elementName: " + elementName + " customBusinessInfo: " + customBusinessInfo);
        SmartBusinessInfo smartBusinessInfo = handleNullValues(customBusinessInfo);
        submitEvent(() -> OttReportTransport.INSTANCE.reportPlay(
                elementPosition, actionValue, positionName, elementName, smartBusinessInfo));
    }

    /**
     * 用户行为上报
     */
    public void reportAction(ReportConstant reportConstant, String actionType, String actionValue, String actionElementName, CustomBusinessInfo customBusinessInfo) {

        // The business info is converted on the caller's thread. Only the behavior record is built
        // later on the worker.
        SmartBusinessInfo smartBusinessInfo = handleNullValues(customBusinessInfo);
        Log.d(TAG, "reportAction elementPos: " + reportConstant.getKey() + " actionType: " + actionType + " actionValue: " + actionValue + " elementName: " + actionElementName);
        submitEvent(() -> {
            OttReportTransport transport = OttReportTransport.INSTANCE;
            // The Gson serialize-then-parse round trip yields a separate BehaviorInfo, so the
            // setters below change only this copy and not the instance the transport returned.
            // With no template, a blank record is used.
            BehaviorInfo templateInfo = transport.getBehaviorInfoByElement(reportConstant.getKey());
            BehaviorInfo behaviorInfo;
            if (templateInfo == null) {
                behaviorInfo = new BehaviorInfo();
            } else {
                Gson gson = new Gson();
                String jsonString = gson.toJson(templateInfo);
                behaviorInfo = gson.fromJson(jsonString, BehaviorInfo.class);
            }
            behaviorInfo.setElementPosition(reportConstant.getKey());
            behaviorInfo.setPositionName(reportConstant.getPositionName());
            behaviorInfo.setElementName(actionElementName);
            behaviorInfo.setActionType(actionType);
            behaviorInfo.setActionValue(actionValue);
            transport.report(behaviorInfo, smartBusinessInfo);
        });

    }

    /**
     * Only user id, type and device id are set here; the province and city fields stay at whatever
     * CommonInfo's constructor leaves.
     */
    public void setCommonInfo(String userId, String userType, String deviceId) {
        CommonInfo commonInfo = new CommonInfo();
        commonInfo.setUserId(userId);
        commonInfo.setUserType(userType);
        commonInfo.setDeviceId(deviceId);
        setCommonInfoSnapshot(commonInfo);
    }

    public void setCommonInfo(CommonInfo commonInfo) {
        setCommonInfoSnapshot(commonInfo);
    }

    /**
     * Builds common info from the device id, the member id (a null or empty id becomes ""), the
     * user type, and the province and city constants.
     */
    public void refreshCommonInfo() {
        CommonInfo commonInfo = new CommonInfo();
        //1.设备编号
        commonInfo.setDeviceId(DeviceUtils.getUniqueDeviceId());
        //2.用户Id
        String id = UserConfig.getMemberId();
        commonInfo.setUserId(TextUtils.isEmpty(id) ? "" : id);
        //3.用户类型
        commonInfo.setUserType(UserConfig.isMember() ? (UserConfig.getUserInfo().isVIP() ? ReportManager.UserType.VIP.getValue() : ReportManager.UserType.NORMAL.getValue()) : ReportManager.UserType.GUEST.getValue());
        //4.省份编号
        commonInfo.setProvince(ConstantValue.provinceId);
        //5.城市编号
        commonInfo.setCity(ConstantCommon.cityCode);
        setCommonInfo(commonInfo);
    }

    /**
     * Intent extra keys. writeCheckoutExtras writes them and restoreCheckoutExtras reads them. The
     * READY flag gates whether the others are read at all.
     */
    public static final String EXTRA_CHECKOUT_READY = "report_checkout_ready";
    public static final String EXTRA_CHECKOUT_CONTENT_ID = "report_checkout_content_id";
    public static final String EXTRA_CHECKOUT_CONTENT_TITLE = "report_checkout_content_title";

    public static final String EXTRA_CHECKOUT_PAGE_CODE = "report_checkout_page_code";
    public static final String EXTRA_CHECKOUT_PAGE_NAME = "report_checkout_page_name";
    public static final String EXTRA_CHECKOUT_FLOOR_ID = "report_checkout_floor_id";
    public static final String EXTRA_CHECKOUT_FLOOR_NAME = "report_checkout_floor_name";

    /**
     * The file sits in the app's private files directory. persistCheckout overwrites it whole and
     * readPersistedCheckout reads it back.
     */
    private static final String CHECKOUT_FILE = "ott_checkout_report.json";

    /**
     * Action type labels that the detailed reportPv, reportClick and reportPlay overloads stamp on
     * their records.
     */
    private static final String ACTION_TYPE_PV = "曝光";
    private static final String ACTION_TYPE_CLICK = "点击";
    private static final String ACTION_TYPE_PLAY = "播放";

    /**
     * True from prepareCheckout or restoreCheckoutExtras until writeCheckoutExtras or
     * clearCheckoutPrepare. While it is true, the checkout fields hold the context to hand on.
     */
    private boolean checkoutPrepared;
    private String checkoutPageCode = "";
    private String checkoutPageName = "";
    private String checkoutFloorId = "";
    private String checkoutFloorName = "";
    private String checkoutContentId = "";
    private String checkoutContentTitle = "";
    /**
     * Not persisted and not written to extras. prepare, restore and clear all reset it to "".
     */
    private String checkoutAmount = "";

    /**
     * Snapshots the current page/floor context together with the content into the checkout fields,
     * turning nulls into "", and writes them to disk at once.
     */
    public synchronized void prepareCheckout(String contentId, String contentTitle) {
        checkoutPrepared = true;
        checkoutContentId = contentId == null ? "" : contentId;
        checkoutContentTitle = contentTitle == null ? "" : contentTitle;
        checkoutPageCode = currentPageCode == null ? "" : currentPageCode;
        checkoutPageName = currentPageName == null ? "" : currentPageName;
        checkoutFloorId = currentFloorId == null ? "" : currentFloorId;
        checkoutFloorName = currentFloorName == null ? "" : currentFloorName;
        checkoutAmount = "";
        persistCheckout();
    }

    /**
     * Keeps an existing prepared context, for example one restored from an Intent, and prepares an
     * empty-content one only when none exists.
     */
    public synchronized void prepareCheckoutIfAbsent() {
        if (!checkoutPrepared) prepareCheckout("", "");
    }

    /**
     * Clears only the flag, content and amount. The page/floor checkout fields and the persisted
     * file are left as they are.
     */
    public synchronized void clearCheckoutPrepare() {
        checkoutPrepared = false;
        checkoutContentId = ""; checkoutContentTitle = ""; checkoutAmount = "";
    }

    /**
     * If nothing is prepared, an empty-content checkout is prepared first, which also persists it.
     * The flag is cleared after writing, so the next write takes a fresh snapshot of the context.
     */
    public synchronized void writeCheckoutExtras(Intent intent) {
        if (intent == null) return;
        if (!checkoutPrepared) prepareCheckout("", "");
        intent.putExtra(EXTRA_CHECKOUT_READY, true);
        intent.putExtra(EXTRA_CHECKOUT_CONTENT_ID, checkoutContentId);
        intent.putExtra(EXTRA_CHECKOUT_CONTENT_TITLE, checkoutContentTitle);
        intent.putExtra(EXTRA_CHECKOUT_PAGE_CODE, checkoutPageCode);
        intent.putExtra(EXTRA_CHECKOUT_PAGE_NAME, checkoutPageName);
        intent.putExtra(EXTRA_CHECKOUT_FLOOR_ID, checkoutFloorId);
        intent.putExtra(EXTRA_CHECKOUT_FLOOR_NAME, checkoutFloorName);
        checkoutPrepared = false;
    }

    /**
     * Acts only when the Intent carries READY = true. Missing string extras become "". The
     * restored values are kept in memory and not persisted.
     */
    public synchronized void restoreCheckoutExtras(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_CHECKOUT_READY, false)) return;
        checkoutPrepared = true;
        checkoutContentId = textExtra(intent, EXTRA_CHECKOUT_CONTENT_ID);
        checkoutContentTitle = textExtra(intent, EXTRA_CHECKOUT_CONTENT_TITLE);
        checkoutPageCode = textExtra(intent, EXTRA_CHECKOUT_PAGE_CODE);
        checkoutPageName = textExtra(intent, EXTRA_CHECKOUT_PAGE_NAME);
        checkoutFloorId = textExtra(intent, EXTRA_CHECKOUT_FLOOR_ID);
        checkoutFloorName = textExtra(intent, EXTRA_CHECKOUT_FLOOR_NAME);
        checkoutAmount = "";
    }

    /**
     * Never returns null; an unset amount reads as "".
     */
    public synchronized String getCheckoutAmount() {
        return checkoutAmount == null ? "" : checkoutAmount;
    }

    public synchronized void setCheckoutAmount(String amount) {
        checkoutAmount = amount == null ? "" : amount;
    }

    /**
     * Turns a missing extra into "".
     */
    private static String textExtra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    /**
     * Runs on the caller's thread inside the synchronized callers. It is skipped if no application
     * context has been stored yet.
     */
    private void persistCheckout() {
        Context context = appContext;
        if (context == null) return;
        try {
            JSONObject data = new JSONObject();
            data.put("contentId", checkoutContentId);
            data.put("contentTitle", checkoutContentTitle);
            data.put("pageCode", checkoutPageCode);
            data.put("pageName", checkoutPageName);
            data.put("floorId", checkoutFloorId);
            data.put("floorName", checkoutFloorName);
            File target = new File(context.getFilesDir(), CHECKOUT_FILE);
            FileOutputStream stream = new FileOutputStream(target);
            try {
                stream.write(data.toString().getBytes("UTF-8"));
                stream.flush();
                // The sync forces the bytes to storage before close, so a process ending right
                // after checkout still leaves the file readable by readPersistedCheckout.
                stream.getFD().sync();
            } finally {
                stream.close();
            }
            Log.d(TAG, "persistCheckout contentId: " + checkoutContentId + " contentTitle: " + checkoutContentTitle);
        } catch (Exception e) {
            Log.w(TAG, "persist checkout failed", e);
        }
    }

    /**
     * Returns six strings in a fixed order: content id, content title, page code, page name, floor
     * id, floor name. reportCheckout relies on these indices. All are "" when there is no context,
     * no file, or a read or parse error. optString also yields "" for a missing key.
     */
    public String[] readPersistedCheckout() {
        String[] result = {"", "", "", "", "", ""};
        Context context = appContext;
        if (context == null) return result;
        File file = new File(context.getFilesDir(), CHECKOUT_FILE);
        if (!file.exists()) return result;
        try {
            FileInputStream stream = new FileInputStream(file);
            byte[] bytes;
            try {
                bytes = new byte[(int) file.length()];
                int offset = 0;
                // A single read may return fewer bytes than asked for, so the loop keeps reading
                // until the buffer is full or the stream reports end of file.
                while (offset < bytes.length) {
                    int read = stream.read(bytes, offset, bytes.length - offset);
                    if (read < 0) break;
                    offset += read;
                }
            } finally {
                stream.close();
            }
            JSONObject data = new JSONObject(new String(bytes, "UTF-8"));
            return new String[]{data.optString("contentId"), data.optString("contentTitle"),
                    data.optString("pageCode"), data.optString("pageName"),
                    data.optString("floorId"), data.optString("floorName")};
        } catch (Exception e) {
            Log.w(TAG, "read checkout failed", e);
            return result;
        }
    }

    /**
     * Resolves to the String-positionName overload with "", which ends in the five-argument
     * reportPv with a null business info.
     */
    public void reportElementNamePv(String elementPosition, String elementName) {
        reportElementNamePv(elementPosition, elementName, "");
    }

    /**
     * Sends the element name with empty action value and position name, through the transport's
     * own reportPv.
     */
    public void reportElementNamePv(String elementPosition, String elementName, CustomBusinessInfo customBusinessInfo) {
        reportPv(elementPosition, "", "", elementName, customBusinessInfo);
    }

    public void reportElementNamePv(String elementPosition, String elementName, String positionName) {
        reportPv(elementPosition, "", positionName, elementName, (CustomBusinessInfo) null);
    }

    /**
     * Same shape as the exposure overloads, routed to the five-argument reportClick.
     */
    public void reportElementNameClick(String elementPosition, String elementName) {
        reportElementNameClick(elementPosition, elementName, "");
    }

    public void reportElementNameClick(String elementPosition, String elementName, CustomBusinessInfo customBusinessInfo) {
        reportClick(elementPosition, "", "", elementName, customBusinessInfo);
    }

    public void reportElementNameClick(String elementPosition, String elementName, String positionName) {
        reportClick(elementPosition, "", positionName, elementName, (CustomBusinessInfo) null);
    }

    /**
     * A click goes to reportClick and otherwise an exposure goes to reportPv, both at the
     * Order_retention position with its position name. Null type or name become "". Page code,
     * page name, floor name and floor id are all empty, so the shared context is left unchanged
     * and the page fields on the record become null.
     */
    public void reportOrderRetention(boolean clicked, String elementType, String elementName) {
        String safeType = elementType == null ? "" : elementType;
        String safeName = elementName == null ? "" : elementName;
        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentId("").setContentTitle("").setExtAttr1("").setExtAttr2("").build();
        ReportConstant position = ReportConstant.Order_retention;
        if (clicked) reportClick(position.getKey(), safeName, safeType, "", "", "", position.getPositionName(), "", info);
        else reportPv(position.getKey(), safeName, safeType, "", "", "", position.getPositionName(), "", info);
    }

    /**
     * Fills positionName with "" and continues down to the nine-argument overload.
     */
    public void reportClick(String elementPosition,
                            String elementName,
                            String elementType,
                            String pageCode,
                            String pageName,
                            String floorName,
                            SmartBusinessInfo smartBusinessInfo) {
        reportClick(elementPosition, elementName, elementType, pageCode, pageName, floorName, "", smartBusinessInfo);
    }

    /**
     * Fills floorId with "" before the full overload.
     */
    public void reportClick(String elementPosition,
                            String elementName,
                            String elementType,
                            String pageCode,
                            String pageName,
                            String floorName,
                            String positionName,
                            SmartBusinessInfo smartBusinessInfo) {
        reportClick(elementPosition, elementName, elementType, pageCode, pageName, floorName, positionName, "",
                smartBusinessInfo);
    }

    /**
     * 点击事件上报
     * @param elementPosition 点击位置key值
     * @param elementName 元素描述
     * @param elementType 元素类型
     * @param pageCode 页面编码
     * @param pageName 页面名称
     * @param floorName 楼层名称
     * @param positionName 点击位置描述
     * @param floorId 楼层id
     */
    public void reportClick(String elementPosition,
                            String elementName,
                            String elementType,
                            String pageCode,
                            String pageName,
                            String floorName,
                            String positionName,
                            String floorId,
                            SmartBusinessInfo smartBusinessInfo) {
        // Updates the shared context first, with non-empty values only, so the snapshot taken in
        // submitEvent and any later event already see this page and floor.
        setCurrentPage(pageCode, pageName);
        setCurrentFloor(floorId, floorName);
        // The clone is taken now on the caller's thread, rather than reading the caller's object
        // later on the worker.
        SmartBusinessInfo info = smartBusinessInfo == null ? null : smartBusinessInfo.clone();
        submitEvent(() -> {
            OttReportTransport transport = OttReportTransport.INSTANCE;
            BehaviorInfo template = transport.getBehaviorInfoByElement(elementPosition);
            // Indexed program list positions fall back to the Program_list template.
            if (template == null && elementPosition != null && elementPosition.startsWith("program_list_")) {
                template = transport.getBehaviorInfoByElement(ReportConstant.Program_list.getKey());
            }
            BehaviorInfo behaviorInfo = template == null ? new BehaviorInfo()
                    : new Gson().fromJson(new Gson().toJson(template), BehaviorInfo.class);
            behaviorInfo.setElementName(elementName);
            behaviorInfo.setElementType(elementType);
            behaviorInfo.setElementPosition(elementPosition);
            // Empty page code and name become null on the record rather than "".
            behaviorInfo.setPageCode(TextUtils.isEmpty(pageCode) ? null : pageCode);
            behaviorInfo.setPageName(TextUtils.isEmpty(pageName) ? null : pageName);
            behaviorInfo.setFloorName(floorName);
            // An empty positionName keeps whatever the template held.
            if (!TextUtils.isEmpty(positionName)) behaviorInfo.setPositionName(positionName);
            behaviorInfo.setActionType(ACTION_TYPE_CLICK);
            // The floor id goes to the transport with the record, while the floor name is set on
            // the record itself.
            transport.report(behaviorInfo, info, floorId);
        });
    }

    /**
     * Delegates to the transport's own reportClick and does not touch the shared page/floor
     * context.
     */
    public void reportClick(String elementPosition,
                            String actionValue,
                            String positionName,
                            String elementName,
                            CustomBusinessInfo customBusinessInfo) {
        Log.d(TAG, "reportClick elementPos: " + elementPosition + " actionValue: " + actionValue + " positionName: " + positionName + " elementName: " + elementName + " customBusinessInfo: " + customBusinessInfo);

        SmartBusinessInfo smartBusinessInfo = handleNullValues(customBusinessInfo);

        submitEvent(() -> OttReportTransport.INSTANCE.reportClick(
                elementPosition, actionValue, positionName, elementName, smartBusinessInfo));
    }

    /**
     * 播放事件上报
     * @param elementPosition 播放位置key值
     * @param elementName 元素描述
     * @param elementType 元素类型
     * @param pageCode 页面编码
     * @param pageName 页面名称
     * @param floorName 楼层名称
     * @param positionName 播放位置描述
     * @param floorId 楼层id
     */
    public void reportPlay(String elementPosition,
                           String elementName,
                           String elementType,
                           String pageCode,
                           String pageName,
                           String floorName,
                           String positionName,
                           String floorId,
                           SmartBusinessInfo smartBusinessInfo) {
        // Same flow as the nine-argument reportClick, but with the play action type and a broader
        // template fallback.
        setCurrentPage(pageCode, pageName);
        setCurrentFloor(floorId, floorName);
        SmartBusinessInfo info = smartBusinessInfo == null ? null : smartBusinessInfo.clone();
        submitEvent(() -> {
            OttReportTransport transport = OttReportTransport.INSTANCE;
            // The element's own template takes precedence over the Program_list one.
            BehaviorInfo template = transport.getBehaviorInfoByElement(elementPosition);
            // Unlike reportClick, any position without its own template falls back to
            // Program_list, not only positions named program_list_.
            if (template == null) {
                template = transport.getBehaviorInfoByElement(ReportConstant.Program_list.getKey());
            }
            BehaviorInfo behaviorInfo = template == null ? new BehaviorInfo()
                    : new Gson().fromJson(new Gson().toJson(template), BehaviorInfo.class);
            behaviorInfo.setElementName(elementName);
            behaviorInfo.setElementType(elementType);
            behaviorInfo.setElementPosition(elementPosition);
            behaviorInfo.setPageCode(TextUtils.isEmpty(pageCode) ? null : pageCode);
            behaviorInfo.setPageName(TextUtils.isEmpty(pageName) ? null : pageName);
            behaviorInfo.setFloorName(floorName);
            if (!TextUtils.isEmpty(positionName)) behaviorInfo.setPositionName(positionName);
            behaviorInfo.setActionType(ACTION_TYPE_PLAY);
            transport.report(behaviorInfo, info, floorId);
        });
    }

    /**
     * Fills positionName with "" and continues down to the nine-argument overload.
     */
    public void reportPv(String elementPosition,
                         String elementName,
                         String elementType,
                         String pageCode,
                         String pageName,
                         String floorName,
                         SmartBusinessInfo smartBusinessInfo) {
        reportPv(elementPosition, elementName, elementType, pageCode, pageName, floorName, "", smartBusinessInfo);
    }

    /**
     * Fills floorId with "" before the full overload.
     */
    public void reportPv(String elementPosition,
                         String elementName,
                         String elementType,
                         String pageCode,
                         String pageName,
                         String floorName,
                         String positionName,
                         SmartBusinessInfo smartBusinessInfo) {
        reportPv(elementPosition, elementName, elementType, pageCode, pageName, floorName, positionName, "",
                smartBusinessInfo);
    }

    /**
     * 曝光上报
     * @param elementPosition 曝光位置key值
     * @param elementName 元素描述
     * @param elementType 元素类型
     * @param pageCode 页面编码
     * @param pageName 页面名称
     * @param floorName 楼层名称
     * @param positionName 曝光位置描述
     * @param floorId 楼层id
     */
    public void reportPv(String elementPosition,
                         String elementName,
                         String elementType,
                         String pageCode,
                         String pageName,
                         String floorName,
                         String positionName,
                         String floorId,
                         SmartBusinessInfo smartBusinessInfo) {
        // Same flow as the nine-argument reportClick, but with no template fallback: a position
        // without its own template starts from a blank BehaviorInfo.
        setCurrentPage(pageCode, pageName);
        setCurrentFloor(floorId, floorName);
        SmartBusinessInfo info = smartBusinessInfo == null ? null : smartBusinessInfo.clone();
        submitEvent(() -> {
            OttReportTransport transport = OttReportTransport.INSTANCE;
            BehaviorInfo template = transport.getBehaviorInfoByElement(elementPosition);
            BehaviorInfo behaviorInfo = template == null ? new BehaviorInfo()
                    : new Gson().fromJson(new Gson().toJson(template), BehaviorInfo.class);
            behaviorInfo.setElementName(elementName);
            behaviorInfo.setElementType(elementType);
            behaviorInfo.setElementPosition(elementPosition);
            behaviorInfo.setPageCode(TextUtils.isEmpty(pageCode) ? null : pageCode);
            behaviorInfo.setPageName(TextUtils.isEmpty(pageName) ? null : pageName);
            behaviorInfo.setFloorName(floorName);
            if (!TextUtils.isEmpty(positionName)) behaviorInfo.setPositionName(positionName);
            behaviorInfo.setActionType(ACTION_TYPE_PV);
            transport.report(behaviorInfo, info, floorId);
        });
    }

    /**
     * Delegates to the transport's own reportPv with a converted business info and leaves the
     * shared context unchanged.
     */
    public void reportPv(String elementPosition,
                         String actionValue,
                         String positionName,
                         String elementName,
                         CustomBusinessInfo customBusinessInfo) {
        Log.d(TAG, "reportPv elementPos: " + elementPosition + " actionValue: " + actionValue + " positionName: " + positionName + " elementName: " + elementName + " customBusinessInfo: " + customBusinessInfo);

        SmartBusinessInfo smartBusinessInfo = handleNullValues(customBusinessInfo);
        submitEvent(() -> OttReportTransport.INSTANCE.reportPv(
                elementPosition, actionValue, positionName, elementName, smartBusinessInfo));
    }

    /**
     * Holds one owner's playback: the start time, taken from elapsedRealtime when the object is
     * built, and the page/floor context of that moment. The end event therefore reports the same
     * context even if the user has moved on.
     */
    private static final class PlaybackSession {
        final long start = SystemClock.elapsedRealtime();
        final ReportConstant position;
        final String elementPosition;
        final CustomBusinessInfo info;
        final String pageCode;
        final String pageName;
        final String floorId;
        final String floorName;
        final String elementType;
        final String positionName;
        final String endAction;
        final boolean blankElements;

        /**
         * The shorter constructors chain down, filling in elementType "", positionName null and
         * elementPosition null, then end action "结束播放" and blankElements false.
         */
        PlaybackSession(ReportConstant position, CustomBusinessInfo info,
                        String pageCode, String pageName, String floorId, String floorName) {
            this(position, info, pageCode, pageName, floorId, floorName, "");
        }

        /**
         * An empty elementPosition falls back to the position key. The start method that takes an
         * elementPosition compares sessions with the same rule.
         */
        String reportedPosition() {
            return TextUtils.isEmpty(elementPosition) ? position.getKey() : elementPosition;
        }

        PlaybackSession(ReportConstant position, CustomBusinessInfo info, String pageCode,
                        String pageName, String floorId, String floorName, String elementType) {
            this(position, info, pageCode, pageName, floorId, floorName, elementType, null);
        }

        PlaybackSession(ReportConstant position, CustomBusinessInfo info,
                        String pageCode, String pageName,
                        String floorId, String floorName, String elementType,
                        String positionName) {
            this(position, null, info, pageCode, pageName, floorId, floorName, elementType,
                    positionName);
        }

        PlaybackSession(ReportConstant position, String elementPosition, CustomBusinessInfo info,
                        String pageCode, String pageName, String floorId, String floorName,
                        String elementType, String positionName) {
            this(position, elementPosition, info, pageCode, pageName, floorId, floorName,
                    elementType, positionName, "结束播放", false);
        }

        /**
         * Floor id, floor name and element type are stored as "" when null. Page code, page name
         * and positionName are kept as given, possibly null.
         */
        PlaybackSession(ReportConstant position, String elementPosition, CustomBusinessInfo info,
                        String pageCode, String pageName,
                        String floorId, String floorName, String elementType,
                        String positionName, String endAction, boolean blankElements) {
            this.position = position;
            this.elementPosition = elementPosition;
            this.info = info;
            this.pageCode = pageCode;
            this.pageName = pageName;
            this.floorId = floorId == null ? "" : floorId;
            this.floorName = floorName == null ? "" : floorName;
            this.elementType = elementType == null ? "" : elementType;
            this.positionName = positionName;
            // An empty end action falls back to "结束播放".
            this.endAction = TextUtils.isEmpty(endAction) ? "结束播放" : endAction;
            this.blankElements = blankElements;
        }
    }

    /**
     * The business info and the reported position are fixed on the caller's thread. The record is
     * built on the worker.
     */
    private void reportPlayback(PlaybackSession session, String actionType, String actionValue,
                                String elementName) {
        SmartBusinessInfo info = handleNullValues(session.info);
        String elementPosition = session.reportedPosition();
        Log.d(TAG, "reportAction elementPos: " + elementPosition + " actionType: " + actionType + " actionValue: " + actionValue + " elementName: " + elementName);
        submitEvent(() -> {
            OttReportTransport transport = OttReportTransport.INSTANCE;
            // The session's own position template takes precedence over the reported element position.
            BehaviorInfo template = transport.getBehaviorInfoByElement(session.position.getKey());
            // If the session position key has no template, the reported element position is tried
            // next, and failing that a blank record is used.
            if (template == null) {
                template = transport.getBehaviorInfoByElement(elementPosition);
            }
            BehaviorInfo behaviorInfo = template == null ? new BehaviorInfo()
                    : new Gson().fromJson(new Gson().toJson(template), BehaviorInfo.class);
            behaviorInfo.setElementPosition(elementPosition);
            // An empty session positionName falls back to the name of the session's position.
            behaviorInfo.setPositionName(TextUtils.isEmpty(session.positionName)
                    ? session.position.getPositionName() : session.positionName);
            // Blank-element sessions send empty element name and type, null for an empty page
            // code, and "" for a null page name. They also load the session's floor into the
            // transport in place of the floor submitEvent set; the worker's finally resets it
            // afterwards.
            if (session.blankElements) {
                behaviorInfo.setElementName("");
                behaviorInfo.setElementType("");
                behaviorInfo.setPageCode(TextUtils.isEmpty(session.pageCode) ? null : session.pageCode);
                behaviorInfo.setPageName(session.pageName == null ? "" : session.pageName);
                behaviorInfo.setFloorName(session.floorName);
                transport.setFloor(session.floorId, session.floorName);
            } else {
                // Other sessions send the passed element name and their stored page fields as they
                // are, and override the element type only when the session has one.
                behaviorInfo.setElementName(elementName);
                if (!TextUtils.isEmpty(session.elementType)) behaviorInfo.setElementType(session.elementType);
                behaviorInfo.setPageCode(session.pageCode);
                behaviorInfo.setPageName(session.pageName);
                behaviorInfo.setFloorName(session.floorName);
            }
            behaviorInfo.setActionType(actionType);
            // A null action value is sent as "".
            behaviorInfo.setActionValue(actionValue == null ? "" : actionValue);
            transport.report(behaviorInfo, info, session.floorId);
        });
    }

    /**
     * Builds one checkout record at the Checkout position, with the ordered flag choosing the
     * action type and the amount as the action value. It is not synchronized and does not use the
     * stored checkoutAmount.
     */
    public void reportCheckout(
            boolean ordered, String amount, String contentId, String contentTitle,
            String pageCode, String pageName, String floorId, String floorName) {
        String safeAmount = amount == null ? "" : amount;
        String safeContentId = contentId == null ? "" : contentId;
        String safeContentTitle = contentTitle == null ? "" : contentTitle;
        // Without content, fall back to the checkout context persisted by prepareCheckout.
        if (TextUtils.isEmpty(contentId) && TextUtils.isEmpty(contentTitle)) {
            // This path is taken only when both contentId and contentTitle are empty. The
            // persisted content then replaces both, and each page/floor value is filled from the
            // file only where the argument is empty. Example: contentId null, title "", pageCode
            // "P1" takes content from the file but keeps "P1".
            String[] persisted = readPersistedCheckout();
            safeContentId = persisted[0]; safeContentTitle = persisted[1];
            if (TextUtils.isEmpty(pageCode)) pageCode = persisted[2];
            if (TextUtils.isEmpty(pageName)) pageName = persisted[3];
            if (TextUtils.isEmpty(floorId)) floorId = persisted[4];
            if (TextUtils.isEmpty(floorName)) floorName = persisted[5];
        }
        // Whatever is still empty after the fallback is normalized: an empty page name becomes the
        // Checkout position name, and null floor values become "".
        if (TextUtils.isEmpty(pageName)) pageName = ReportConstant.Checkout.getPositionName();
        floorId = floorId == null ? "" : floorId;
        floorName = floorName == null ? "" : floorName;
        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentId(safeContentId).setContentTitle(safeContentTitle).setExtAttr1("").setExtAttr2("").build();
        Log.d(TAG, "reportCheckout order: " + ordered + " amount: " + safeAmount
                + " contentId: " + safeContentId + " contentTitle: " + safeContentTitle);
        // The parameters were reassigned above, so the lambda needs these effectively final
        // copies.
        String pageCodeFinal = pageCode;
        String pageNameFinal = pageName;
        String floorIdFinal = floorId;
        String floorNameFinal = floorName;
        submitEvent(() -> {
            OttReportTransport transport = OttReportTransport.INSTANCE;
            ReportConstant position = ReportConstant.Checkout;
            BehaviorInfo template = transport.getBehaviorInfoByElement(position.getKey());
            BehaviorInfo behaviorInfo = template == null ? new BehaviorInfo()
                    : new Gson().fromJson(new Gson().toJson(template), BehaviorInfo.class);
            behaviorInfo.setElementPosition(position.getKey());
            behaviorInfo.setPositionName(position.getPositionName());
            behaviorInfo.setElementName("");
            behaviorInfo.setElementType("");
            // An empty page code is sent as null, while page name and floor keep their values.
            behaviorInfo.setPageCode(TextUtils.isEmpty(pageCodeFinal) ? null : pageCodeFinal);
            behaviorInfo.setPageName(pageNameFinal);
            behaviorInfo.setFloorName(floorNameFinal);
            // "订购" marks an order; otherwise the record is sent as an exposure.
            behaviorInfo.setActionType(ordered ? "订购" : ACTION_TYPE_PV);
            behaviorInfo.setActionValue(safeAmount);
            transport.report(behaviorInfo, info, floorIdFinal);
        });
    }

    // Runs the task on the report thread with the page/floor context captured at call time.
    private void submitEvent(Runnable task) {
        // The time is taken when the event is submitted, not when it runs. A new formatter is
        // built per call because SimpleDateFormat must not be shared across threads.
        final String eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        final String pageCode;
        final String pageName;
        final String floorId;
        final String floorName;
        // The lock gives a consistent view of all four fields against the synchronized setters,
        // since submitEvent is also called from methods that are not synchronized.
        synchronized (this) {
            pageCode = currentPageCode;
            pageName = currentPageName;
            floorId = currentFloorId;
            floorName = currentFloorName;
        }
        // The context is loaded before the task and cleared in finally, so a later task never
        // inherits this event's time, page or floor.
        EXECUTOR_SERVICE.execute(() -> {
            OttReportTransport transport = OttReportTransport.INSTANCE;
            transport.setEventTime(eventTime);
            transport.setPage(pageCode, pageName);
            transport.setFloor(floorId, floorName);
            try {
                task.run();
            } catch (Exception e) {
                Log.e(TAG, "OTT event failed", e);
            } finally {
                transport.setEventTime(null);
                transport.setPage("", "");
                transport.setFloor("", "");
            }
        });
    }

    /**
     * Queued through submitEvent, so the clear runs after every event already submitted.
     */
    public void clearReport() {
        Log.d(TAG, "clearReport");
        submitEvent(OttReportTransport.INSTANCE::clearReport);
    }

    /**
     * A null input gives a null result. Otherwise each null field becomes "", so the transport
     * never sees a null field from this path.
     */
    private SmartBusinessInfo handleNullValues(CustomBusinessInfo customBusinessInfo) {
        if (customBusinessInfo == null) {
            return null;
        }
        return new SmartBusinessInfo(
                customBusinessInfo.getContentType() == null ? "" : customBusinessInfo.getContentType(),
                customBusinessInfo.getContentId() == null ? "" : customBusinessInfo.getContentId(),
                customBusinessInfo.getContentTitle() == null ? "" : customBusinessInfo.getContentTitle(),
                customBusinessInfo.getAlbumId() == null ? "" : customBusinessInfo.getAlbumId(),
                customBusinessInfo.getAlbumName() == null ? "" : customBusinessInfo.getAlbumName(),
                customBusinessInfo.getCategoryName() == null ? "" : customBusinessInfo.getCategoryName(),
                customBusinessInfo.getAuthorId() == null ? "" : customBusinessInfo.getAuthorId(),
                customBusinessInfo.getAuthorName() == null ? "" : customBusinessInfo.getAuthorName(),
                customBusinessInfo.getAuthorType() == null ? "" : customBusinessInfo.getAuthorType(),
                customBusinessInfo.getExtAttr1() == null ? "" : customBusinessInfo.getExtAttr1(),
                customBusinessInfo.getExtAttr2() == null ? "" : customBusinessInfo.getExtAttr2()
        );
    }

    /**
     * The user snapshot is taken on the caller's thread. It is applied on the worker, after any
     * event already queued.
     */
    private void setCommonInfoSnapshot(CommonInfo commonInfo) {
        UserInfo snapshot = OttReportTransport.INSTANCE.captureUser(commonInfo);
        EXECUTOR_SERVICE.execute(() -> OttReportTransport.INSTANCE.setCommonInfo(snapshot));
    }
}
