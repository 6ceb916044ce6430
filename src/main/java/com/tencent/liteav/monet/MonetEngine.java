/*
 * Builds and drives a Monet pipeline around a single module chain. initMonet creates the
 * processor, a surface input stream whose texture the player decodes into, a surface output stream
 * aimed at the caller's Surface, and the speech, denoise and super-resolution modules, then loads
 * and runs the chain with no module active. init must come first: setSurfaceBufferSize and
 * connectPlayer act only after it succeeds, and updateModule then rebuilds the chain's contents
 * and hands it back to the processor. The smaller side of the last buffer size blocks values 1 and
 * 2 at 1080 or more, and a VR selection installs the PanoramaTouchHandler that onTouchEvent
 * forwards to; stop tears everything down through release.
 */
package com.tencent.liteav.monet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.ITXVCubePlayer;
import com.tencent.liteav.txcplayer.ext.host.HostEngine;
import com.tencent.monet.api.IMonetProcessor;
import com.tencent.monet.api.IMonetProxyFactory;
import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.MonetSDK;
import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.inputstream.MonetSurfaceTexture;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.module.singleinput.IMonetModuleChain;
import com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;

import java.util.HashMap;
import java.util.Map;

/**
 * MonetEngine 管理Monet处理流程：初始化、模块切换、连接播放器和全景触摸交互
 */
public class MonetEngine  {

    private final static String TAG = "MonetPlugin-Process";

    // monet模块
    private final static int MONET_MODULE_TME_AUDIO_TO_TEXT = 1;
    private final static int MONET_MODULE_TME_DENOISE = 2;
    // monet vr模块
    private final static int MONET_MODULE_ATTITUDE_VR = 11;
    private final static int MONET_MODULE_MOTION_VR = 12;
    // monet vr模块对应的feature
    private final static int MONET_VR_FEATURE_ID = 128;
    // monet processor和module
    private IMonetProcessor processor;
    /**
     * The only module ever handed to the processor; the other single modules are added to and
     * removed from this chain.
     */
    private IMonetSingleInputModule chainModule;
    /**
     * Created lazily on the first VR selection, reused for later VR switches, and set to null by
     * release.
     */
    private IMonetSingleInputModule vrModule;
    private IMonetSingleInputModule asrModule;
    private IMonetSingleInputModule superResolutionModule;
    private IMonetSingleInputModule denoiseModule;
    private Context context;

    // 当前分辨率
    private int minVideoSize = 0;
    /**
     * Render object of the input stream; connectPlayer wraps it in a new Surface for the player,
     * and setSurfaceBufferSize sizes it.
     */
    private MonetSurfaceTexture renderTexture = null;
    private IMonetSurfaceInputStream inputStream;
    private IMonetSurfaceOutputStream outputStream;

    // monetContext：monet执行上下文
    private MonetContext monetContext;
    /**
     * Set together with initSuccess once the chain is loaded and running; updateModule and stop do
     * nothing while it is false.
     */
    private boolean moduleLoaded;
    /**
     * Non-null only while a VR value is selected and vrModule is an IMonetVRPanoramaModule; every
     * other switch and release clear it.
     */
    private PanoramaTouchHandler touchHandler;
    // 当前模块
    private int currentModule = -1;
    // 是否初始化成功
    private boolean initSuccess;

    /**
     * Detaches the output surface before the processor is destroyed, then resets the flags, so
     * connectPlayer and setSurfaceBufferSize return false and updateModule only logs until init
     * runs again. The other modules and streams stay in their fields.
     */
    private void release() {
        if (outputStream != null) {
            outputStream.updateSurface(null);
        }

        if (processor != null) {
            processor.destroy();
            processor = null;
        }
        moduleLoaded = false;
        currentModule = -1;
        initSuccess = false;
        vrModule = null;
        touchHandler = null;
    }


