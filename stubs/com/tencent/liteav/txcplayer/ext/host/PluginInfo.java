/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.liteav.txcplayer.ext.host), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.liteav.txcplayer.ext.host;

public class PluginInfo {
    public int mPluginId;
    public String mPluginName;
    public String mPluginClazzName;
    public int mPluginVersion;
    public boolean mIsCorePlugin;
}
