/*
 * Builds and runs HTTP calls. The verb methods only pick the method and body, and request does the
 * shared work: joining the base url, merging configured and per-call params and headers, choosing
 * the client and mapping the response. configure swaps the whole config, and each request reads it
 * once, so a call already running keeps the settings it started with.
 */
package com.prisazo.android.components.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * HTTP client behind [Network]: resolves the url against the configured base url, adds the
 * configured query params and headers to each call's own, and runs the call on okhttp3 in the IO
 * dispatcher. Any status comes back as a [NetworkResponse]; only a transport failure throws.
 */
class NetworkClient(
    private var config: NetworkConfig = NetworkConfig.default(),
) {
    /**
     * The builder starts from the current config, so the block only changes what it sets, and the
     * built result replaces config for later requests.
     */
    fun configure(block: NetworkConfig.Builder.() -> Unit) {
        config = NetworkConfig.Builder(config).apply(block).build()
    }

    suspend fun get(url: String, headers: Map<String, String>, params: Map<String, String>): NetworkResponse =
        request(HttpMethod.GET, url, headers, params, null)

    suspend fun delete(url: String, headers: Map<String, String>, params: Map<String, String>): NetworkResponse =
        request(HttpMethod.DELETE, url, headers, params, null)

    suspend fun postJson(
        url: String,
        json: String,
        headers: Map<String, String>,
        params: Map<String, String>,
    ): NetworkResponse = request(HttpMethod.POST, url, headers, params, json.toRequestBody(JSON))

    suspend fun putJson(
        url: String,
        json: String,
        headers: Map<String, String>,
        params: Map<String, String>,
    ): NetworkResponse = request(HttpMethod.PUT, url, headers, params, json.toRequestBody(JSON))

    suspend fun postForm(
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>,
        form: Map<String, String>,
    ): NetworkResponse {
        // An empty form map still yields a FormBody, so the POST sends the form content type with
        // an empty body.
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        return request(HttpMethod.POST, url, headers, params, body)
    }

    suspend fun request(
        method: HttpMethod,
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: RequestBody?,
    ): NetworkResponse = withContext(Dispatchers.IO) {
        // Read once so url, headers and client come from the same settings even if configure runs
        // meanwhile.
        val current = config
        // On a key clash the per-call value wins, because the right-hand map of + overrides the
        // left; a resolved url okhttp cannot parse makes toHttpUrl throw.
        val httpUrl = resolve(current.baseUrl, url).toHttpUrl().newBuilder().apply {
            (current.params + params).forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        val request = Request.Builder().url(httpUrl).apply {
            (current.headers + headers).forEach { (k, v) -> header(k, v) }
            // okhttp rejects a null body for POST and PUT, so only GET and DELETE go without one,
            // and other methods with no body get an empty one.
            val payload = body ?: if (method == HttpMethod.GET || method == HttpMethod.DELETE) null else ByteArray(0).toRequestBody(null)
            method(method.name, payload)
        }.build()
        // With logging on, a derived client is built for each call; it shares the base client's
        // pool and dispatcher and appends the logging interceptor.
        val client = if (current.loggingEnabled) {
            current.okHttpClient.newBuilder().addInterceptor(NetworkLoggingInterceptor(current.logger)).build()
        } else {
            current.okHttpClient
        }
        // execute blocks the thread, which is why the block runs on Dispatchers.IO; use closes the
        // response after the body is read, and a missing body becomes an empty string.
        client.newCall(request).execute().use { response ->
            NetworkResponse(
                code = response.code,
                message = response.message,
                body = response.body?.string().orEmpty(),
                headers = response.headers.toMultimap(),
                requestUrl = request.url.toString(),
            )
        }
    }

    private fun resolve(baseUrl: String, url: String): String {
        if (baseUrl.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) return url
        return baseUrl.trimEnd('/') + "/" + url.trimStart('/')
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
