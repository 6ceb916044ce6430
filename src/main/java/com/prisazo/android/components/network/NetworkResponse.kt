/*
 * Holds a completed response with its body as text; only codes 200–299 count as success.
 */
package com.prisazo.android.components.network

data class NetworkResponse(
    val code: Int,
    val message: String,
    val body: String,
    val headers: Map<String, List<String>>,
    val requestUrl: String,
) {
    val isSuccessful: Boolean
        get() = code in 200..299

    fun header(name: String): String? {
        // Lookup uses the exact key and returns the first value, or null if the header is absent.
        return headers[name]?.firstOrNull()
    }

    fun bodyOrThrow(): String {
        if (isSuccessful) return body
        throw NetworkHttpException(this)
    }
}
