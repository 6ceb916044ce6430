/*
 * Fetches the upload policy by POSTing an empty JSON object to the given URL and parsing the reply
 * with ReportUploadConfigParser. An unavailable Network, a blank URL, a non-success response, an
 * unparseable body or a thrown error each yields null.
 */
package com.prisazo.android.components.report

import com.prisazo.android.components.network.Network
import kotlin.coroutines.cancellation.CancellationException

internal object ReportUploadConfigFetcher {
    private const val EMPTY_JSON_BODY = "{}"

    suspend fun fetch(url: String, headers: Map<String, String>): ReportUploadConfig? {
        if (!isNetworkAvailable()) return null
        val normalizedUrl = url.trim()
        if (normalizedUrl.isBlank()) return null

        return try {
            val response = Network.postJson(
                url = normalizedUrl,
                json = EMPTY_JSON_BODY,
                headers = headers,
            )
            if (!response.isSuccessful) return null
            ReportUploadConfigParser.parse(response.body)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            ReportLog.e("Failed to fetch report upload config", throwable)
            null
        }
    }

    private fun isNetworkAvailable(): Boolean {
        return runCatching {
            // Referring to the Network object forces it to initialize; if that throws, the fetch
            // is skipped.
            Network
            true
        }.getOrDefault(false)
    }
}
