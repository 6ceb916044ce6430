/*
 * Sends a log record to android.util.Log. The record goes through splitForAndroidLog, and each
 * chunk is written with the Log method matching the level, under the same tag.
 */
package com.prisazo.android.components.logger

import android.util.Log

internal object AndroidLogPrinter : LogPrinter {
    override fun print(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?,
    ) {
        // A non-null throwable is added after a newline using its string form.
        val renderedMessage = if (throwable == null) message else "$message\n$throwable"
        splitForAndroidLog(renderedMessage).forEach { chunk ->
            when (level) {
                LogLevel.Verbose -> Log.v(tag, chunk)
                LogLevel.Debug -> Log.d(tag, chunk)
                LogLevel.Info -> Log.i(tag, chunk)
                LogLevel.Warn -> Log.w(tag, chunk)
                LogLevel.Error -> Log.e(tag, chunk)
            }
        }
    }
}
