/*
 * Routes the host's synchronous requests by function id, 100 to 105, to handlers that read typed
 * values from param under KEY_PARAM1 and KEY_PARAM2 and pass them, together with the player, to
 * the MonetDelegate singleton. Where a handler reports a result, it writes a Boolean under
 * KEY_RET_PARAM1. onCreate builds the plugin info and initializes the delegate with the app
 * context; onDestroy clears the info and stops the delegate. The super-resolution query ignores
 * param and asks SuperResolutionChecker, and asynchronous requests are only logged.
 */
package com.tencent.liteav.monet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.ITXVCubePlayer;
import com.tencent.liteav.txcplayer.ext.host.IPluginBase;
import com.tencent.liteav.txcplayer.ext.host.PluginCallback;
import com.tencent.liteav.txcplayer.ext.host.PluginInfo;

import java.util.Map;

/**
 * Monet插件，处理宿主的同步请求：连接播放器、设置Surface大小、切换模块、退出、超分支持查询和触摸交互。
 */
public class MonetPlugin implements IPluginBase {

    public static final String TAG = "MonetPlugin";

    /**
     * A compile-time constant; with it true, the onCreate, onDestroy and sync-request logs are
     * always written.
     */
    public static final boolean DEBUG = true;

    // 插件信息
    private PluginInfo mPluginInfo;
    private Context mAppContext;

    @Override
    public void onCreate(Context context) {
        if (DEBUG) {
            LiteavLog.d(TAG, "[onCreate]");
        }
        mAppContext = context;
        // getPluginInfo returns null before this runs and after onDestroy.
        mPluginInfo = createPluginInfo();
        // 初始化
        MonetDelegate.getInstance().init(mAppContext);
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            LiteavLog.d(TAG, "[onDestroy]");
        }

