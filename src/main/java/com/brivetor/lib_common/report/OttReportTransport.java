/*
 * Collects user, page and floor context and turns behaviour records into ReportEvent objects
 * handed to the Report singleton. prepare stores the application context and channel, and it must
 * run before init, which loads per-position BehaviorInfo templates from the report_config.json
 * asset and configures Report. captureUser builds a UserInfo from device, app and account data,
 * and setCommonInfo makes it current. setPage, setFloor and setEventTime store values that later
 * events fall back on. reportPv and reportClick fill a copy of a template through send, and report
 * builds the event, re-applies the current user and submits it.
 */
package com.brivetor.lib_common.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.prisazo.android.components.network.HttpMethod;
import com.prisazo.android.components.report.Report;
import com.prisazo.android.components.report.ReportConfig;
import com.prisazo.android.components.report.ReportEvent;
import com.prisazo.android.components.report.UserInfo;
import com.prisazo.platform.report.BehaviorInfo;
import com.prisazo.platform.report.CommonInfo;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.AssetsUtils;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.process.constant.ConstantValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OttReportTransport {
    /**
     * The one shared instance. Its fields hold the current context, user, page and floor for every
     * caller until they are replaced.
     */
    static final OttReportTransport INSTANCE = new OttReportTransport();

    private final Map<String, BehaviorInfo> templates = new HashMap<>();
    private Context context;
    private String channel;
    /**
     * Null until setEventTime is called. While it is null, each event is stamped with the current
     * time; once set, every later event carries this same value.
     */
    private String eventTime;
    private UserInfo user = new UserInfo();
    private String pageCode = "";
    private String pageName = "";
    private String floorId = "";
    private String floorName = "";

    /**
     * Turns null into "" so that values passed on to Report and ReportEvent are never null.
     */
    static String text(String value) {
        return value == null ? "" : value;
    }

    private static String field(Map<String, String> source, String key) {
        return text(source.get(key));
    }

    /**
     * Tries three sources in turn: the channel item, then the channel given to prepare, then the
     * channel name. It moves on only when the resolved value is empty. ChannelItemCodes.resolve
     * returns "" only for empty input, so a non-empty but unknown item is used as it is. For
     * example, an empty channel item with channel "dalsaria" yields "07".
     */
    private String resolveAppItem() {
        String itemCode = ChannelItemCodes.resolve(ChannelUtils.getChannelItem());
        if (TextUtils.isEmpty(itemCode)) {
            itemCode = ChannelItemCodes.resolve(channel);
        }
        if (TextUtils.isEmpty(itemCode)) {
            itemCode = ChannelItemCodes.resolve(ChannelUtils.getChannelName());
        }
        return text(itemCode);
    }

    void prepare(Context context, String channel) {
        // Keeps the application context rather than the caller's, so this long-lived singleton
        // does not hold on to an Activity. Both init and captureUser read this field.
        this.context = context.getApplicationContext();
        this.channel = text(channel);
    }

    void init() {
        // If Gson returns null, the template map stays empty. If two entries share an element
        // position, the later one replaces the earlier.
        List<BehaviorInfo> configured = new Gson().fromJson(
                AssetsUtils.readConfigFromAssets(context, "report_config.json"),
                new TypeToken<List<BehaviorInfo>>() {
                }.getType());
        if (configured != null) {
            for (BehaviorInfo behavior : configured) {
                templates.put(behavior.getElementPosition(), behavior);
            }
        }

        Report report = Report.INSTANCE;
        report.setReportEndpoint(com.brivetor.process.constant.Okhttps_host.redirect("http://bi.report.example/bi-api/api/track/ott/batch"), HttpMethod.POST, null);
        report.setUploadConfigUrl(com.brivetor.process.constant.Okhttps_host.redirect("http://bi.report.example/bi-api/api/config/get"));
        report.setLogEnabled(false);
        report.init(context, new ReportConfig(10, 30_000L, 0L, 300, true));
        Log.d("ReportManager", "OTT endpoint: http://bi.report.example/bi-api/api/track/ott/batch");
    }

    /**
     * Puts the values into a string map first and reads each one back through field. Any key the
     * try block below never reached therefore becomes "" rather than null. The result is only
     * returned here; setCommonInfo is what makes it the current user.
     */
    UserInfo captureUser(CommonInfo common) {
        Map<String, String> info = new HashMap<>();
        info.put("os_type", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("app_item", resolveAppItem());
        info.put("app_project", ConstantValue.project);
        if (context != null) {
            // This block is best effort. If getPackageInfo throws, app_version, app_name and
            // network_type all stay unset and end up as "". A null context skips the block
            // entirely.
            try {
                info.put("app_version", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
                info.put("app_name", context.getApplicationInfo()
                        .loadLabel(context.getPackageManager()).toString());
                ConnectivityManager cm = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
                String networkType = "";
                // Only a connected active network is classified. Wi-Fi gives "wifi" and mobile
                // gives "cellular"; any other type, or no connection, gives "".
                if (network != null && network.isConnected()) {
                    networkType = network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                            : network.getType() == ConnectivityManager.TYPE_MOBILE ? "cellular" : "";
                }
                info.put("network_type", networkType);
            } catch (Exception e) {
                Log.w("ReportManager", "Unable to read app/network metadata", e);
            }
        }
        info.put("device_id", text(common.getDeviceId()));
        // Lower-casing with Locale.ROOT keeps the result independent of the device language, so
        // "ABC" always becomes "abc".
        info.put("device_brand", text(Build.BRAND).toLowerCase(Locale.ROOT));
        info.put("device_model", text(Build.MODEL));
        info.put("province", text(common.getProvince()));
        info.put("city", text(common.getCity()));
        String userId = text(common.getUserId());
        info.put("user_id", userId);
        // Filled only for a logged-in user with a positive stored uid. With userId "u1" and uid 42
        // the value is "42"; with an empty userId it is "", whatever UserConfig holds.
        info.put("uid", !TextUtils.isEmpty(userId) && UserConfig.getUid() > 0 ? Long.toString(UserConfig.getUid()) : "");
        String accountType = text(common.getUserType());
        // An empty userId gives "0". Otherwise an account type of "VIP用户" or "2" gives "2", and
        // anything else, including "", gives "1".
        String userType = TextUtils.isEmpty(userId)
                ? "0"
                : "VIP用户".equals(accountType) || "2".equals(accountType) ? "2" : "1";
        info.put("user_type", userType);
        info.put("promotion_flag", "1");
        info.put("OAID", "");
        info.put("carrier", "未知");

        return new UserInfo(field(info, "os_type"), field(info, "os_version"), field(info, "app_version"),
                field(info, "app_item"), field(info, "app_name"), field(info, "app_project"),
                field(info, "province"), field(info, "city"), field(info, "uid"), field(info, "user_id"),
                field(info, "OAID"), field(info, "device_id"), field(info, "device_brand"),
                field(info, "device_model"), field(info, "network_type"), field(info, "carrier"),
                field(info, "promotion_flag"), field(info, "user_type"));
    }

    /**
     * A null user is replaced by an empty UserInfo so that every setter still runs. Each getter
     * result goes through text, so Report receives "" rather than null for any missing value.
     */
    private static void applyUser(UserInfo user) {
        if (user == null) {
            user = new UserInfo();
        }
        Report report = Report.INSTANCE;
        report.setOsType(text(user.getOsType()));
        report.setOsVersion(text(user.getOsVersion()));
        report.setAppVersion(text(user.getAppVersion()));
        report.setAppItem(text(user.getAppItem()));
        report.setAppName(text(user.getAppName()));
        report.setAppProject(text(user.getAppProject()));
        report.setProvince(text(user.getProvince()));
        report.setCity(text(user.getCity()));
        report.setUid(text(user.getUid()));
        report.setUserId(text(user.getUserId()));
        report.setOaid(text(user.getOaid()));
        report.setDeviceId(text(user.getDeviceId()));
        report.setDeviceBrand(text(user.getDeviceBrand()));
        report.setDeviceModel(text(user.getDeviceModel()));
        report.setNetworkType(text(user.getNetworkType()));
        report.setCarrier(text(user.getCarrier()));
        report.setPromotionFlag(text(user.getPromotionFlag()));
        report.setUserType(text(user.getUserType()));
    }

    void setCommonInfo(UserInfo info) {
        // Stores the user before applying it, because report re-applies this field before each
        // event it sends.
        UserInfo resolved = info == null ? new UserInfo() : info;
        user = resolved;
        applyUser(resolved);
    }

    void setPage(String code, String name) {
        pageCode = text(code);
        pageName = text(name);
    }

    void setFloor(String id, String name) {
        floorId = text(id);
        floorName = text(name);
    }

    void setEventTime(String value) {
        eventTime = value;
    }

    void reportPv(String position, String value, String position_name, String element_name,
                  SmartBusinessInfo info) {
        send(position, "曝光", value, position_name, element_name, info);
    }

    void reportClick(String position, String value, String position_name, String element_name,
                     SmartBusinessInfo info) {
        send(position, "点击", value, position_name, element_name, info);
    }

    void reportPlay(String position, String value, String position_name, String element_name,
                    SmartBusinessInfo info) {
        // Seek-position events are no longer reported; only logged.
        Log.w("ReportManager", "Legacy seek-position event ignored; use playback start/end: " + position);
    }

    void report(BehaviorInfo behavior, SmartBusinessInfo smart) {
        report(behavior, smart, "");
    }

    void report(BehaviorInfo behavior, SmartBusinessInfo smart, String floorId) {
        String elementType = text(behavior.getElementType());
        // Keeps the element type only if it starts with a letter followed by letters, digits or
        // underscores. "click_1" stays, while "1click" or "a-b" becomes "".
        if (!elementType.matches("[a-zA-Z][a-zA-Z0-9_]*")) {
            elementType = "";
        }
        String resolvedFloorId = text(floorId);
        String resolvedFloorName = text(behavior.getFloorName());
        // Only the two player positions fall back to the floor stored by setFloor. For any other
        // position an empty floor id or name stays empty; the two-argument report overload always
        // passes "" as floorId.
        if (isPlayerEvent(behavior.getElementPosition())) {
            if (TextUtils.isEmpty(resolvedFloorId)) {
                resolvedFloorId = this.floorId;
            }
            if (TextUtils.isEmpty(resolvedFloorName)) {
                resolvedFloorName = floorName;
            }
        }

        String eventTimeValue = eventTime == null
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                : eventTime;
        ReportEvent event = new ReportEvent(
                text(behavior.getElementPosition()), text(behavior.getPositionName()),
                pageField(behavior.getPageCode(), pageCode), pageField(behavior.getPageName(), pageName),
                resolvedFloorId, resolvedFloorName, elementType, text(behavior.getElementName()),
                smart == null ? "" : text(smart.getContentId()),
                smart == null ? "" : text(smart.getContentTitle()),
                smart == null ? "" : text(smart.getAlbumId()),
                smart == null ? "" : text(smart.getAlbumName()),
                smart == null ? "" : text(smart.getExtAttr1()),
                smart == null ? "" : text(smart.getExtAttr2()),
                text(behavior.getActionType()), text(behavior.getActionValue()), "", eventTimeValue);
        // Pushes the current user into Report right before submitting, so Report holds whatever
        // setCommonInfo stored last.
        applyUser(user);
        Report.INSTANCE.report(event);
    }

    /**
     * A null template value gives "", an empty one falls back to the value from setPage, and
     * anything else is kept. With pageCode "home", null gives "", "" gives "home", and "detail"
     * stays "detail".
     */
    private static String pageField(String currentValue, String fallback) {
        if (currentValue == null) {
            return "";
        }
        return TextUtils.isEmpty(currentValue) ? text(fallback) : currentValue;
    }

    private static boolean isPlayerEvent(String position) {
        return "VideoPlayer".equals(position) || "ListenOpera_Player".equals(position);
    }

    private void send(String elementPosition, String actionType, String actionValue, String positionName,
                      String elementName, SmartBusinessInfo info) {
        BehaviorInfo template = templates.get(elementPosition);
        // With no template for the position, a new BehaviorInfo is filled instead. Otherwise the
        // setters below run on the object returned by clone, not on the map entry itself.
        BehaviorInfo behavior = template == null ? new BehaviorInfo() : template.clone();
        behavior.setElementPosition(elementPosition);
        behavior.setActionType(actionType);
        behavior.setActionValue(actionValue);
        behavior.setElementName(elementName);
        // An empty position name leaves whatever position name the template already holds.
        if (!TextUtils.isEmpty(positionName)) {
            behavior.setPositionName(positionName);
        }
        report(behavior, info);
    }

    BehaviorInfo getBehaviorInfoByElement(String elementPosition) {
        // Returns the stored template object itself, or null for an unknown position.
        return templates.get(elementPosition);
    }

    void flushOnExit() {
        Report.INSTANCE.flushOnExit();
    }

    void clearReport() {
        Report.INSTANCE.flush();
    }
}
