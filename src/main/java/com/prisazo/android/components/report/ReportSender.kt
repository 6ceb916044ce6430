package com.prisazo.android.components.report

/**
 * Sends a fully encoded report payload JSON string.
 *
 * Return `true` only when the payload has been accepted by the report backend.
 */
interface ReportSender {
    /**
     * Suspending, so implementations can do network I/O without blocking the caller.
     */
    suspend fun send(json: String): Boolean
}
