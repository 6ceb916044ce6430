/*
 * Builds log records for playback, payment, page visits, clicks, user info and errors, and posts
 * them to ConstantHost's unite log URL through NetEntity. Each is wrapped in a UniteLogRequest
 * whose logType is one of the type strings below and whose msg is usually Gson JSON. Playback and
 * payment data live in the PlayerLogManager and PayLogManager singletons and are cleared right
 * after sending, and a pending payment record may also be stored in SPHelper under "PayLogRecord".
 * The four-string clickLog needs the BaseActivity constructor. doPostJson and postJson send over
 * HttpURLConnection and OkHttp directly instead.
 */
package com.brivetor.lib_common._base.universal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Log;

import com.prisazo.core.utils.CoreManager;
import com.prisazo.statistics.StatisticsDelegate;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageAccessRecordBean;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.UniteLogRequest;
import com.brivetor.lib_common.constant.ConstantHost;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.ui.fragment.player.PlayLogManager;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecorder {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Every constructor runs this; the returned helper is discarded, so only side effects of the
     * call itself matter.
     */
    private void init() {
        AppCommon.getInstance().getActivityOnCreateHelper();
    }

    /**
     * These strings become the logType of each request; error, unite and order are public, click
     * and visit private.
     */
    public String getError() {
        return "error";
    }

    public String getUnite() {
        return "unite";
    }

    public String getOrder() {
        return "order";
    }

    private String getClick() {
        return "click";
    }

    private String getVisit() {
        return "visit";
    }

    public BaseRecorder() {
        init();
    }

    public BaseRecorder(Context context) {
        init();
    }

    /**
     * Set only by the BaseActivity constructor; with the other constructors it stays null and the
     * four-string clickLog returns without logging.
     */
    private BaseActivity baseActivity;

    public BaseRecorder(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        init();
    }

    /**
     * Stamps the shared playback record with date, user id, member id and finish time, serializes
     * it as a "unite" log, posts it with no callback, then clears the record so the next playback
     * starts fresh.
     */
    public void recordPlayLog() {
        PlayerLogManager.getInstance().getRecord().date = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultDateFormat.get());
        PlayerLogManager.getInstance().getRecord().userId = ConstantValue.userId;
        PlayerLogManager.getInstance().getRecord().memberId = UserConfig.getMemberId();
        PlayerLogManager.getInstance().getRecord().playMediaFinishTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        // Uses this process's own uid, so any constructor works. getUidRxBytes returns -1 when
        // per-uid traffic counting is unsupported, and only
        // then is netSpeed forced to "-1".
        if (TrafficStats.getUidRxBytes(android.os.Process.myUid()) == -1) {
            PlayerLogManager.getInstance().getRecord().netSpeed = "-1";
        }

        UniteLogRequest record = new UniteLogRequest();
        record.setLogType(getUnite());
        // Serialized before clearRecord at the end, so clearing cannot change the message already
        // built.
        String msg = new Gson().toJson(PlayerLogManager.getInstance().getRecord());

        msg = msg.replace("=","=");
        record.setMsg(msg);
        LogUtils.i(TAG, "recordPlayLog: "+msg);
        NetEntity.sendPostJson(ConstantHost.getInstant().log_unite_log(""), record, null);
        PlayerLogManager.getInstance().clearRecord();
    }

    /**
     * Sends the in-memory payment record as an "order" log, merged with any copy saved under
     * "PayLogRecord", then clears both.
     */
    public void recordPayLog() {

        PayLogManager.getInstance().getPayLogRecord().date = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultDateFormat.get());

        PayLogManager.getInstance().getPayLogRecord().userId = ConstantValue.userId;
        UniteLogRequest record = new UniteLogRequest();
        record.setLogType(getOrder());

        String msg = new Gson().toJson(PayLogManager.getInstance().getPayLogRecord());
        // The empty default means no saved record, which sends the current record alone.
        String payLog = SPHelper.getString("PayLogRecord", "");
        if (!TextUtils.isEmpty(payLog)) {
            JSONObject mergedJson;
            try {
                JSONObject currentJson = new JSONObject(msg);
                JSONObject savedJson = new JSONObject(payLog);
                // Saved values win on shared keys and become strings: current {"a":5,"b":1} plus
                // saved {"a":"7","c":2} gives {"a":"7","b":1,"c":"2"}.
                mergedJson = combineJson(currentJson, savedJson);
                record.setMsg(mergedJson.toString());
                LogUtils.i(TAG, "recordPayLog: jsonThree = "+mergedJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            record.setMsg(msg);
            LogUtils.i(TAG, "recordPayLog: msg = "+msg);
        }
        NetEntity.sendPostJson(ConstantHost.getInstant().log_unite_log(""), record, null);

        // Cleared as soon as the post call returns; no callback is passed, so nothing here waits
        // for a server result.
        PayLogManager.getInstance().clearPayLogRecord();
        SPHelper.remove("PayLogRecord");
    }

    /**
     * Mutates and returns jsonOne, copying each key of jsonTwo as optString, so numbers and
     * booleans arrive as strings and nested objects as their JSON text; jsonTwo overrides
     * duplicate keys, and an empty jsonTwo leaves jsonOne unchanged.
     */
    public JSONObject combineJson(JSONObject jsonOne, JSONObject jsonTwo) throws JSONException {

        Iterator iterator = jsonTwo.keys();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            jsonOne.put(key, jsonTwo.optString(key));
        }
        return jsonOne;
    }

    /** 记录用户访问日志 */
    public void recordLog(String page, String fragment, String pageName) {
        // A null or empty page means nothing is recorded or sent.
        if (TextUtils.isEmpty(page)) {
            return;
        }
        PageAccessRecordBean record = new PageAccessRecordBean();
        record.setPage(page);
        record.setPageName(pageName);
        record.setFragment(fragment);
        record.setUserName(UserConfig.getUserName());
        record.setUserType(UserConfig.getUserType());
        record.setDebgu(false);
        record.setTime(System.currentTimeMillis());
        UniteLogRequest logRecord = new UniteLogRequest();
        logRecord.setLogType(getVisit());
        String s = new Gson().toJson(record);
        logRecord.setMsg(s);
        LogUtils.i(TAG, "recordLog: page = "+page+" pageName = "+pageName+", "+s );
        // The visit goes out twice: once to StatisticsDelegate under "2" with the full JSON, and
        // once as a "visit" post.
        StatisticsDelegate.getInstance().record("2",getVisit(),logRecord.getMsg());
        NetEntity.sendPostJson(ConstantHost.getInstant().log_unite_log(""), logRecord, null);
    }

    public void clickLog(String buttonByName, String buttonName, String value, String type) {
        if (baseActivity == null) {
            return;
        }
        // The bean belongs to the activity and is changed in place, so fields not set here keep
        // values from the activity or from earlier clicks.
        PageOnclickRecordBean pageOnclickRecordBean = baseActivity.getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonByName(buttonByName);
        pageOnclickRecordBean.setButtonName(buttonName);
        pageOnclickRecordBean.setValue(value);
        pageOnclickRecordBean.setType(type);
        clickLog(pageOnclickRecordBean);
    }

    /**
     * Logs a click given by its parts: the button's id and label, the page's id and name, the
     * element's type and value, its position, and the page instance's UUID.
     */
    public void onClickLog(String buttonName, String buttonByName, String page, String pageName,
                           String type, String value, int position, String pageUUID) {
        // A fresh bean on each call, unlike the four-string clickLog, stamped with record version
        // "1.2" and the current time.
        PageOnclickRecordBean record = new PageOnclickRecordBean();
        record.setButtonName(buttonName);
        record.setButtonByName(buttonByName);
        record.setPage(page);
        record.setPageName(pageName);
        record.setType(type);
        record.setValue(value);
        record.setPosition(position);
        record.setPageUUID(pageUUID);
        record.setRecordVersionCode("1.2");
        record.setTime(System.currentTimeMillis());
        clickLog(record);
    }

    public void clickLog(PageOnclickRecordBean record) {
        UniteLogRequest logRecord = new UniteLogRequest();
        // Both the saved "buttonName" and PlayLogManager.source are overwritten on every click,
        // including with null.
        SPHelper.save("buttonName", record.getButtonName());
        PlayLogManager.source = record.getButtonName();
        // Set here so both click entry points carry the user type, and before serialization so it
        // reaches the JSON.
        record.setUserType(UserConfig.getUserType());
        logRecord.setLogType(getClick());
        String msg = new Gson().toJson(record);
        logRecord.setMsg(msg);
        LogUtils.i(TAG, "clickLog: "+msg);
        // Without a button id the full JSON goes to statistics under "2"; with one, only that id
        // goes under "0" with an empty payload.
        if(TextUtils.isEmpty(record.getButtonByName())) {
            StatisticsDelegate.getInstance().record("2",getClick(),logRecord.getMsg());
        }else {
            StatisticsDelegate.getInstance().record("0",record.getButtonByName(),"");
        }
        // The success callback does nothing; it is passed only so a typed callback exists.
        NetEntity.sendPostJson(ConstantHost.getInstant().log_unite_log(""), logRecord, new BeanResponseCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean) {
            }
        });
    }

    /**
     * A null user sends nothing; otherwise the whole UserInfo is serialized as a "unite" log.
     */
    public void recordUserInfoLog(UserInfo userBean) {
        if (userBean != null) {
            UniteLogRequest logRecord = new UniteLogRequest();
            logRecord.setLogType(getUnite());
            String msg = new Gson().toJson(userBean);
            logRecord.setMsg(msg);
            NetEntity.sendPostJson(ConstantHost.getInstant().log_unite_log(""), logRecord, null);
        }
    }

    /**
     * 获取Manifest 配置的 MetaData
     *
     * @param key
     * @return 若果没有找到对应的值，则为null
     */
    public String getAppMetaData(Context context, String key) {
        // Returns null before touching PackageManager when either input is missing.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString yields null when the key is absent or its value is not
                        // a String; a NameNotFoundException below also leaves null.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }
    /** 记录error */
    public void errorLog(String errLog) {
        // The message is sent as given, not wrapped in JSON, under the "error" type; success is
        // only logged.
        UniteLogRequest record = new UniteLogRequest();
        record.setLogType(getError());
        record.setMsg(errLog);
        LogUtils.i(TAG, "errorLog: msg = " + errLog);
        NetEntity.sendPostJson(ConstantHost.getInstant().log_unite_log(""), record, new BeanResponseCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean) {
                LogUtils.i(TAG, " errorLog, onSuccess ");
            }
        });
    }

    /**
     * Starts a new thread per call and returns at once; the thread posts an "error" record with an
     * md5 header and 5-second connect and read timeouts.
     */
    public void doPostJson(final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder response = new StringBuilder();
                HttpURLConnection conn = null;
                try {

                    UniteLogRequest record = new UniteLogRequest();
                    record.setLogType(getError());
                    record.setMsg(msg);
                    String md5 = NetEntity.safeVerificationMd5();

                    URL url = new URL(ConstantHost.getInstant().log_unite_log(""));

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    //设置为POST请求
                    conn.setRequestMethod("POST");
                    //设置请求json 数据
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("md5", md5);

                    DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                    String content = new Gson().toJson(record);
                    Log.e(TAG, " doPostJson  content = " + content);
                    os.writeBytes(content);

                    os.flush();
                    os.close();

                    // Reading the response code completes the request; only a 200 body is read and
                    // logged, other codes just log a line.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 定义BufferedReader输入流来读取URL的响应
                        InputStreamReader irs = new InputStreamReader(conn.getInputStream());
                        BufferedReader br = new BufferedReader(irs);
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            response.append(line).append("\n");
                        }
                        Log.i(TAG, " doPostJson HTTP_OK, result = " + response);

                        // 关闭InputStreamReader和HttpURLConnection连接
                        irs.close();
                        conn.disconnect();
                    } else {
                        Log.i(TAG, " doPostJson  not HTTP_OK! ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, failure and exception alike, so the connection is released
                    // even when an earlier step throws.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();

    }

    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";
    public static final  MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Posts a "visit" record with md5, sign and project headers on the calling thread, since
     * execute blocks until the response arrives; a new OkHttpClient is built on each call.
     */
    public void postJson(final String msg){
      UniteLogRequest record = new UniteLogRequest();
        record.setLogType(getVisit());
        record.setMsg(msg);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(record));
        String md5 = NetEntity.safeVerificationMd5();

       Request request = new Request.Builder()
               .url(ConstantHost.getInstant().log_unite_log(""))
               .addHeader("md5", md5)
               .addHeader("sign", CoreManager.generateEncryptedString())
               .addHeader("project", ConstantValue.project)
               .post(body).build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                // string() reads the whole body and closes it, which is why only the failure
                // branch closes the response explicitly.
                String result = responseBody.string();
                Log.i(TAG," postJson "+result);
            } else {
                Log.i(TAG," postJson "+" failed! ");
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
