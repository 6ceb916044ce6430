package com.tencent.kmm.network.internal.utils

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.readBytes

class ByteReadChannelWrapper (private val byteReadChannel: Any) {

    suspend fun readAvailable(length: Long): ByteArray {
        // Any receiver that is not a ByteReadChannel yields an empty array rather than an error.
        if (byteReadChannel !is ByteReadChannel) return byteArrayOf()

        val result = ByteArray(length.toInt())
        var position = 0
        // Loops until position reaches length, advancing by whatever x returns each pass.
        while (position <length) position += byteReadChannel.x(result, position, (length - position).toInt())
        return result
    }

    suspend fun readBytes(length: Long): ByteArray {
        if (byteReadChannel !is ByteReadChannel) return byteArrayOf()

        var size = 0
        val chunks = mutableListOf<ByteArray>()
        // Chunks accumulate until z marks a packet empty; size totals them for the merged array.
        do {
            val packet: ByteReadPacket = byteReadChannel.f(length)
            val isEmpty = packet.z()
            if (!isEmpty) {
                val chunk = packet.readBytes()
                chunks += chunk
                size += chunk.size
            }
        } while (!isEmpty)


        val result = ByteArray(size)
        mergeFromChunks(result, chunks)
        return result
    }

}
