/*
 * Immutable logging settings, plus a Builder that starts from an existing config, lets callers
 * change fields and builds a new config. tag and maxChunkLength are aliases for defaultTag and
 * chunkSize.
 */
package com.prisazo.android.components.logger

class LoggerConfig(
    val enabled: Boolean,
    val defaultTag: String,
    val chunkSize: Int,
    val printer: LogPrinter,
) {
    class Builder(config: LoggerConfig = default()) {
        var enabled: Boolean = config.enabled
        var defaultTag: String = config.defaultTag
        var chunkSize: Int = config.chunkSize
        /**
         * Private, so the printer can only be changed through printer().
         */
        private var printer: LogPrinter = config.printer

        var tag: String
            get() = defaultTag
            set(value) {
                defaultTag = value
            }

        var maxChunkLength: Int
            get() = chunkSize
            set(value) {
                chunkSize = value
            }

        fun enable(enabled: Boolean = true): Builder = apply {
            this.enabled = enabled
        }

        fun disable(): Builder = apply {
            enabled = false
        }

        fun tag(tag: String): Builder = apply {
            defaultTag = tag
        }

        fun printer(printer: LogPrinter): Builder = apply {
            this.printer = printer
        }

        /**
         * Normalizes on build: a blank tag becomes DEFAULT_TAG, and a chunk size of 0 or -5
         * becomes 1, so chunking always gets a positive size.
         */
        fun build(): LoggerConfig = LoggerConfig(
            enabled = enabled,
            defaultTag = defaultTag.ifBlank { DEFAULT_TAG },
            chunkSize = chunkSize.coerceAtLeast(1),
            printer = printer,
        )
    }

    companion object {
        const val DEFAULT_TAG: String = "KmpLogger"
        const val DEFAULT_CHUNK_SIZE: Int = 1000

        /**
         * Starting config: enabled, DEFAULT_TAG, chunk size 1000 and the Android printer.
         */
        internal fun default(): LoggerConfig = LoggerConfig(
            enabled = true,
            defaultTag = DEFAULT_TAG,
            chunkSize = DEFAULT_CHUNK_SIZE,
            printer = AndroidLogPrinter,
        )
    }
}
