/*
 * Declares the transport contract that shared network code calls, with an expect factory that each
 * platform fills with its own implementation. Every send method returns Unit and hands its
 * response to the callback instead of returning it.
 */
package com.tencent.kmm.network.internal.platform

import com.tencent.kmm.network.export.VBTransportBytesRequest
import com.tencent.kmm.network.export.VBTransportBytesResponse
import com.tencent.kmm.network.export.VBTransportGetRequest
import com.tencent.kmm.network.export.VBTransportGetResponse
import com.tencent.kmm.network.export.VBTransportPostRequest
import com.tencent.kmm.network.export.VBTransportPostResponse
import com.tencent.kmm.network.export.VBTransportStringRequest
import com.tencent.kmm.network.export.VBTransportStringResponse

/**
 * 获取各平台提供的传输服务实现
 */
internal expect fun getIVBTransportService(): IVBTransportService

interface IVBTransportService {

    fun sendStringRequest(request: VBTransportStringRequest, callback: (VBTransportStringResponse) -> Unit)

    fun sendBytesRequest(request: VBTransportBytesRequest, callback: (VBTransportBytesResponse) -> Unit)

    fun get(request: VBTransportGetRequest, callback: (VBTransportGetResponse) -> Unit)

    fun post(request: VBTransportPostRequest, callback: (VBTransportPostResponse) -> Unit)

    /**
     * Cancellation is addressed by an Int task id rather than by a request object, so nothing in
     * this interface ties an id to a particular send call.
     */
    fun cancel(taskId: Int)
}
