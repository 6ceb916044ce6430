/*
 * Gives the platform name as "Android" plus the device's SDK level.
 */
package com.tencent.kmm.network

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
