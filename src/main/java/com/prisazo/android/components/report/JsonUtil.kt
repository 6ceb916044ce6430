/*
 * Escapes text for use inside JSON string literals and builds quoted name-value pairs; for
 * example, jsonField("a", "x\"y") gives "a":"x\"y" with the inner quote escaped.
 */
package com.prisazo.android.components.report

fun escapeJson(value: String): String {
    val sb = StringBuilder()
    value.forEach { ch ->
        when (ch) {
            '\\' -> sb.append("\\\\")
            '"' -> sb.append("\\\"")
            '\b' -> sb.append("\\b")
            '\u000C' -> sb.append("\\f")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\t' -> sb.append("\\t")
            else -> {
                if (ch.code < 0x20) {
                    sb.append("\\u")
                    sb.append(ch.code.toString(16).padStart(4, '0'))
                } else {
                    sb.append(ch)
                }
            }
        }
    }
    return sb.toString()
}

fun jsonField(name: String, value: String): String {
    return "\"${escapeJson(name)}\":\"${escapeJson(value)}\""
}
