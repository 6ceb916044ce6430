/*
 * Pulls integer fields out of the config response with regular expressions instead of a JSON
 * parser, taking the first match of each key anywhere in the text.
 */
package com.prisazo.android.components.report

internal object ReportUploadConfigParser {
    private const val SUCCESS_CODE = 200L

    fun parse(json: String): ReportUploadConfig? {
        val code = findLong(json, "code")
        // A missing code is accepted; only a code that is present and not 200 rejects the body.
        if (code != null && code != SUCCESS_CODE) return null

        val perNum = findLong(json, "perNum") ?: return null
        val spaceSec = findLong(json, "spaceSec") ?: return null
        // perNum must be at least 1 and fit an Int, so 0 or 3000000000 gives null; spaceSec must
        // be positive.
        if (perNum !in 1..Int.MAX_VALUE.toLong() || spaceSec <= 0) return null
        return ReportUploadConfig(
            perNum = perNum.toInt(),
            spaceSec = spaceSec,
        )
    }

    private fun findLong(json: String, key: String): Long? {
        // The key is escaped so it matches literally, and only an optional minus sign plus digits
        // is captured, so "perNum":"5" or 2.5 gives no usable value.
        val patternText = "\"" + Regex.escape(key) + "\"\\s*:\\s*(-?\\d+)"
        return Regex(patternText).find(json)
            ?.groupValues
            ?.getOrNull(1)
            ?.toLongOrNull()
    }
}
