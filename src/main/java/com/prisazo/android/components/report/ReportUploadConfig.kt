package com.prisazo.android.components.report

/**
 * Upload policy returned by the report service.
 */
data class ReportUploadConfig(
    val perNum: Int,
    val spaceSec: Long,
) {
    /**
     * Values below 1 become 1: 0 gives 1000 ms and 30 gives 30000 ms.
     */
    val flushIntervalMillis: Long
        get() = spaceSec.coerceAtLeast(1) * 1000L
}
