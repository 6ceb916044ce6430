/*
 * Deprecated facade that forwards every call to Logger, so both share one configuration and
 * enabled flag. Messages are typed String here. No method takes a per-call enabled value, so
 * Logger's current enabled setting always decides whether anything is printed.
 */
package com.prisazo.android.components.logger

@Deprecated(
    message = "Use Logger for new usage. LoggerComponents remains available for backward compatibility.",
    level = DeprecationLevel.WARNING,
)
object LoggerComponents {
    /**
     * Setting this rebuilds Logger's config through Logger.isEnabled.
     */
    var isEnabled: Boolean
        get() = Logger.isEnabled
        set(value) {
            Logger.isEnabled = value
        }

    fun configure(block: LoggerConfig.Builder.() -> Unit) {
        Logger.configure(block)
    }

    fun v(message: String, tag: String? = null, throwable: Throwable? = null) {
        Logger.log(level = LogLevel.Verbose, message = message, tag = tag, throwable = throwable)
    }

    fun d(message: String, tag: String? = null, throwable: Throwable? = null) {
        Logger.log(level = LogLevel.Debug, message = message, tag = tag, throwable = throwable)
    }

    fun i(message: String, tag: String? = null, throwable: Throwable? = null) {
        Logger.log(level = LogLevel.Info, message = message, tag = tag, throwable = throwable)
    }

    fun w(message: String, tag: String? = null, throwable: Throwable? = null) {
        Logger.log(level = LogLevel.Warn, message = message, tag = tag, throwable = throwable)
    }

    /**
     * Goes through Logger.e rather than Logger.log; either way the record is logged at Error with
     * the throwable.
     */
    fun e(message: String, tag: String? = null, throwable: Throwable? = null) {
        Logger.e(message = message, tag = tag, throwable = throwable)
    }

    fun log(level: LogLevel, message: String, tag: String? = null, throwable: Throwable? = null) {
        Logger.log(level = level, message = message, tag = tag, throwable = throwable)
    }
}
