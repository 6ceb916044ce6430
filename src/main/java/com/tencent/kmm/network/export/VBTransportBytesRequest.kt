/*
 * Request subclass whose payload is raw bytes; data defaults to an empty array.
 */
package com.tencent.kmm.network.export

class VBTransportBytesRequest : VBTransportBaseRequest() {

    /** 二进制数据，全部以Byte Array形式出现 */
    var data: ByteArray = byteArrayOf()
}
