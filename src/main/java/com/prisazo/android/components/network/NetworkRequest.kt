/*
 * Describes one HTTP call; params and headers default to empty maps, and body defaults to null.
 */
package com.prisazo.android.components.network

import okhttp3.RequestBody

data class NetworkRequest(
    val method: HttpMethod,
    val url: String,
    val params: Map<String, String> = emptyMap(),
    val headers: Map<String, String> = emptyMap(),
    val body: RequestBody? = null,
)
