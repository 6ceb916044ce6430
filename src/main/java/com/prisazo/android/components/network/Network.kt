/*
 * Acts as a process-wide facade: each call forwards its arguments unchanged to one NetworkClient
 * held by this object. Because that client is shared, configure changes the settings used by every
 * later request made through here or through the deprecated NetworkComponents. The object keeps no
 * other state.
 */
package com.prisazo.android.components.network

import okhttp3.RequestBody

/**
 * Network entry point that delegates to a shared default [NetworkClient].
 *
 * Call [configure] to set up the shared client.
 */
object Network {
    /**
     * Created once with the object and never replaced; configure changes this instance in place.
     */
    private val defaultClient = NetworkClient()

    fun configure(block: NetworkConfig.Builder.() -> Unit) {
        defaultClient.configure(block)
    }

    suspend fun get(
        url: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return defaultClient.get(url, headers, params)
    }

    suspend fun delete(
        url: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return defaultClient.delete(url, headers, params)
    }

    suspend fun postJson(
        url: String,
        json: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return defaultClient.postJson(url, json, headers, params)
    }

    /**
     * Unlike the other calls, headers has no default here, so callers must pass it, even as an
     * empty map.
     */
    suspend fun postForm(
        url: String,
        headers: Map<String, String>,
        params: Map<String, String> = emptyMap(),
        form: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return defaultClient.postForm(url, headers, params, form)
    }

    suspend fun putJson(
        url: String,
        json: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return defaultClient.putJson(url, json, headers, params)
    }

    /**
     * This is the general form for any HttpMethod. The body is optional and is passed on as given.
     */
    suspend fun request(
        method: HttpMethod,
        url: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
        body: RequestBody? = null,
    ): NetworkResponse {
        return defaultClient.request(method, url, headers, params, body)
    }
}
