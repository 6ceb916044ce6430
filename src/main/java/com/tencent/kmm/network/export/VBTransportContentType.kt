/*
 * Lists payload content kinds, each carrying its MIME type string.
 */
package com.tencent.kmm.network.export

enum class VBTransportContentType(private val description: String) {
    /** JSON */
    JSON
    ("application/json"),

    /** 二进制数据 */
    BYTE("application/octet-stream");

    /**
     * String templates give the MIME string, so "$JSON" yields application/json.
     */
    override fun toString(): String= description
}
