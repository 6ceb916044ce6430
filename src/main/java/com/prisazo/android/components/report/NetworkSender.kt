/*
 * Sends one serialized report payload over HTTP to an endpoint that is looked up fresh on each
 * call, and reports success as a Boolean instead of throwing. It returns false if the network
 * component is absent, the endpoint is null, the URL is blank, the response fails, or anything is
 * thrown. GET sends the payload as a query parameter named data, while PUT and every other method
 * send it as a JSON body.
 */
package com.prisazo.android.components.report

import com.prisazo.android.components.network.HttpMethod
import com.prisazo.android.components.network.Network
import com.prisazo.android.components.network.NetworkResponse

class NetworkSender(
    private val endpointProvider: () -> ReportEndpoint?
) : ReportSender {

    override suspend fun send(data: String): Boolean {
        if (!isNetworkAvailable()) return false
        val endpoint = endpointProvider() ?: return false
        if (endpoint.url.isBlank()) return false
        return try {
            val response: NetworkResponse = when (endpoint.method) {
                HttpMethod.GET ->
                    Network.get(endpoint.url, headers = endpoint.headers, params = mapOf("data" to data))
                HttpMethod.PUT ->
                    Network.putJson(endpoint.url, data, headers = endpoint.headers)
                else ->
                    Network.postJson(endpoint.url, data, headers = endpoint.headers)
            }
            response.isSuccessful
        } catch (_: Throwable) {
            false
        }
    }

    private companion object {
        @Volatile
        var available: Boolean? = null

        fun isNetworkAvailable(): Boolean {
            // The volatile field is read once, so the null check and the return see the same
            // value; after the first probe the result is reused for the life of the process.
            val cached = available
            if (cached != null) return cached
            // Touching the Network object fails when the network component is not present
            val value = try {
                Network
                true
            } catch (_: Throwable) {
                false
            }
            available = value
            return value
        }
    }
}
