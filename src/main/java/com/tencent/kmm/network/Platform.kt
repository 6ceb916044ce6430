/*
 * Declares the single read-only name that platform implementations expose.
 */
package com.tencent.kmm.network

interface Platform {
    val name: String
}