    /**
     * init Monet
     */
    private void initMonet() {
        // If the SDK fails to initialize, nothing is created and initSuccess stays false, so later
        // calls refuse to act.
        final boolean bret = MonetSDK.initSDK(context);
        if (!bret) {
            LiteavLog.e(TAG, "[initMonet] fail !!!!");
            initSuccess = false;
            return;
        }
        try {
            IMonetProxyFactory monetProxyFactory = MonetSDK.createMonetProxyFactory();
            // A null factory returns without setting initSuccess, leaving the engine unusable.
            if (null == monetProxyFactory) {
                return;
            }
            processor = monetProxyFactory.createMonetProcessor();
            // The MonetContext returned here is needed to create every module and stream below, so
            // the processor must exist first.
            monetContext = processor.initialize();
            chainModule = monetProxyFactory.createSingleInputModule(monetContext, "MonetModuleChain");
            //语音识别模块
            asrModule = monetProxyFactory.createSingleInputModule(monetContext, "MonetASRModule");
            // 超清
            superResolutionModule = monetProxyFactory.createSingleInputModule(monetContext, "MonetTMESuperResolutionModule");
            // 降噪
            denoiseModule = monetProxyFactory.createSingleInputModule(monetContext, "MonetTMEDenoiseModule");
            // SurfaceInputSteam
            inputStream = (IMonetSurfaceInputStream) monetProxyFactory.createSurfaceInputStream(monetContext);
            renderTexture = inputStream.getRenderObject();
            // SurfaceOutputStream
            outputStream = (IMonetSurfaceOutputStream) monetProxyFactory.createSurfaceOutputStream(monetContext);

            // Puts the speech module in the chain, loads the chain with both streams and runs it,
            // then sets the active module to null, so no module works until updateModule picks
            // one.
            if (!moduleLoaded) {
                // 加载异步语音识别
                ((IMonetModuleChain) chainModule).addSingleModule(asrModule);
                // 加载模块链实例
                processor.loadModule(chainModule, inputStream, outputStream);
                // 运行算法
                processor.run();
                // 模块为空，等待其它模块更新之后再加载
                processor.updateModule(null);
                // Set only after run returns without throwing; an exception anywhere above leaves
                // it false.
                initSuccess = true;
                moduleLoaded = true;
            }

        } catch (Exception e) {
            // A failure destroys the processor and nulls it, so updateModule and stop skip it
            // afterwards.
            LiteavLog.e(TAG, "startMonet error : " + e);
            initSuccess = false;
            if (processor != null) {
                processor.destroy();
                processor = null;
            }
        }
    }


    /**
     * 当前分辨率是否大于等于1080P
     */
    private boolean isLargeResolution() {
        // minVideoSize is 0 until setSurfaceBufferSize succeeds. Example: 1920x1080 gives 1080 and
        // returns true; 1280x720 gives 720 and returns false.
        if (minVideoSize >= 1080) {
            return true;
        }
        return false;
    }

    /**
     * license是否有效
     */
    private boolean isLicenseValid() {
        // Asks the host with request id 1; only an Integer of 1 or more under KEY_RET_PARAM1
        // counts as valid, and a missing or non-Integer reply leaves status 0 and returns false.
        final Map<String, Object> retParam = new HashMap<String, Object>();
        HostEngine.getInstance().sendSyncRequestHandleByHost(1, null, retParam);
        Integer status = 0;
        Object mObj = retParam.get("KEY_RET_PARAM1");
        if (mObj != null && mObj instanceof Integer) {
            status = (Integer) mObj;
        }
        LiteavLog.d(TAG, "[isMonetLicenseValid], feature = " + status);
        if (status != null && status.intValue() >= 1) {
            return true;
        }
        return false;
    }

    public void stop() {
        LiteavLog.d(TAG, "[stop]");
        try {
            // Acts only once the chain has been loaded; clears the active module before release
            // destroys the processor.
            if (processor != null && moduleLoaded) {
                processor.updateModule(null);
                release();
            }
        } catch (Exception e) {
            LiteavLog.e(TAG, "[stop] error : " + e);
        }
    }

    /**
     * Always returns true, even when initMonet fails; failure shows only through later false
     * returns from setSurfaceBufferSize and connectPlayer.
     */
    public boolean init(Context context) {
        this.context = context;
        // 初始化
        initMonet();
        return true;
    }

