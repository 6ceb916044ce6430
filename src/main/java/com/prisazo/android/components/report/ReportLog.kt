/*
 * Routes component log messages to an external Logger object reached through reflection, dropping
 * them when logging is disabled or that object cannot be bound. The bridge is resolved lazily on
 * first use; if resolution fails it stays null, so every later call is a no-op. Each forwarded
 * call is wrapped in runCatching so a logging failure never reaches the caller.
 */
package com.prisazo.android.components.report

import java.lang.reflect.Method

/**
 * 上报组件内部日志工具。
 *
 * 利用反射桥接调用 `Logger`。
 */
internal object ReportLog {
    const val TAG = "Report"
    private const val NETWORK_TAG = "ReportNetwork"

    /**
     * Checked before the bridge, so while logging is disabled the reflective lookup is not
     * attempted.
     */
    @Volatile
    var enabled: Boolean = false

    fun d(message: String) {
        if (!enabled) return
        val loggerBridge = bridge ?: return
        runCatching { loggerBridge.d(message) }
    }

    fun w(message: String) {
        if (!enabled) return
        val loggerBridge = bridge ?: return
        runCatching { loggerBridge.w(message) }
    }

    fun e(
        message: String,
        tr: Throwable? = null,
    ) {
        if (!enabled) return
        val loggerBridge = bridge ?: return
        runCatching { loggerBridge.e(message, tr) }
    }

    /**
     * Sent at debug level under the separate network tag instead of TAG.
     */
    fun network(message: String) {
        if (!enabled) return
        val loggerBridge = bridge ?: return
        runCatching { loggerBridge.d(message, NETWORK_TAG) }
    }

    /**
     * lazy runs the lookup once; a failure is stored as null and not retried.
     */
    private val bridge by
        lazy {
            runCatching { LoggerBridge() }.getOrNull()
        }

    /**
     * Construction throws if the class, its INSTANCE field or any of the three methods with
     * exactly these parameter types is missing, and the lazy block turns that into null.
     */
    private class LoggerBridge {
        private val loggerClass: Class<*> = Class.forName(LOGGER_CLASS_NAME)
        private val instance: Any = loggerClass.getField("INSTANCE").get(null) as Any
        private val dMethod: Method =
            loggerClass.getMethod(
                "d",
                Any::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
            )
        private val wMethod: Method =
            loggerClass.getMethod(
                "w",
                Any::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
            )
        private val eMethod: Method =
            loggerClass.getMethod(
                "e",
                Any::class.java,
                String::class.java,
                Throwable::class.java,
                Boolean::class.javaObjectType,
            )

        fun d(message: String) {
            dMethod.invoke(instance, message, TAG, true)
        }

        fun d(
            message: String,
            tag: String,
        ) {
            dMethod.invoke(instance, message, tag, true)
        }

        fun w(message: String) {
            wMethod.invoke(instance, message, TAG, true)
        }

        fun e(
            message: String,
            tr: Throwable?,
        ) {
            if (tr != null) {
                eMethod.invoke(instance, message, TAG, tr, true)
            } else {
                eMethod.invoke(instance, message, TAG, null, true)
            }
        }

        private companion object {
            const val LOGGER_CLASS_NAME = "com.prisazo.android.components.logger.Logger"
        }
    }
}
