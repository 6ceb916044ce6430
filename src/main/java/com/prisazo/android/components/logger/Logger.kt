/*
 * Global logging entry point that holds one immutable LoggerConfig in a volatile field. log checks
 * whether logging is on, converts the message and throwable to text, and splits that text by
 * chunkSize. It then sends each chunk to the printer under the resolved tag and passes null as the
 * throwable. d, e, i, v and w only pick the level.
 */
package com.prisazo.android.components.logger

object Logger {
    @Volatile
    private var config: LoggerConfig = LoggerConfig.default()

    var isEnabled: Boolean
        get() = config.enabled
        set(value) {
            configure { enable(value) }
        }

    /**
     * Seeds a Builder with the current config, so settings the block leaves alone carry over, then
     * swaps in the built config.
     */
    fun configure(block: LoggerConfig.Builder.() -> Unit) {
        val builder = LoggerConfig.Builder(config)
        builder.block()
        config = builder.build()
    }

    fun enable() {
        configure { enabled = true }
    }

    fun disable() {
        configure { enabled = false }
    }

    fun setTag(tag: String) {
        configure { defaultTag = tag }
    }

    fun log(
        level: LogLevel = LogLevel.Debug,
        message: Any?,
        tag: String? = null,
        enabled: Boolean? = null,
        throwable: Throwable? = null,
    ) {
        // Read once, so enablement, chunk size, tag and printer all come from one config even if
        // configure runs meanwhile.
        val current = config
        // A per-call enabled value overrides the global flag in either direction.
        val shouldLog = enabled ?: current.enabled
        if (!shouldLog) {
            return
        }

        val text = message.toLogText(throwable)
        buildLogChunks(text, current.chunkSize).forEach { chunk ->
            current.printer.print(level, resolveLogTag(tag, current.defaultTag), chunk, null)
        }
    }

    fun d(message: Any?, tag: String? = null, enabled: Boolean? = null) {
        log(level = LogLevel.Debug, message = message, tag = tag, enabled = enabled)
    }

    fun e(
        message: Any?,
        tag: String? = null,
        throwable: Throwable? = null,
        enabled: Boolean? = null,
    ) {
        log(level = LogLevel.Error, message = message, tag = tag, enabled = enabled, throwable = throwable)
    }

    fun i(message: Any?, tag: String? = null, enabled: Boolean? = null) {
        log(level = LogLevel.Info, message = message, tag = tag, enabled = enabled)
    }

    fun v(message: Any?, tag: String? = null, enabled: Boolean? = null) {
        log(level = LogLevel.Verbose, message = message, tag = tag, enabled = enabled)
    }

    fun w(message: Any?, tag: String? = null, enabled: Boolean? = null) {
        log(level = LogLevel.Warn, message = message, tag = tag, enabled = enabled)
    }

    internal fun splitMessage(message: String, chunkSize: Int): List<String> = buildLogChunks(message, chunkSize)
}
