/*
 * Keeps one process-wide STOMP-over-WebSocket connection built on a STOMP client library and
 * RxJava. Chained setters set the URL, query parameters and heartbeats, which connect() reads when
 * it builds a new client, resets the disposable container and starts listening to lifecycle
 * events. Topics requested before the connection opens are queued per topic and later replayed
 * through subscribeImmediately. Lifecycle events arrive on the Android main thread, where the
 * connected flag is set and every ConnectionCallback is notified. disconnect() disposes
 * subscriptions and closes the client but keeps callbacks and anything still queued.
 */
package com.prisazo.base.websocket;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * STOMP 客户端工具类
 * <p>
 */
public class WebsocketManager {
    private static final String TAG = "StompManager";

    /** 单例实例 */
    private static volatile WebsocketManager instance;

    /** STOMP客户端连接配置信息 */
    private String serverUrl = com.brivetor.process.constant.Okhttps_host.redirect("wss://ws.example/uums/ws/websocket");    // 默认地址，可以通过serverUrl方法修改
    /**
     * Insertion-ordered, so parameters appear in the URL in the order first added; putting an
     * existing key again replaces its value but keeps its place.
     */
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    /**
     * Heartbeat intervals in milliseconds; read only when connect() creates a client, so
     * heartbeat() changes apply from the next connect().
     */
    private int clientHeartbeat = 10000;
    private int serverHeartbeat = 10000;

    /** 连接状态 */
    private volatile boolean isConnected = false;

    /** STOMP客户端 */
    private StompClient mStompClient;
    /**
     * Also added to compositeDisposable, so disposing the container stops lifecycle handling as
     * well as topic subscriptions.
     */
    private Disposable mLifecycleDisposable;
    /**
     * Replaced by a fresh instance on every connect(); after disconnect() it stays disposed until
     * the next connect().
     */
    private CompositeDisposable compositeDisposable;

    /** 存储待订阅的消息主题和监听器 */
    private final Map<String, List<SubscriptionEntry>> pendingSubscriptions = new LinkedHashMap<>();

    /**
     * 连接状态回调接口
     */
    public interface ConnectionCallback {
        /**
         * Runs on the main thread after the flag is set and queued topics are registered.
         */
        void onConnected();

        /**
         * Receives null on a normal close and the library's exception on an error event.
         */
        void onDisconnected(Throwable throwable);
    }

    /**
     * 事件回调接口
     */
    public interface StompMessageListener {
        void onMessage(String message);
    }

    /** 连接状态回调列表（支持多个监听） */
    private final List<ConnectionCallback> connectionCallbacks = new ArrayList<>();

    /**
     * 订阅条目：封装主题和对应的回调
     */
    private static class SubscriptionEntry {
        final String topic;
        final StompMessageListener listener;

        SubscriptionEntry(String topic, StompMessageListener listener) {
            this.topic = topic;
            this.listener = listener;
        }
    }

