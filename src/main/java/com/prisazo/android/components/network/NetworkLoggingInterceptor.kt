/*
 * Logs each OkHttp call around the rest of the chain: request method, URL, headers and body first,
 * then the response status, elapsed time, headers and up to 64 KiB of body. If the call fails, it
 * logs the failure and rethrows it. Every line goes through log, which adds the prefix and passes
 * the text to the injected logger.
 */
package com.prisazo.android.components.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

internal class NetworkLoggingInterceptor(
    private val logger: (String) -> Unit,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startNs = System.nanoTime()

        logSection("REQUEST START")
        log(message = "--> ${request.method} ${request.url}")
        // Each header value gets its own line, so a header sent twice prints twice.
        request.headers.toMultimap().forEach { (name, values) ->
            values.forEach { value ->
                log(message = "Header: $name: $value")
            }
        }
        request.body?.let { body ->
            log(message = "Request body: ${readAsString(body)}")
        }
        logSection("REQUEST END")

        return try {
            val response = chain.proceed(request)
            // Integer division truncates, so 2,900,000 ns logs as 2ms.
            val tookMs = (System.nanoTime() - startNs) / 1_000_000
            // Peeking leaves the original body unconsumed for the caller
            val responseBody = response.peekBody(MAX_LOG_BODY_BYTES).string()

            logSection("RESPONSE START")
            log(
                message = "<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)",
            )
            response.headers.toMultimap().forEach { (name, values) ->
                values.forEach { value ->
                    log(message = "Header: $name: $value")
                }
            }
            // Bodies that are empty, such as on 204, are left out of the log.
            if (responseBody.isNotEmpty()) {
                log(message = "Response body: $responseBody")
            }
            logSection("RESPONSE END")
            response
        } catch (throwable: Throwable) {
            val tookMs = (System.nanoTime() - startNs) / 1_000_000
            logSection("HTTP FAILED")
            log(message = "<-- ${request.url} (${tookMs}ms): ${throwable.message.orEmpty()}")
            // Rethrowing keeps the failure visible to the caller; logging never swallows it.
            throw throwable
        }
    }

    private fun logSection(title: String) {
        log(message = "========== $title ==========")
    }

    private fun log(message: String) {
        logger("$LOG_PREFIX $message")
    }

    private fun readAsString(body: RequestBody): String {
        // If writing the body throws, "<unavailable>" is logged and the request still proceeds.
        return runCatching {
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        }.getOrDefault("<unavailable>")
    }

    private companion object {
        const val LOG_PREFIX = "[Network]"
        /**
         * 64 × 1,024 = 65,536 bytes; longer response bodies are cut at that length in the log.
         */
        const val MAX_LOG_BODY_BYTES = 64 * 1_024L
    }
}
