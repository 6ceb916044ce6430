/*
 * Forwards tagged log messages to the core LogUtils. The Throwable overload formats the message
 * and each stack frame with inline color markup before logging it at error level.
 */
package com.brivetor.utils;

public final class LogUtils {
    public static ErrorReporter errorReport;

    /**
     * 打印调试日志信息
     */
    public static void d(String tag, String msg) {
        com.prisazo.core.utils.LogUtils.d(tag, msg);
    }

    /**
     * 打印错误日志信息
     */
    public static void e(String tag, String msg) {
        com.prisazo.core.utils.LogUtils.e(tag, msg);
    }

    /**
     * 打印信息
     */
    public static void i(String tag, String msg) {
        com.prisazo.core.utils.LogUtils.i(tag, msg);
    }

    /**
     * 打印警告信息
     */
    public static void w(String tag, String msg) {
        com.prisazo.core.utils.LogUtils.w(tag, msg);
    }

    /**
     * 打印彩色堆栈错误日志信息
     */
    public static void e(String tag, Throwable tr) {

        // A null tag prints as "[null]" in the text but is still passed as null to the core
        // logger.
        StringBuilder request = new StringBuilder(tag == null ? "[null]" : tag).append("\n");
        request.append("[#ff00ff]").append(tr.getLocalizedMessage()).append("[]");
        // One line per frame, as class.method:line, with the line number in its own color span.
        for (StackTraceElement p : tr.getStackTrace()) {
            request.append("\n      [#fc2929]at ").append(p.getClassName()).append(".").append(p.getMethodName()).append(":[][#8493ff]").append(p.getLineNumber()).append("[]");
        }

        com.prisazo.core.utils.LogUtils.e(tag, request.toString());
    }

    public interface ErrorReporter {

    }
}