    private WebsocketManager() {
        // 初始化资源
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * 构建完整的连接URL
     *
     * @return 完整的URL字符串
     */
    private String buildUrl() {
        // A null or empty URL, for example after serverUrl(null), throws here, so connect() fails
        // before touching the existing client.
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new IllegalStateException("serverUrl 未设置，请先调用 serverUrl()");
        }

        if (queryParams.isEmpty()) {
            return serverUrl;
        }
        StringBuilder sb = new StringBuilder(serverUrl);
        boolean firstParam = !serverUrl.contains("?");
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            sb.append(firstParam ? '?' : '&')
                    .append(entry.getKey())
                    .append('=')
                    .append(entry.getValue());
            firstParam = false;
        }
        return sb.toString();
    }

    /**
     * 获取单例实例
     *
     * @return WebsocketManager 实例
     */
    public static WebsocketManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the lock makes sure only one is created.
        if (instance == null) {
            synchronized (WebsocketManager.class) {
                if (instance == null) {
                    instance = new WebsocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通知所有连接状态回调
     *
     * @param connected 是否已连接
     * @param throwable 异常（如果有）
     */
    private void notifyConnectionCallbacks(boolean connected, Throwable throwable) {
        // The list is iterated directly, so a callback that adds or removes callbacks while being
        // notified makes ArrayList throw ConcurrentModificationException.
        for (ConnectionCallback callback : connectionCallbacks) {
            if (connected) {
                callback.onConnected();
            } else {
                callback.onDisconnected(throwable);
            }
        }
    }

    /**
     * 注册所有待订阅的消息主题
     */
    private void registerAllPendingSubscriptions() {
        if (pendingSubscriptions.isEmpty()) return;
        if (mStompClient == null) return;

        Log.d(TAG, "注册 " + pendingSubscriptions.size() + " 个待订阅主题");
        for (Map.Entry<String, List<SubscriptionEntry>> entry : pendingSubscriptions.entrySet()) {
            List<SubscriptionEntry> entries = entry.getValue();
            if (entries == null) continue;
            for (SubscriptionEntry subscriptionEntry : entries) {
                subscribeImmediately(subscriptionEntry);
            }
        }
        // The Disposables from subscribeImmediately are dropped here, so these subscriptions end
        // only when the whole container is disposed.
        pendingSubscriptions.clear();
    }

    /**
     * 重置 Disposable 容器（用于重连）
     */
    private void resetDisposables() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * 立即发起订阅
     */
    private Disposable subscribeImmediately(SubscriptionEntry entry) {
        Log.d(TAG, "正在订阅主题: " + entry.topic);
        // Subscribed on the io scheduler and delivered on the main thread; a null listener is
        // allowed, and its messages are then only logged.
        Disposable disposable = mStompClient.topic(entry.topic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        stompMessage -> {
                            String payload = stompMessage.getPayload();
                            Log.d(TAG, "收到消息 [" + entry.topic + "]: " + payload);
                            if (entry.listener != null) {
                                entry.listener.onMessage(payload);
                            }
                        },
                        throwable -> Log.e(TAG, "订阅出错 [" + entry.topic + "]: " + throwable.getMessage())
                );
        // If the container is already disposed, RxJava's CompositeDisposable disposes this
        // subscription at once instead of storing it.
        compositeDisposable.add(disposable);
        return disposable;
    }

    /**
     * 添加连接状态回调
     * 用于在连接成功或断开时接收通知
     *
     * @param callback 连接状态回调
     */
    public void addConnectionCallback(ConnectionCallback callback) {
        if (callback != null) {
            connectionCallbacks.add(callback);
        }
    }

    /**
     * 添加消息订阅监听
     * 已连接时立即向 STOMP 发起订阅，否则先排队等待注册
     *
     * @param topic 消息主题（如 "/topic/messages"）
     * @param listener 消息监听回调，当收到该主题的消息时会被调用
     * @return 订阅引用，可用于取消订阅；若未连接则返回 null
     */
    public Disposable addSubscription(String topic, StompMessageListener listener) {
        if (topic == null || topic.isEmpty()) {
            Log.e(TAG, "topic 不能为空");
            return null;
        }
        SubscriptionEntry entry = new SubscriptionEntry(topic, listener);

        // 如果已连接，立即订阅
        if (isConnected && mStompClient != null) {
            return subscribeImmediately(entry);
        } else {
            // 未连接时先排队，等连接成功后统一注册
            Log.d(TAG, "排队订阅: " + topic);
            // Several listeners per topic are kept, duplicates included; each becomes its own
            // STOMP subscription when the queue is flushed.
            List<SubscriptionEntry> entries = pendingSubscriptions.get(topic);
            if (entries == null) {
                entries = new ArrayList<>();
                pendingSubscriptions.put(topic, entries);
            }
            entries.add(entry);
            return null; // 稍后才会创建
        }
    }

    /**
     * 建立 STOMP 连接
     * 连接完成后会：
     * 1. 通知所有 ConnectionCallback
     * 2. 注册所有排队中的订阅
     */
    public void connect() {
        // Returns early only when the current client reports connected; any other existing client
        // is disconnected and replaced below.
        if (mStompClient != null && mStompClient.isConnected()) {
            Log.d(TAG, "已经连接，无需重复连接");
            return;
        }

        String finalUrl = buildUrl();
        Log.d(TAG, "正在连接服务器: " + finalUrl);

        // 创建 STOMP 客户端
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, finalUrl);
        mStompClient.withClientHeartbeat(clientHeartbeat).withServerHeartbeat(serverHeartbeat);
        resetDisposables(); // 重置订阅容器，用于重连

        // ========== 订阅连接生命周期事件 ==========
        mLifecycleDisposable = mStompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        lifecycleEvent -> {
                            switch (lifecycleEvent.getType()) {
                                // connect() has usually flushed the queue already, so this
                                // registers only topics queued between connect() and the open
                                // event; setting the flag first sends later addSubscription calls
                                // straight to the client.
                                case OPENED:
                                    // 连接成功
                                    Log.d(TAG, "STOMP 连接成功");
                                    isConnected = true;
                                    // 注册所有排队的订阅
                                    registerAllPendingSubscriptions();
                                    // 通知所有连接状态回调
                                    notifyConnectionCallbacks(true, null);
                                    break;

                                case CLOSED:
                                    // 连接已关闭
                                    Log.d(TAG, "STOMP 连接已关闭");
                                    // Active topic subscriptions stay in the container and no
                                    // reconnect is attempted here.
                                    isConnected = false;
                                    // 通知所有连接状态回调
                                    notifyConnectionCallbacks(false, null);
                                    break;

                                case ERROR:
                                    // 连接出错
                                    Throwable error = lifecycleEvent.getException();
                                    Log.e(TAG, "STOMP 连接出错: " + error.getMessage());
                                    isConnected = false;
                                    // 通知所有连接状态回调
                                    notifyConnectionCallbacks(false, error);
                                    break;

                                case FAILED_SERVER_HEARTBEAT:
                                    Log.w(TAG, "服务端心跳丢失");
                                    break;
                            }
                        }
                );
        // Right after this, queued topics are subscribed on the new client before it connects, so
        // the queue is usually empty when OPENED arrives.
        compositeDisposable.add(mLifecycleDisposable);

        // 在连接建立前订阅的消息先存入待处理列表，连接时合并处理
        registerAllPendingSubscriptions();

        // ========== 建立 STOMP 连接 ==========
        mStompClient.connect();
    }

    /**
     * 断开连接并清理资源
     * 会自动取消所有订阅和生命周期监听
     */
    public void disconnect() {
        Log.d(TAG, "断开连接");

        // 1. 清空所有订阅
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // Disposing first also ends the lifecycle listener, so the close caused by the
            // following disconnect is not reported to ConnectionCallbacks.
            compositeDisposable.dispose();
        }

        // 2. 关闭 STOMP 连接
        if (mStompClient != null) {
            mStompClient.disconnect();
        }

        // 3. 更新状态
        isConnected = false;

        // 4. 注意：connectionCallbacks 和 pendingSubscriptions 默认保留，
        // 以便后续重连时保持状态一致。如需完全清空，可在业务层主动调用
        // removeConnectionCallback / removeSubscription 等方法。
    }

    /**
     * 设置客户端及服务端心跳频率
     *
     * @param clientMs 客户端心跳(毫秒)
     * @param serverMs 服务端心跳(毫秒)
     * @return 链式调用
     */
    public WebsocketManager heartbeat(int clientMs, int serverMs) {
        this.clientHeartbeat = clientMs;
        this.serverHeartbeat = serverMs;
        return this;
    }

    /**
     * 获取当前是否已连接
     *
     * @return true 表示已连接，false 表示未连接
     */
    public boolean isConnected() {
        // Needs both the flag kept by lifecycle events and the client's own state, so it can
        // return false while the flag is still true.
        return isConnected && mStompClient != null && mStompClient.isConnected();
    }

    /**
     * 追加一个查询参数
     *
     * @param key   参数名
     * @param value 参数值
     * @return 链式调用
     */
    public WebsocketManager queryParam(String key, String value) {
        // Null keys or values are ignored; parameters take effect at the next connect().
        if (key != null && value != null) {
            queryParams.put(key, value);
        }
        return this;
    }

    /**
     * 批量追加查询参数
     *
     * @param params 参数Map
     * @return 链式调用
     */
    public WebsocketManager queryParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    queryParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    /**
     * 移除连接状态回调
     * 通常在业务层（如 Activity/Fragment）销毁时调用，防止内存泄漏
     *
     * @param callback 要移除的回调实例
     */
    public void removeConnectionCallback(ConnectionCallback callback) {
        connectionCallbacks.remove(callback);
    }

    /**
     * 移除指定主题的所有待订阅项（仅影响未连接时排队的订阅）
     * 如果已经连接，已注册的订阅需要通过 disposable 取消
     *
     * @param topic 消息主题
     */
    public void removeSubscription(String topic) {
        // Drops every queued listener for the topic; subscriptions already registered end only
        // through their Disposable or the container.
        pendingSubscriptions.remove(topic);
    }

    /**
     * 发送消息
     *
     * @param destination 目标主题（如 "/app/chat"）
     * @param message     消息内容（可以是JSON字符串等）
     */
    public void send(String destination, String message) {
        // Checks only the lifecycle flag; while disconnected the message is logged and dropped,
        // not queued.
        if (mStompClient == null || !isConnected) {
            Log.e(TAG, "客户端未连接，无法发送消息");
            return;
        }
        Log.d(TAG, "发送消息到: " + destination);
        // The send result is not added to compositeDisposable, so disconnect() does not dispose
        // it.
        mStompClient.send(destination, message).subscribe(
                () -> { },
                throwable -> Log.e(TAG, "发送消息失败 [" + destination + "]: " + throwable.getMessage())
        );
    }

    /**
     * 设置WebSocket服务器地址
     *
     * @param url 服务器地址（如 "wss://your-server.example/ws"）
     * @return 链式调用
     */
    public WebsocketManager serverUrl(String url) {
        this.serverUrl = url;
        return this;
    }
}
