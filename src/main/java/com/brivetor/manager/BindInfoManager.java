/*
 * Keeps one shared registry of listeners and a websocket subscription for this device. Any message
 * on the device's notification queue triggers a user union info query, and a successful reply
 * calls onChange on every registered listener. initWebsocket must be called before any
 * notification can arrive, and disconnectWebsocket closes the same shared websocket connection.
 */
package com.brivetor.manager;

import com.prisazo.base.websocket.WebsocketManager;
import com.dr.iptv.msg.res.uums.UserUnionInfoResponse;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.utils.UumsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定管理工具
 */
public class BindInfoManager {

  public static final String KEY_BIND_INFO_CHANGE = "bind_info_change";

  /**
   * volatile is needed so the double-checked locking in getInstance publishes a fully built
   * instance to other threads.
   */
  private static volatile BindInfoManager instance;

  /**
   * 监听绑定关联信息
   */
  public interface BindInfoListener {

    /**
     * 绑定更新
     */
    void onChange();
  }

  private Map<String, BindInfoListener> listeners;

  private BindInfoManager() {
    listeners = new HashMap<>();
  }

  public static BindInfoManager getInstance() {
    if (instance == null) {
      synchronized (BindInfoManager.class) {
        if (instance == null) {
          instance = new BindInfoManager();
        }
      }
    }
    return instance;
  }

  /**
   * Keys are chosen by the caller; adding under an existing key replaces the earlier listener, so
   * each key holds at most one listener.
   */
  public void addListener(String key, BindInfoListener listener) {
    listeners.put(key, listener);
  }

  public void clearListeners() {
    listeners.clear();
  }

  public void disconnectWebsocket() {
    WebsocketManager.getInstance().disconnect();
  }

  public void removeListener(String key) {
    listeners.remove(key);
  }

  /**
   * 连接websocket 接收后台的绑定消息
   */
  public void initWebsocket() {
    WebsocketManager websocketManager = WebsocketManager.getInstance();
    // The message body is never read; it only prompts a fresh query. devUid is both the connection
    // query parameter and part of the subscription path.
    websocketManager
        .queryParam("devUid", String.valueOf(ConstantCommon.devUid))
        .addSubscription("/user/" + ConstantCommon.devUid + "/queue/notification", msg -> {
          // 接收到消息，调用接口查询
          UumsManager.getUserUnionInfoSyn(
              new BeanResponseCallback<UserUnionInfoResponse>(UserUnionInfoResponse.class) {
                @Override
                public void onSuccess(UserUnionInfoResponse response) {
                  // Listeners are notified only for a non-null reply carrying code_success, and
                  // only when at least one is registered.
                  if (response == null || response.getCode() != ConstantCode.code_success ||
                      listeners.isEmpty()) {
                    return;
                  }
                  for (BindInfoListener listener : listeners.values()) {
                    listener.onChange();
                  }
                }
              });
        });
    websocketManager.connect();
  }
}
