/*
 * Static logging helpers that forward to LogUtils, using either a tag the caller supplies or one
 * built from the stack frame of whoever called e(msg) or i(msg).
 */
package com.brivetor.library_player.utils;

import android.text.TextUtils;

import com.prisazo.core.utils.LogUtils;

public class Loger {
    public static boolean isDebug = true;

    private static String callerTag() {
        final StackTraceElement element = new Throwable().getStackTrace()[2];
        String fullClassName = element.getClassName();
        int dotIndex = fullClassName.lastIndexOf(".");
        String className = fullClassName.substring(dotIndex + 1);
        String methodName = element.getMethodName();
        String lineNumber = String.format("(L:%d)", element.getLineNumber());
        String tag = String.format("%s.%s" + lineNumber, className, methodName);
        String prefix = "[DEV_LOG]";
        return TextUtils.isEmpty(prefix) ? tag : prefix + ':' + tag;
    }


    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    /**
     * 错误日志
     */
    public static void e(String msg) {
        LogUtils.e(callerTag(), msg);
    }

    public static void i(String msg) {
        LogUtils.i(callerTag(), msg);
    }


    public static void setIsDebug(Boolean isDebug1) {
        // The argument is unboxed, so passing null throws NullPointerException.
        isDebug = isDebug1;
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
