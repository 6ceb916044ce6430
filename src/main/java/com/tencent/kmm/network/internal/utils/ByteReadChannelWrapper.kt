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
        // Loops until position reaches length, advancing by whatever readAvailable returns each pass;
        // if the channel closes first, the bytes read so far are returned.
        while (position <length) {
            val read = byteReadChannel.readAvailable(result, position, (length - position).toInt())
            if (read < 0) return result.copyOf(position)
            position += read
        }
        return result
    }

    suspend fun readBytes(length: Long): ByteArray {
        if (byteReadChannel !is ByteReadChannel) return byteArrayOf()

        var size = 0
        val chunks = mutableListOf<ByteArray>()
        // Chunks accumulate until a packet is at its end of input; size totals them for the merged array.
        do {
            val packet: ByteReadPacket = byteReadChannel.readRemaining(length)
            val isEmpty = packet.endOfInput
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

/** Copies the chunks one after another into result (sized to their total). */
private fun mergeFromChunks(result: ByteArray, chunks: List<ByteArray>) {
    var offset = 0
    for (chunk in chunks) {
        chunk.copyInto(result, offset)
        offset += chunk.size
    }
}
