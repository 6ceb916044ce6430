/*
 * Picks a log tag, turns a value plus an optional throwable into text, and splits long messages
 * into pieces, either by a character count or by a UTF-8 byte budget. Both splitters return a
 * single empty string for empty input. Both keep each surrogate pair together, so every piece is
 * valid text on its own.
 */
package com.prisazo.android.components.logger

internal const val DefaultLogChunkSize = 1000

internal const val AndroidLogMaxUtf8Bytes = 3500

internal fun resolveLogTag(tag: String?, defaultTag: String): String {
    // A null or blank tag falls back to defaultTag, and a blank defaultTag falls back to a fixed
    // literal.
    return tag?.takeIf { it.isNotBlank() } ?: defaultTag.ifBlank { "KmpLogger" }
}

internal fun buildLogChunks(message: String, chunkSize: Int = DefaultLogChunkSize): List<String> {
    // Clamped to 1 so that a zero or negative size still advances the loop.
    val safeChunkSize = chunkSize.coerceAtLeast(1)
    if (message.isEmpty()) return listOf("")

    val chunks = mutableListOf<String>()
    var start = 0
    while (start < message.length) {
        val end = nextChunkEnd(message, start, safeChunkSize)
        chunks += message.substring(start, end)
        start = end
    }
    return chunks
}

internal fun splitForAndroidLog(
    message: String,
    maxBytes: Int = AndroidLogMaxUtf8Bytes
): List<String> {
    // The floor of 4 is the largest UTF-8 size of one code point.
    val safeMaxBytes = maxBytes.coerceAtLeast(4)
    if (message.isEmpty()) return listOf("")

    val chunks = mutableListOf<String>()
    var chunkStart = 0
    var chunkBytes = 0
    var index = 0
    while (index < message.length) {
        val codePoint = Character.codePointAt(message, index)
        val codePointLength = Character.charCount(codePoint)
        val codePointBytes = codePoint.utf8ByteCount()
        // The chunkBytes > 0 guard makes every chunk take at least one code point. With maxBytes
        // 4, "aé€" (1 + 2 + 3 bytes) gives "aé" at 3 bytes, then "€".
        if (chunkBytes > 0 && chunkBytes + codePointBytes > safeMaxBytes) {
            chunks += message.substring(chunkStart, index)
            chunkStart = index
            chunkBytes = 0
        }
        chunkBytes += codePointBytes
        index += codePointLength
    }

    chunks += message.substring(chunkStart)
    return chunks
}

internal fun Any?.toLogText(throwable: Throwable?): String {
    val message = this?.toString() ?: "null"
    // The throwable's toString goes on a new line after the message.
    return throwable?.let { "$message\n$it" } ?: message
}

private fun nextChunkEnd(message: String, start: Int, chunkSize: Int): Int {
    val end = (start + chunkSize).coerceAtMost(message.length)
    if (end == message.length) return end
    val lastChar = message[end - 1]
    val hasSurrogatePair = lastChar.isHighSurrogate() && message[end].isLowSurrogate()
    if (!hasSurrogatePair) return end
    // Backs off one char so the pair starts the next chunk. With chunkSize 3 and "ab😀", end 3
    // splits the pair, so the chunk is "ab". A size-1 chunk grows to 2 instead, so it still
    // advances.
    return if (end - start == 1) end + 1 else end - 1
}

private fun Int.utf8ByteCount(): Int {
    return when {
        this <= 0x7F -> 1
        this <= 0x7FF -> 2
        this <= 0xFFFF -> 3
        else -> 4
    }
}
