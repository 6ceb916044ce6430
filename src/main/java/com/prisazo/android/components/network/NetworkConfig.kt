/*
 * Holds the settings for the network client: base URL, default headers and query params, the
 * OkHttpClient, and logging. Builder starts from an existing config, or default() when none is
 * given, and copies its values into mutable fields. Chained setters change those fields, and
 * build() produces a new config whose maps are snapshots. Header and param setters merge into what
 * is already there, and the clear functions empty the maps first.
 */
package com.prisazo.android.components.network

import okhttp3.OkHttpClient

class NetworkConfig(
    val baseUrl: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
    val okHttpClient: OkHttpClient,
    val loggingEnabled: Boolean,
    val logger: (String) -> Unit,
) {
    /**
     * The constructor is internal, so code outside this module can't create a Builder directly.
     */
    class Builder internal constructor(config: NetworkConfig = default()) {
        var baseUrl: String = config.baseUrl
        var loggingEnabled: Boolean = config.loggingEnabled

        private val headers = config.headers.toMutableMap()
        private val params = config.params.toMutableMap()
        private var okHttpClient: OkHttpClient = config.okHttpClient
        private var logger: (String) -> Unit = config.logger

        fun headers(values: Map<String, String>): Builder {
            // Merges rather than replaces: existing {A:1} plus {A:2, B:3} gives {A:2, B:3}.
            headers.putAll(values)
            return this
        }

        fun header(name: String, value: String): Builder {
            headers[name] = value
            return this
        }

        fun clearHeaders(): Builder {
            headers.clear()
            return this
        }

        fun params(values: Map<String, String>): Builder {
            params.putAll(values)
            return this
        }

        fun param(name: String, value: String): Builder {
            params[name] = value
            return this
        }

        fun clearParams(): Builder {
            params.clear()
            return this
        }

        fun okHttpClient(client: OkHttpClient): Builder {
            okHttpClient = client
            return this
        }

        fun enableLogging(enabled: Boolean = true): Builder {
            loggingEnabled = enabled
            return this
        }

        fun disableLogging(): Builder {
            loggingEnabled = false
            return this
        }

        fun logger(logger: (String) -> Unit): Builder {
            this.logger = logger
            return this
        }

        fun build(): NetworkConfig {
            // toMap copies the maps, so editing the builder after build doesn't change the
            // returned config.
            return NetworkConfig(
                baseUrl = baseUrl,
                headers = headers.toMap(),
                params = params.toMap(),
                okHttpClient = okHttpClient,
                loggingEnabled = loggingEnabled,
                logger = logger,
            )
        }
    }

    companion object {
        /**
         * Each call creates a new OkHttpClient. Logging is off by default, and the default logger
         * prints to standard output.
         */
        internal fun default(): NetworkConfig {
            return NetworkConfig(
                baseUrl = "",
                headers = emptyMap(),
                params = emptyMap(),
                okHttpClient = OkHttpClient(),
                loggingEnabled = false,
                logger = { message -> println(message) },
            )
        }
    }
}
