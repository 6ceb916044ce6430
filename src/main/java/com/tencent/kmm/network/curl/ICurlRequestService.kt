/*
 * Transport contract with four senders (string, bytes, GET and POST), plus cancelling by integer
 * id and installing a logger. Each sender returns Unit and hands its result to a callback whose
 * parameter type matches the request type. The callers' logTag is passed along with the request.
 */
package com.tencent.kmm.network.curl

import com.tencent.kmm.network.export.IVBPBLog
import com.tencent.kmm.network.export.VBTransportBytesRequest
import com.tencent.kmm.network.export.VBTransportBytesResponse
import com.tencent.kmm.network.export.VBTransportGetRequest
import com.tencent.kmm.network.export.VBTransportGetResponse
import com.tencent.kmm.network.export.VBTransportPostRequest
import com.tencent.kmm.network.export.VBTransportPostResponse
import com.tencent.kmm.network.export.VBTransportStringRequest
import com.tencent.kmm.network.export.VBTransportStringResponse

interface ICurlRequestService {
    /**
     * Each sender has this shape: request, then a typed response callback, then logTag.
     */
    fun sendStringRequest(
        kmmStringRequest: VBTransportStringRequest,
        kmmStringResponseCallback: (VBTransportStringResponse) -> Unit,
        logTag: String,
    )

    fun sendBytesRequest(
        kmmBytesRequest: VBTransportBytesRequest,
        kmmBytesResponseCallback: (VBTransportBytesResponse) -> Unit,
        logTag: String,
    )

    fun get(
        kmmGetRequest: VBTransportGetRequest,
        kmmGetResponseCallback: (VBTransportGetResponse) -> Unit,
        logTag: String
    )

    fun post(
        kmmPostRequest: VBTransportPostRequest,
        kmmPostResponseCallback: (VBTransportPostResponse) -> Unit,
        logTag: String
    )

    /**
     * Only the Int id is given, so an implementation must be able to find a request by that
     * number.
     */
    fun cancel(requestId: Int)

    fun initNativeCurlLog(log: IVBPBLog)
}
