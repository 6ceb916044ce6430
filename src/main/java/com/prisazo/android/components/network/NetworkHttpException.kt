/*
 * Thrown with a NetworkResponse attached; its message reads "HTTP <code>: <message>".
 */
package com.prisazo.android.components.network

class NetworkHttpException(
    val response: NetworkResponse,
) : RuntimeException("HTTP ${response.code}: ${response.message}")
