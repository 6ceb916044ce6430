/*
 * Binds the platform factory to the AndroidTransportImpl singleton, and keeps a coroutine scope on
 * the IO dispatcher plus a map from Int task id to Job.
 */
package com.tencent.kmm.network.internal.platform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal actual fun getIVBTransportService(): IVBTransportService = AndroidTransportImpl  // 直接使用单例

internal val scope = CoroutineScope(Dispatchers.IO)
internal val taskMap = mutableMapOf<Int, Job>()
private const val TAG = "AndroidTransportImpl"
