package com.prisazo.core.utils;

import android.util.Log;

/**
 * 日志工具类，提供统一的日志输出接口
 * <p>
 * 支持不同级别的日志输出，可单独控制各个级别的日志开关
 * </p>
 */
public class LogUtils {

    // 默认日志标签
    private static final String DEFAULT_TAG = "prisazo";

    // 日志总开关，默认关闭
    private static boolean sLogEnabled;
    // 各级别日志开关，默认都开启
    private static boolean sVerboseEnabled = true;
    private static boolean sDebugEnabled = true;
    private static boolean sInfoEnabled = true;
    private static boolean sWarnEnabled = true;
    private static boolean sErrorEnabled = true;

    // 私有构造函数，防止实例化
    private LogUtils() {
        // Throwing here also stops instantiation through reflection; all members are static.
        throw new UnsupportedOperationException("Can't instantiate utility class");
    }

    /**
     * 输出 DEBUG 级别日志
     * @param msg 日志消息
     */
    public static void d(String msg) {
        // The one-argument forms log under DEFAULT_TAG; the two-argument forms take the tag from
        // the caller.
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    /**
     * 输出 ERROR 级别日志
     * @param msg 日志消息
     */
    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    /**
     * 输出 INFO 级别日志
     * @param msg 日志消息
     */
    public static void i(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg, null);
    }

    /**
     * 检查日志输出总开关是否开启
     * @return true 表示日志输出已开启，false 表示已关闭
     */
    public static boolean isLogEnabled() {
        // Reports only the master switch; a given level may still be off.
        return sLogEnabled;
    }

    /**
     * 内部日志输出方法
     * @param level 日志级别
     * @param tag 日志标签
     * @param msg 日志消息
     * @param tr 异常信息
     */
    private static void log(int level, String tag, String msg, Throwable tr) {
        // 检查总开关
        if (!sLogEnabled) {
            // The master switch is checked before any level switch, and it defaults to false, so
            // nothing prints until setLogEnabled(true) is called, even though every level switch
            // starts true.
            return;
        }

        // 根据日志级别调用相应的输出方法，并检查对应级别的开关
        switch (level) {
            // Only these five priorities are handled; any other level, such as Log.ASSERT, falls
            // through the switch and prints nothing.
            case Log.VERBOSE:
                if (sVerboseEnabled) {
                    Log.v(tag, msg, tr);
                }
                break;
            case Log.DEBUG:
                if (sDebugEnabled) {
                    Log.d(tag, msg, tr);
                }
                break;
            case Log.INFO:
                if (sInfoEnabled) {
                    Log.i(tag, msg, tr);
                }
                break;
            case Log.WARN:
                if (sWarnEnabled) {
                    Log.w(tag, msg, tr);
                }
                break;
            case Log.ERROR:
                if (sErrorEnabled) {
                    Log.e(tag, msg, tr);
                }
                break;
        }
    }

    /**
     * 设置 DEBUG 级别日志开关
     * @param enabled 是否开启
     */
    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }

    /**
     * 设置 ERROR 级别日志开关
     * @param enabled 是否开启
     */
    public static void setErrorEnabled(boolean enabled) {
        sErrorEnabled = enabled;
    }

    /**
     * 设置 INFO 级别日志开关
     * @param enabled 是否开启
     */
    public static void setInfoEnabled(boolean enabled) {
        sInfoEnabled = enabled;
    }

    /**
     * 设置日志输出总开关
     * @param enabled 是否开启
     */
    public static void setLogEnabled(boolean enabled) {
        // Level switches keep their values while this is off, so turning it back on restores the
        // earlier per-level filtering.
        sLogEnabled = enabled;
    }

    /**
     * 设置 VERBOSE 级别日志开关
     * @param enabled 是否开启
     */
    public static void setVerboseEnabled(boolean enabled) {
        sVerboseEnabled = enabled;
    }

    /**
     * 设置 WARN 级别日志开关
     * @param enabled 是否开启
     */
    public static void setWarnEnabled(boolean enabled) {
        sWarnEnabled = enabled;
    }

    /**
     * 输出 VERBOSE 级别日志
     * @param msg 日志消息
     */
    public static void v(String msg) {
        log(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    /**
     * 输出 WARN 级别日志
     * @param msg 日志消息
     */
    public static void w(String msg) {
        log(Log.WARN, DEFAULT_TAG, msg, null);
    }

    /**
     * 输出 DEBUG 级别日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * 输出带异常的 ERROR 级别日志
     * @param msg 日志消息
     * @param tr 异常信息
     */
    public static void e(String msg, Throwable tr) {
        // Only the ERROR overloads forward a Throwable; every other level passes null.
        log(Log.ERROR, DEFAULT_TAG, msg, tr);
    }

    /**
     * 输出 INFO 级别日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    /**
     * 输出 VERBOSE 级别日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    /**
     * 输出 WARN 级别日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    /**
     * 输出 ERROR 级别日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    /**
     * 输出带异常的 ERROR 级别日志
     * @param tag 日志标签
     * @param msg 日志消息
     * @param tr 异常信息
     */
    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }
}
