/*
 * Returns a new AndroidPlatform on each call to getPlatform.
 */
package com.tencent.kmm.network

fun getPlatform(): Platform {
    return AndroidPlatform()
}