    /**
     * 检查feature授权
     */
    private static boolean checkFeatureAuth(int feature) {
        // Asks the host with request id 3 and the feature under KEY_PARAM1; only a Boolean reply
        // under KEY_RET_PARAM1 counts, and anything else means not authorized.
        Map<String, Object> inputParam = new HashMap<String, Object>();
        inputParam.put("KEY_PARAM1", feature);
        final Map<String, Object> retParam = new HashMap<String, Object>();
        // 向宿主查询feature授权
        HostEngine.getInstance()
                .sendSyncRequestHandleByHost(3, inputParam, retParam);
        Boolean b = false;
        final Object obj = retParam.get("KEY_RET_PARAM1");
        if (obj != null && obj instanceof Boolean) {
            b = (Boolean) obj;
        }
        LiteavLog.i(TAG, "[checkFeatureAuth], feature = " + feature + " ,result = " + b);
        return b.booleanValue();
    }

    /**
     * 是否超清模块
     */
    private boolean isSrModule(int monetModule) {
        // Values 1 and 2 both count here, so both need a valid license and both are skipped at
        // 1080 or more.
        if (monetModule == MONET_MODULE_TME_DENOISE || monetModule == MONET_MODULE_TME_AUDIO_TO_TEXT) {
            return true;
        }
        return false;
    }

    /**
     * 是否vr模块
     */
    private boolean isVrModule(int monetModule) {
        // Values 11 and 12 need host authorization of feature 128 before they are switched in.
        if (monetModule == MONET_MODULE_ATTITUDE_VR || monetModule == MONET_MODULE_MOTION_VR) {
            return true;
        }
        return false;
    }

    /**
     * 更新模块
     *
     * @param monetModule 0：无 1：语音识别 2：降噪和超清 11、12：VR
     */
    public void updateModule(int monetModule) {
        // check license
        if ((isSrModule(monetModule) && !isLicenseValid()) || (isVrModule(monetModule) && !checkFeatureAuth(MONET_VR_FEATURE_ID))) {
            // Reached when value 1 or 2 lacks a valid license, or 11 or 12 lacks feature
            // authorization; nothing changes and currentModule keeps its value. Value 0 and
            // unknown values skip both checks.
            LiteavLog.e(TAG, "[updateModule], error, reason = license is invalid!!");
            return;
        }

        // 是否超分辨率
        if (isSrModule(monetModule) && isLargeResolution()) {
            // Example: a 1920x1080 buffer gives minVideoSize 1080, so values 1 and 2 return here
            // and the previous module stays active.
            LiteavLog.w(TAG, "video resolution is large or equal to 1080P, skip SR. (mVideoMinSize=" + minVideoSize + ")");
            return;
        }

        try {

            LiteavLog.d(TAG, "[updateModule], moduleType=" + monetModule);
            // Both conditions come from a successful initMonet and are cleared by release.
            if (processor != null && moduleLoaded) {
                // 不需要重复更新
                if (monetModule == currentModule) {
                    LiteavLog.i(TAG, "[updateModule], do not need to updateModule, mCurrentMonetModule=monetModule, monetModule="
                            + monetModule);
                    return;
                }
                // Cleared on every real switch; only the VR branch below installs a new one.
                touchHandler = null;
                // 0 clears the processor's active module but leaves the chain's contents; any
                // other value first removes every known single module from the chain, so only the
                // newly chosen ones remain.
                if (monetModule == 0) {
                    processor.updateModule(null);
                } else {
                    ((IMonetModuleChain) chainModule).removeSingleModule(asrModule);
                    ((IMonetModuleChain) chainModule).removeSingleModule(denoiseModule);
                    ((IMonetModuleChain) chainModule).removeSingleModule(superResolutionModule);
                    // vrModule is removed only once it exists, since it is created lazily below.
                    if (vrModule != null) {
                        ((IMonetModuleChain) chainModule).removeSingleModule(vrModule);
                    }
                    // Each branch refills the chain, then passes it to the processor again.
                    if (monetModule == MONET_MODULE_TME_AUDIO_TO_TEXT) {
                        // 语音识别
                        ((IMonetModuleChain) chainModule).addSingleModule(asrModule);
                        processor.updateModule(chainModule);
                    } else if (MONET_MODULE_TME_DENOISE == monetModule) {
                        // 降噪和超清
                        ((IMonetModuleChain) chainModule).addSingleModule(denoiseModule);
                        ((IMonetModuleChain) chainModule).addSingleModule(superResolutionModule);
                        processor.updateModule(chainModule);
                    } else if (monetModule== MONET_MODULE_ATTITUDE_VR || monetModule == MONET_MODULE_MOTION_VR) {
                        // A null factory returns here with the chain already emptied and
                        // currentModule unchanged.
                        if (vrModule == null) {
                            final IMonetProxyFactory monetProxyFactory = MonetSDK.createMonetProxyFactory();
                            if (null == monetProxyFactory) {
                                return;
                            }
                            vrModule = monetProxyFactory.createSingleInputModule(monetContext, "MonetVRPanoramaModule");
                        }
                        ((IMonetModuleChain) chainModule).addSingleModule(vrModule);

                        // Only a panorama-capable module gets a touch handler; type 1 is used for
                        // value 11, type 2 for value 12, and the sensor is enabled in both cases.
                        if (vrModule instanceof IMonetVRPanoramaModule) {
                            touchHandler = new PanoramaTouchHandler((IMonetVRPanoramaModule) vrModule);
                            if (MONET_MODULE_ATTITUDE_VR == monetModule) {
                                ((IMonetVRPanoramaModule) vrModule).setVRType(1);
                            } else {
                                ((IMonetVRPanoramaModule) vrModule).setVRType(2);
                            }
                            ((IMonetVRPanoramaModule) vrModule).enableSensor(true);
                        }
                        processor.updateModule(chainModule);
                    } else {
                        // An unknown non-zero value leaves the chain emptied and is still recorded
                        // as currentModule below.
                        LiteavLog.e(TAG, "[updateModule], monetModule:" + monetModule + " not match");
                    }
                }
                // Recorded after the switch, so a repeat of the same value returns early at the
                // top of this block.
                currentModule = monetModule;
            } else {
                LiteavLog.e(TAG, "[updateModule], updateModule fail, not init or process not start");
            }
        } catch (Exception e) {
            LiteavLog.e(TAG, "[updateModule] error : " + e);
        }
    }

