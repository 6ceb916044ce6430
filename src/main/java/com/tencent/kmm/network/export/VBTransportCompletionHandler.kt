/*
 * Names a callback that takes a Boolean getHeader flag and returns nothing.
 */
package com.tencent.kmm.network.export

typealias VBTransportCompletionHandler = (getHeader: Boolean) -> Unit
