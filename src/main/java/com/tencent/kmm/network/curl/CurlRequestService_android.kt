/*
 * Android actual for getCurlRequestService; it always returns the one shared
 * CurlRequestServiceAndroid object.
 */
package com.tencent.kmm.network.curl

internal actual fun getCurlRequestService(): ICurlRequestService = CurlRequestServiceAndroid
