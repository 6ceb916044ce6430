/*
 * Switches logging on or off for both the Logger and Network components through reflection,
 * reading each Kotlin object's INSTANCE field and calling its methods by name. Each half runs
 * inside its own runCatching, so a missing member or a failing call is silently dropped and the
 * other half still runs.
 */
package com.prisazo.android.components.report

import com.prisazo.android.components.logger.Logger
import com.prisazo.android.components.network.Network

internal object ReportLogIntegrations {
    private const val LOGGER_CLASS_NAME = "com.prisazo.android.components.logger.Logger"
    private const val NETWORK_CLASS_NAME = "com.prisazo.android.components.network.Network"
    private const val FUNCTION_CLASS_NAME = "kotlin.jvm.functions.Function1"

    fun setEnabled(enabled: Boolean) {
        setLoggerEnabled(enabled)
        setNetworkLoggingEnabled(enabled)
    }

    private fun setLoggerEnabled(enabled: Boolean) {
        runCatching {
            val loggerClass = Logger.javaClass
            // A Kotlin object keeps its singleton in a static INSTANCE field, so get(null) reads
            // it without a receiver.
            val loggerInstance = loggerClass.getField("INSTANCE").get(null)
            val setEnabledMethod = loggerClass.getMethod("setEnabled", Boolean::class.javaPrimitiveType)
            setEnabledMethod.invoke(loggerInstance, enabled)
        }
    }

    private fun setNetworkLoggingEnabled(enabled: Boolean) {
        runCatching {
            val networkClass = Network.javaClass
            val networkInstance = networkClass.getField("INSTANCE").get(null)
            val functionClass = Function1::class.java
            // The first public configure method with exactly one parameter is used; if there is
            // none, this return leaves setNetworkLoggingEnabled without configuring anything,
            // because runCatching is inline.
            val configureMethod = networkClass.methods.firstOrNull { method ->
                method.name == "configure" &&
                    method.parameterTypes.size == 1
            } ?: return
            // The builder is configured reflectively: enable logging and route its output to ReportLog.
            val configureBlock: (Any) -> Unit = { builder ->
                builder.javaClass.getMethod("enableLogging", Boolean::class.javaPrimitiveType)
                    .invoke(builder, enabled)
                val loggerBlock: (String) -> Unit = { message ->
                    ReportLog.network(message)
                }
                builder.javaClass.getMethod("logger", functionClass)
                    .invoke(builder, loggerBlock)
            }
            // The lambda is passed as configure's single argument and works on whatever builder
            // configure hands it.
            configureMethod.invoke(networkInstance, configureBlock)
        }
    }
}
