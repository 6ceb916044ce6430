/*
 * Acts as a deprecated alias whose every function forwards the same arguments to Network. It
 * therefore shares Network's single client and configuration, and behaves the same. New callers
 * should use Network directly.
 */
package com.prisazo.android.components.network

import okhttp3.RequestBody

@Deprecated("Use Network.")
object NetworkComponents {
    fun configure(block: NetworkConfig.Builder.() -> Unit) {
        Network.configure(block)
    }

    suspend fun get(
        url: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return Network.get(url, headers, params)
    }

    suspend fun delete(
        url: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return Network.delete(url, headers, params)
    }

    suspend fun postJson(
        url: String,
        json: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return Network.postJson(url, json, headers, params)
    }

    /**
     * Keeps Network.postForm's signature, including the required headers argument.
     */
    suspend fun postForm(
        url: String,
        headers: Map<String, String>,
        params: Map<String, String> = emptyMap(),
        form: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return Network.postForm(url, headers, params, form)
    }

    suspend fun putJson(
        url: String,
        json: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
    ): NetworkResponse {
        return Network.putJson(url, json, headers, params)
    }

    suspend fun request(
        method: HttpMethod,
        url: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
        body: RequestBody? = null,
    ): NetworkResponse {
        return Network.request(method, url, headers, params, body)
    }
}
