package com.prisazo.android.components.report

/**
 * Names equal after trimming collide; mapKeys keeps the later entry's value.
 */
internal object ReportHeaders {
    // Trims header names and drops those left blank.
    fun normalize(headers: Map<String, String>): Map<String, String> =
        headers.mapKeys { (key, _) -> key.trim() }
            .filterKeys { key -> key.isNotBlank() }
}