        mPluginInfo = null;
        // Monet反初始化
        MonetDelegate.getInstance().stop();
    }

    @Override
    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    @Override
    public void handleAsyncRequest(int srcPluginId, int funcId, Map<String, Object> param, PluginCallback cb) {
        handleAsyncRequestInner(srcPluginId, funcId, param, cb);
    }

    @Override
    public void handleSyncRequest(int srcPluginId, int funcId, Map<String, Object> param,
        Map<String, Object> retParam) {
        handleSyncRequestInner(srcPluginId, funcId, param, retParam);
    }

    private PluginInfo createPluginInfo() {
        final PluginInfo pluginInfo = new PluginInfo();
        // Identity reported through getPluginInfo: id 2, name monet, this class's fully qualified
        // name, version 1, and marked as a core plugin.
        pluginInfo.mPluginId = 2;
        pluginInfo.mPluginName = "monet";
        pluginInfo.mPluginClazzName = "com.tencent.liteav.monet.MonetPlugin";
        pluginInfo.mPluginVersion = 1;
        pluginInfo.mIsCorePlugin = true;
        return pluginInfo;
    }

    private void handleAsyncRequestInner(int srcPluginId, int funcId, Map<String, Object> param, PluginCallback cb) {
        // Asynchronous requests are only logged; cb is not called.
        LiteavLog.d(TAG, "[handleAsyncRequest], functionId|" + funcId);
    }

    private void handleSyncRequestInner(int srcPluginId, int funcId, Map<String, Object> param,
        Map<String, Object> retParam) {
        if (DEBUG) {
            LiteavLog.d(TAG, "[handleSyncRequest], functionId|" + funcId);
        }

        // Unknown ids leave retParam untouched, so the caller sees whatever it put there.
        switch (funcId) {
            case 100:
                // 连接播放器和surface
                doConnectPlayer(param, retParam);
                break;
            case 101:
                // SetSurfaceBuffer
                doSetSurfaceBufferSize(param, retParam);
                break;
            case 102:
                // 切换模块
                doUpdateMonetModule(param, retParam);
                break;
            case 103:
                // 退出
                doStopMonet(param, retParam);
                break;
            case 104:
                // 是否支持超分辨率
                doIsSupportResolution(param, retParam);
                break;
            case 105:
                // 处理交互
                onTouchEvent(param, retParam);
                break;
            default:
                break;
        }
    }

    /**
     * 连接Player和Surface
     */
    private void doConnectPlayer(Map<String, Object> param, Map<String, Object> retParam) {
        // A null map or missing values return silently; KEY_RET_PARAM1 is written only when both a
        // player and a Surface were found.
        if (param == null) {
            return;
        }
        ITXVCubePlayer player = null;
        Object mObj = param.get("KEY_PARAM1");
        // A value of the wrong type is treated as missing instead of causing a cast error.
        if (mObj != null && mObj instanceof ITXVCubePlayer) {
            player = (ITXVCubePlayer) mObj;
        }
        Surface renderSurface = null;
        mObj = param.get("KEY_PARAM2");
        if (mObj != null && mObj instanceof Surface) {
            renderSurface = (Surface) mObj;
        }
        LiteavLog.d(TAG, "[CONNECT_PLAYER], player=" + player + " ,renderSurface=" + renderSurface);
        // 连接播放器
        if (player != null && renderSurface != null) {
            boolean bRet = MonetDelegate.getInstance().connectPlayer(player, renderSurface);
            if (retParam != null) {
                retParam.put("KEY_RET_PARAM1", bRet);
            }
        }
    }

    /**
     * 是否支持超分辨率
     */
    private void doIsSupportResolution(Map<String, Object> param, Map<String, Object> retParam) {
        // Ignores param; the answer depends only on the device checks in SuperResolutionChecker.
        boolean supportResolution = SuperResolutionChecker.isSupportSuperResolution();
        LiteavLog.d(TAG, "[SUPPORT_RESOLUTION], supportResolution=" + supportResolution);
        if (retParam != null) {
            retParam.put("KEY_RET_PARAM1", supportResolution);
        }
    }

    /**
     * 设置分辨率
     */
    private void doSetSurfaceBufferSize(Map<String, Object> param, Map<String, Object> retParam) {
        if (param == null) {
            return;
        }
        ITXVCubePlayer player = null;
        Object mObj = param.get("KEY_PARAM1");
        if (mObj != null && mObj instanceof ITXVCubePlayer) {
            player = (ITXVCubePlayer) mObj;
        }
        if (player == null) {
            return;
        }
        // The size comes from the player's current video dimensions, not from param, so this must
        // run after the player knows its video size; a zero size writes no result.
        final int width = player.getVideoWidth();
        final int height = player.getVideoHeight();
        LiteavLog.d(TAG, "[SetSurfaceBufferSize], width=" + width + " ,height=" + height);
        if (width > 0 && height > 0) {
            final boolean bRet = MonetDelegate.getInstance().setSurfaceBufferSize(player, width, height);
            if (retParam != null) {
                retParam.put("KEY_RET_PARAM1", bRet);
            }
        }
    }

    /**
     * 退出
     */
    private void doStopMonet(Map<String, Object> param, Map<String, Object> retParam) {
        if (param == null) {
            return;
        }
        ITXVCubePlayer player = null;
        Object mObj = param.get("KEY_PARAM1");
        if (mObj != null && mObj instanceof ITXVCubePlayer) {
            player = (ITXVCubePlayer) mObj;
        }
        // 断开连接
        if (player != null) {
            // The outcome of stopping is not reported; retParam stays untouched.
            MonetDelegate.getInstance().stopMonet(player);
        }
    }

    /**
     * 切换模块 0：无 1：语音识别 2：降噪和超分辨 11、12：VR
     */
    private void doUpdateMonetModule(Map<String, Object> param, Map<String, Object> retParam) {
        if (param == null) {
            return;
        }
        ITXVCubePlayer player = null;
        Object mObj = param.get("KEY_PARAM1");
        if (mObj != null && mObj instanceof ITXVCubePlayer) {
            player = (ITXVCubePlayer) mObj;
        }
        // The module value must be an Integer under KEY_PARAM2. Nothing is written to retParam, so
        // the caller gets no result for a switch.
        Integer monetModule = null;
        mObj = param.get("KEY_PARAM2");
        if (mObj != null && mObj instanceof Integer) {
            monetModule = (Integer) mObj;
        }
        LiteavLog.d(TAG, "[UPDATE_MONET_MODULE], monetModule=" + monetModule);
        if (monetModule != null && player != null) {
            MonetDelegate.getInstance().updateModule(player, monetModule.intValue());
        }
    }

    /**
     * 处理交互
     */
    private void onTouchEvent(Map<String, Object> param, Map<String, Object> retParam) {
        if (param == null) {
            return;
        }
        ITXVCubePlayer player = null;
        Object mObj = param.get("KEY_PARAM1");
        if (mObj != null && mObj instanceof ITXVCubePlayer) {
            player = (ITXVCubePlayer) mObj;
        }
        MotionEvent event = null;
        mObj = param.get("KEY_PARAM2");
        if (mObj != null && mObj instanceof MotionEvent) {
            event = (MotionEvent) mObj;
        }
        // KEY_RET_PARAM1 carries whether the delegate consumed the event.
        if (player != null && event != null) {
            boolean bRet = MonetDelegate.getInstance().onTouchEvent(player, event);
            if (retParam != null) {
                retParam.put("KEY_RET_PARAM1", bRet);
            }
        }
    }
}
