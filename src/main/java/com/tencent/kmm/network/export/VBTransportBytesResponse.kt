/*
 * Bytes response holding its originating request and nullable payload bytes.
 */
package com.tencent.kmm.network.export

class VBTransportBytesResponse : VBTransportBaseResponse() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var request: VBTransportBytesRequest

    /** 二进制数据，全部以Byte Array形式出现 */
    var data: ByteArray? = null
}
