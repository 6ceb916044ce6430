/*
 * Builds the report JSON by joining the user's toJson output and each event's toJson output, so
 * the result is only valid JSON when those outputs are.
 */
package com.prisazo.android.components.report

/**
 * JSON payload sent by the report SDK.
 *
 * Wire format: `{"user":UserInfo,"data":ReportEvent[]}`.
 */
class ReportPayload internal constructor(
    private val user: UserInfo,
    private val events: List<ReportEvent>,
) {
    internal fun toJson(): String {
        return buildString {
            append("{\"user\":")
            append(user.toJson())
            append(",\"data\":[")
            // A comma goes before every event except the first, so an empty list gives "data":[].
            events.forEachIndexed { index, event ->
                if (index > 0) append(',')
                append(event.toJson())
            }
            append("]}")
        }
    }
}
