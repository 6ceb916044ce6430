/*
 * Lists the HTTP verbs that the request functions accept.
 */
package com.prisazo.android.components.network

enum class HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
}
