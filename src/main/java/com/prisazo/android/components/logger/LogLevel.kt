/*
 * Severity levels; AndroidLogPrinter maps each one to a Log method.
 */
package com.prisazo.android.components.logger

enum class LogLevel {
    Verbose,
    Debug,
    Info,
    Warn,
    Error,
}
