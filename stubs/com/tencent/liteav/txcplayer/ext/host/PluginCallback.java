/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.liteav.txcplayer.ext.host), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.liteav.txcplayer.ext.host;

import java.util.Map;

/** Answer to an asynchronous plugin request. */
public interface PluginCallback {
    void onResult(Map<String, Object> retParam);
}
