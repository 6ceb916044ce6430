/*
 * Builds a hello message naming the platform, which is looked up once at construction.
 */
package com.tencent.kmm.network

class Greeting {
    private val platform: Platform = getPlatform()
    fun greet(): String {
        return "Hello, ${platform.name}!"
    }
}
