/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.liteav.txcplayer.ext.host), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.liteav.txcplayer.ext.host;

import android.content.Context;

import java.util.Map;

/** A plugin the SDK host loads by class name. */
public interface IPluginBase {
    void onCreate(Context context);

    void onDestroy();

    PluginInfo getPluginInfo();

    void handleAsyncRequest(int srcPluginId, int funcId, Map<String, Object> param, PluginCallback cb);

    void handleSyncRequest(int srcPluginId, int funcId, Map<String, Object> param, Map<String, Object> retParam);
}
