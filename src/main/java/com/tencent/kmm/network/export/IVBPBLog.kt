/*
 * Logging callbacks for debug, info and error levels; the error throwable defaults to null.
 */
package com.tencent.kmm.network.export

interface IVBPBLog {

    fun d(tag: String?, msg: String?)

    fun i(tag: String?, msg: String?)

    fun e(tag: String?, msg: String?, e: Throwable? = null)
}