    /**
     * 设置分辨率大小
     *
     * @param width 宽
     * @param height 高
     */
    public boolean setSurfaceBufferSize(int width, int height) {
        LiteavLog.d(TAG, "[setSurfaceBufferSize], width=" + width + " ,height=" + height);
        if (!initSuccess) {
            LiteavLog.e(TAG, "setSurfaceBufferSize error, init fail!!, return false");
            return false;
        }
        // A missing texture or a non-positive size returns false and leaves minVideoSize
        // unchanged. Example: 1280x720 sets minVideoSize to 720, so values 1 and 2 are allowed
        // afterwards.
        if (renderTexture != null && width > 0 && height > 0) {
            renderTexture.setDefaultBufferSize(width, height);
            renderTexture.width(width);
            renderTexture.height(height);
            minVideoSize = Math.min(width, height);
            return true;
        }
        return false;
    }


    public boolean connectPlayer(ITXVCubePlayer player, Surface renderSurface) {
        LiteavLog.d(TAG, "[connectPlayer], player = " + player + " ,renderSurface =" + renderSurface + " ,mIsInitSuccess=" + initSuccess);
        if (initSuccess) {
            try {
                if (renderTexture != null && outputStream != null) {
                    // The player decodes into a new Surface built on the input texture on each
                    // call, and renderSurface becomes the output stream's target.
                    player.setSurface(new Surface(renderTexture));
                    // 连接播放器
                    outputStream.updateSurface(renderSurface);
                    LiteavLog.i(TAG, "[connectPlayer], player = " + player + " connect success");
                    return true;
                }
            } catch (Exception e) {
                LiteavLog.e(TAG, "connectPlayer error : " + e);
            }
        } else {
            LiteavLog.e(TAG, "[connectPlayer], player = " + player + " error, init fail!!, return false");
        }
        // Also reached when the texture or output stream is null, or when an exception is thrown.
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed only while a VR module is selected. Otherwise this returns
        // false, so the caller can handle them.
        if (touchHandler != null) {
            return touchHandler.onTouchEvent(event);
        }
        return false;
    }

}
