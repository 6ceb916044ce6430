package com.tencent.kmm.network.export

/**
 * [VBTransportGetRequest]
 * [VBTransportPostRequest]
 * [VBTransportStringRequest]
 * [VBTransportBytesRequest]
 * @return requestId
 */
interface IVBPBRequestIdGenerator {

    /**
     * Supplies an integer id for the request types listed above.
     */
    fun getRequestId(): Int
}
