/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.liteav.txcplayer.ext.host), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.liteav.txcplayer.ext.host;

import android.content.Context;

import java.util.Map;

/**
 * The SDK host that plugins ask. No SDK runs here: no request is answered (retParam stays empty, which the
 * plugins read as no licence / no feature) and there is no host context.
 */
public class HostEngine {
    private static final HostEngine INSTANCE = new HostEngine();

    public static HostEngine getInstance() {
        return INSTANCE;
    }

    public void sendSyncRequestHandleByHost(int funcId, Map<String, Object> param, Map<String, Object> retParam) {
    }

    public Context getAppContext() {
        return null;
    }
}
