/*
 * Keeps one process-wide WebSocket that receives login and logout events for this device and
 * relays them to the app by broadcast. start opens the socket and sends a bind message with the
 * user id and project. onOpen resets the retry count and starts a three-minute heartbeat on a
 * main-thread Handler. Failures and abnormal closes schedule reconnects through the same Handler
 * with growing delays, reusing the stored userId and project. close sets isClosedByUser, which
 * stops heartbeats and reconnects, and clears the pending Handler tasks.
 */
package com.brivetor.lib_common.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.prisazo.libweb.util.LogUtils;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.MBaseActivity;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.lib_member.utils.MPayLogManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.ToastUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager extends WebSocketListener {
    private static final String TAG = "WebSocketManager";
    private static final int NORMAL_CLOSURE_STATUS = 1000;
    /**
     * onClosed and onFailure stop reconnecting once retryCount reaches this limit.
     */
    private static final int MAX_RETRIES = 100;
    private static final long HEART_BEAT_RATE = TimeUnit.MINUTES.toMillis(3); // Heartbeat every 3 minutes
    /**
     * Heartbeats and delayed reconnects are both posted here, so close can cancel them with one
     * call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    /**
     * Set by close and cleared by start. While it is true, the heartbeat chain stops and neither
     * onClosed nor onFailure reconnects.
     */
    private boolean isClosedByUser = false;
    /**
     * Counts reconnect attempts since the last successful open. It drives the backoff delay and is
     * reset in onOpen.
     */
    private int retryCount = 0;
    private OkHttpClient client;
    /**
     * Declared volatile so the double-checked locking in getInstance does not publish a partly
     * built object to another thread.
     */
    private static volatile WebSocketManager instance = null;

    private String userId;
    private String project;

    /**
     * Set in the constructor by Base64-decoding a constant; each start connects to this address.
     */
    private String wsUrl = "";

    private WebSocketManager() {
        LogUtils.d(TAG, "WebSocketManager: new");

        wsUrl = new String(Base64.decode("d3M6Ly93ZWNoYXQuZGFvcmFuLnR2L0FQSV9NT1Avd3MvY29ubmVjdA==".getBytes(),0));

        this.client = new OkHttpClient.Builder().build();
    }

    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    private void bindUser(String userId, String project) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("command", "bind");
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("project", project);
            jsonObject.put("data", data);
            // start calls this right after newWebSocket, before onOpen. OkHttp's send enqueues the
            // message rather than writing it at once.
            if (webSocket != null) {
                webSocket.send(jsonObject.toString());
                LogUtils.d(TAG, "Sent user binding message: " + jsonObject.toString());
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "Error creating JSON for user binding", e);
        }
    }

    /**
     * Reports a login to AuthSdk with the given value as open ID; onMessage passes the member id.
     * On success it shows a toast and saves the JSON result under "login_Bes_TV" through SPHelper.
     * On failure, only when ConstantCommon.isBesTv() is true, it sends a logout broadcast and
     * shows a five-second toast with the id and the result.
     */
    private void loginBesTV(String macAddr){
        AuthUser authUser = new AuthUser();
        authUser.setOpenID(macAddr);
        com.brivetor.utils.LogUtils.i(TAG, "AuthUser "+new Gson().toJson(authUser));
        AuthSdk.authUser(authUser, 3000, (BesTVResult besTVResult) -> {
            com.brivetor.utils.LogUtils.i(TAG,"loginBesTV "+new Gson().toJson(besTVResult));
            if (besTVResult.resultCode == 0) {
                ToastUtils.showToastUp(ActivityListManager.getInstance().currentActivity(),"登录成功",2000);

                SPHelper.save("login_Bes_TV",new Gson().toJson(besTVResult));
            } else if (ConstantCommon.isBesTv()) {
                AppCommon.getInstance().sendLogoutBroadcast(false);

                ToastUtils.showToastUp(ActivityListManager.getInstance().currentActivity(),"百视通登录失败 "+macAddr+" ,请联系客服或者更换账号扫码登录\n"+new Gson().toJson(besTVResult),5000);
            }
        });
    }

    /**
     * Stores userId and project so reconnect can repeat the same call, and clears isClosedByUser
     * so a start after close works again.
     */
    public void start(String userId, String project) {
        this.userId = userId;
        this.project = project;
        isClosedByUser = false;
        LogUtils.d(TAG, "开始连接: ");

        Request request = new Request.Builder().url(wsUrl).build();

        // This object is the listener, so its callbacks receive this socket's events. OkHttp
        // invokes them on its own threads, not the main thread.
        webSocket = client.newWebSocket(request, this);

        bindUser(userId,project);
    }

    private void reconnect() {
        // retryCount is incremented before use, so the delays are 4 s, 8 s, 16 s and 32 s, then 60
        // s from the fifth attempt on, because 64 s exceeds the one-minute cap.
        long delay = (long) Math.min(2000 * Math.pow(2, ++retryCount), 60000); // Exponential backoff with cap at 1 minute
        LogUtils.d(TAG, "Attempting to reconnect in " + delay + " ms");
        handler.postDelayed(() -> start(userId,project), delay); // Re-establish connection after delay
    }

    private void scheduleHeartbeat() {
        handler.postDelayed(() -> {
            // When this check fails nothing is rescheduled, so the chain ends until the next
            // onOpen starts it.
            if (webSocket != null && !isClosedByUser) {
                webSocket.send("heartbeat");
                LogUtils.d(TAG, "Sent heartbeat");
                scheduleHeartbeat(); // Reschedule the next heartbeat
            }
        }, HEART_BEAT_RATE);
    }

    public void close() {
        LogUtils.d(TAG, "close：断开连接");
        isClosedByUser = true;
        if (webSocket != null) {
            webSocket.close(NORMAL_CLOSURE_STATUS, "主动关闭websocket");
            LogUtils.d(TAG, "close：断开连接---》指令");
        }
        // Passing null clears every task on this Handler, including a pending reconnect that would
        // otherwise reopen the socket.
        handler.removeCallbacksAndMessages(null); // Remove any pending heartbeats or retries
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        LogUtils.d(TAG, "WebSocket connection opened: 连接成功---" + response.message());
        retryCount = 0; // Reset retry count upon successful connection
        scheduleHeartbeat(); // Start heartbeat to keep the connection alive
    }

    /**
     * Expects a JSON object with "command" and "data". Missing fields or malformed text throw
     * JSONException, which is logged, and the whole message is dropped. Commands other than login
     * and logout are ignored.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        LogUtils.d(TAG, "Received message: " + text);
        try {
            JSONObject jsonResponse = new JSONObject(text);
            String command = jsonResponse.getString("command");
            JSONObject data = jsonResponse.getJSONObject("data");

            if ("login".equals(command)) {
                // A login missing status, userId or memberId throws here and is discarded. Status
                // and userId are only logged.
                int status = data.getInt("status");
                String userId = data.getString("userId");
                String memberId = data.getString("memberId");
                LogUtils.d(TAG, "登录成功: User ID=" + userId + ", Member ID=" + memberId + ", Status=" + status);

                UserInfo userInfo = new UserInfo();
                // With an empty member id nothing is applied and no broadcast is sent.
                if (!TextUtils.isEmpty(memberId)){
                    userInfo.memberId = memberId;
                    if (OttPayDelegate.getInstance().isNeedReport()){
                        loginBesTV(memberId);
                    }
                    MemberDelegate.setMemberInfo(userInfo);

                    MPayLogManager.getInstance().getMPayLogRecord().loginSuccessTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(),DateUtils.defaultTimeFormat.get());

                    Intent intent = new Intent("loginAction");
                    intent.putExtra("data", true);
                    // The broadcast carries data=true, only receivers holding
                    // PayConfig.BROADCAST_PERMISSION_DISC get it, and it is sent through the
                    // current activity.
                    ActivityListManager.getInstance().currentActivity().sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);

                    // If the current activity is an MBaseActivity, it is finished once the login
                    // is applied.
                    if (ActivityListManager.getInstance().currentActivity() instanceof MBaseActivity){
                        ActivityListManager.getInstance().currentActivity().finish();
                    }
                }

            } else if ("logout".equals(command)) {
                String userId = data.getString("userId");
                String msg = data.getString("msg");
                LogUtils.d(TAG,  "退出登录: User ID=" + userId + ", Msg=" + msg);

                Intent intent = new Intent("loginAction");
                intent.putExtra("data", false);
                // Uses the same action as login, but with data=false and forceLogoutData=true.
                intent.putExtra("forceLogoutData", true);
                ActivityListManager.getInstance().currentActivity().sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
            }

        } catch (JSONException e) {
            LogUtils.e(TAG, "Error parsing received JSON message", e);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        LogUtils.d(TAG, "WebSocket connection closed: 连接关闭---Code: " + code + ", Reason: " + reason);
        // A close with status 1000 does not reconnect. Other codes retry while retryCount is below
        // MAX_RETRIES.
        if (!isClosedByUser && code != NORMAL_CLOSURE_STATUS && retryCount < MAX_RETRIES) {
            reconnect();
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        LogUtils.e(TAG, "WebSocket connection failure：连接失败---", t);
        // A failure has no close code, so only the user flag and the retry limit decide whether to
        // reconnect.
        if (!isClosedByUser && retryCount < MAX_RETRIES) {
            reconnect();
        }
    }
}
