/*
 * Holds the reporting settings and their defaults: 10 for batch size, 30,000 ms for the flush
 * interval, 2,000 ms for the dedup window and 300 for the maximum queue size, with reporting
 * enabled.
 */
package com.prisazo.android.components.report

data class ReportConfig(
    val batchSize: Int = DEFAULT_BATCH_SIZE,
    val flushIntervalMillis: Long = DEFAULT_FLUSH_INTERVAL_MILLIS,
    val dedupWindowMillis: Long = DEFAULT_DEDUP_WINDOW_MILLIS,
    val maxQueueSize: Int = DEFAULT_MAX_QUEUE_SIZE,
    val reportingEnabled: Boolean = true
) {
    companion object {
        const val DEFAULT_BATCH_SIZE = 10
        const val DEFAULT_FLUSH_INTERVAL_MILLIS = 30_000L
        const val DEFAULT_DEDUP_WINDOW_MILLIS = 2_000L
        const val DEFAULT_MAX_QUEUE_SIZE = 300
    }
}
