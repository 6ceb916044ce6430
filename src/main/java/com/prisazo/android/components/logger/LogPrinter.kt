/*
 * Output sink for one log record; as a fun interface, a lambda can implement it.
 */
package com.prisazo.android.components.logger

fun interface LogPrinter {
    fun print(level: LogLevel, tag: String, message: String, throwable: Throwable?)
}
