/*
 * Holds process-wide static state for the app: the Application passed to init, the device type,
 * and a touch-mode flag. init must run first, because getApplication returns null until then and
 * the utility classes read the Application through it. Finishing activities and looking up the
 * current activity are forwarded to PrisazoActivityLifecycleCallbacks, and debug state is read
 * from LogUtils. The device type set here drives the isPhone, isPad and isTV checks in
 * AppBaseUtils, and a TV type in turn forces touch mode.
 */
package com.prisazo.core;

import android.app.Activity;
import android.app.Application;

import com.prisazo.core.activity.PrisazoActivityLifecycleCallbacks;
import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.utils.DeviceUtils;
import com.prisazo.core.utils.LogUtils;
import com.prisazo.core.utils.SharedPreferencesUtil;
import com.prisazo.core.utils.ThreadManager;

/**
 * <p>描述：app常量类</p>
 * 初始化请执行init（application）接口<br/>
 * 1. 是否开启log打印<br/>
 * 2. 获取全局Application实例对象<br/>
 * 3. 获取设备类型 Pad设备, 手机设备...等等<br/>
 * 4. 全局默认使用touch模式,将忽略keycode模式<br/>
 * 5. TV设备将全局默认使用touch模式<br/>
 */
public class AppConstants {

    //全局Application实例对象
    private static Application mApplication;
    //设备类型
    private static DeviceUtils.DeviceType sDeviceType = DeviceUtils.DeviceType.PHONE;

    //全局默认使用touch模式
    private static boolean sGlobleDefaultTouch = false;

    /**
     * Private constructor, because only static members are used.
     */
    private AppConstants() {
    }

    /**
     * 全局finish所有Activity
     */
    public static void finishAllActivities() {
        PrisazoActivityLifecycleCallbacks.finishAllActivities();
    }

    /**
     * 全局finish所有Activity直至剩下某个Activity未finish
     *
     * @param clazz
     */
    public static void finishAllExcept(Class<?> clazz) {
        PrisazoActivityLifecycleCallbacks.finishAllExcept(clazz);
    }

    /**
     * 全局finish所有Activity直至剩下当前Activity未finish
     */
    public static void finishAllExceptCurrent() {
        PrisazoActivityLifecycleCallbacks.finishAllExceptCurrent();
    }

    /**
     * 获取全局Application实例对象
     *
     * @return
     */
    public static Application getApplication() {
        // Null until init has run.
        return mApplication;
    }

    /**
     * 获取到当前activity实例对象
     *
     * @return
     */
    public static Activity getCurrentActivity() {
        return PrisazoActivityLifecycleCallbacks.getCurrentActivity();
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public static DeviceUtils.DeviceType getDeviceType() {
        // PHONE unless setDeviceType has been called.
        return sDeviceType;
    }

    /**
     * 初始化
     * 默认不开启log打印,实例化ThreadManager
     *
     * @param application
     */
    public static void init(Application application) {
        init(application, false);
    }

    /**
     * 是否为Debug模式
     * 同LogUtils.isLogEnabled()
     *
     * @return
     */
    public static boolean isDebug() {
        return LogUtils.isLogEnabled();
    }

    /**
     * 全局是否默认使用touch模式
     * 忽略keycode模式
     *
     * @return
     */
    public static boolean isGlobleDefaultTouch() {
        // A TV device type always yields true, whatever setGlobleDefaultTouch stored; other types
        // return the stored flag, which is false by default.
        return AppBaseUtils.isTV() ? true : sGlobleDefaultTouch;
    }

    /**
     * 设置设备类型
     *
     * @param deviceType
     */
    public static void setDeviceType(DeviceUtils.DeviceType deviceType) {
        // The value read by getDeviceType and by the isPhone, isPad and isTV checks in
        // AppBaseUtils.
        sDeviceType = deviceType;
    }

    /**
     * 设置全局默认使用touch模式
     * 忽略keycode模式
     *
     * @param globleDefaultTouch
     */
    public static void setGlobleDefaultTouch(boolean globleDefaultTouch) {
        sGlobleDefaultTouch = globleDefaultTouch;
    }

    /**
     * 初始化
     * 是否开启log打印,实例化ThreadManager
     *
     * @param application
     * @param isDebug
     */
    public static void init(Application application, boolean isDebug) {
        // Stored first so that getApplication already returns it while the calls below run.
        mApplication = application;

        // 注册当前activity的监听
        PrisazoActivityLifecycleCallbacks.init(mApplication);
        // 初始化
        SharedPreferencesUtil.init(application);

        // The same flag later answers isDebug.
        LogUtils.setLogEnabled(isDebug);
        // The return value is discarded; the call is made only for its effect on ThreadManager.
        ThreadManager.getInstance();
    }
}
