/*
 * Fields shared by every transport response, each starting with a default value.
 */
package com.tencent.kmm.network.export

/**
 * Each instance gets its own elapseStatis object. The header default is a mutable map, but it is
 * exposed as a read-only Map.
 */
open class VBTransportBaseResponse {

    /** 错误码 */
    var errorCode: Int = 0

    /** 错误信息 */
    var errorMessage: String = ""

    /** 响应头 */
    var header: Map< String,  List<String > > = mutableMapOf()

    /** 网络请求耗时统计 */
    var elapseStatis: VBTransportElapseStatistics =
        VBTransportElapseStatistics()

    /** 下行服务器IP [非标字段]*/
    var serverIP = ""

    /** 下行服务器Port [非标字段]*/
    var serverPort = ""
}
