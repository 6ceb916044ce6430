/*
 * Android implementation of ICurlRequestService, declared as a Kotlin object. Every caller of
 * getCurlRequestService therefore gets this one instance, which is created on first access. Each
 * send method takes a request, a callback typed to the matching response, and a log tag, and
 * returns Unit.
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

internal object CurlRequestServiceAndroid: ICurlRequestService {

    /**
     * Any outcome reaches the caller only through the callback parameter, because the method
     * returns Unit.
     */
    override fun sendStringRequest(
        kmmStringRequest: VBTransportStringRequest,
        kmmStringResponseCallback: (VBTransportStringResponse) -> Unit,
        logTag: String,
    ) {
        TODO("Not yet implemented")
    }

    override fun sendBytesRequest(
        kmmBytesRequest: VBTransportBytesRequest,
        kmmBytesResponseCallback: (VBTransportBytesResponse) -> Unit,
        logTag: String,
    ) {
        TODO("Not yet implemented")
    }

    override fun get(
        kmmGetRequest: VBTransportGetRequest,
        kmmGetResponseCallback: (VBTransportGetResponse) -> Unit,
        logTag: String
    ) {
        TODO("Not yet implemented")
    }

    override fun post(
        kmmPostRequest: VBTransportPostRequest,
        kmmPostResponseCallback: (VBTransportPostResponse) -> Unit,
        logTag: String
    ) {
        TODO("Not yet implemented")
    }

    /**
     * The request is named only by its Int id.
     */
    override fun cancel(requestId: Int) {
        TODO("Not yet implemented")
    }

    override fun initNativeCurlLog(log: IVBPBLog) {

    }
}
