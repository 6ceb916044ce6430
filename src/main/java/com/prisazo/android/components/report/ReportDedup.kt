/*
 * Rejects an event whose fingerprint was last accepted less than windowMillis ago. Rejected
 * repeats do not refresh the stored time, so with a 2,000 ms window an event is accepted at 0 ms,
 * rejected at 1,500 ms and accepted again at 2,000 ms.
 */
package com.prisazo.android.components.report

class ReportDedup(
    private val windowMillis: Long
) {
    private val lastSeen = LinkedHashMap<String, Long>()

    fun isDuplicate(event: ReportEvent, now: Long): Boolean {
        val key = event.fingerprint()
        val last = lastSeen[key]
        if (last != null && now - last < windowMillis) {
            return true
        }
        lastSeen[key] = now
        // Pruning only runs once the map holds more than 200 keys.
        if (lastSeen.size > MAX_ENTRIES) {
            prune(now)
        }
        return false
    }

    fun clear() {
        lastSeen.clear()
    }

    private fun prune(now: Long) {
        val it = lastSeen.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (now - entry.value >= windowMillis) {
                it.remove()
            }
        }
        // If all entries are still inside the window, keys are dropped in first-insertion order,
        // because writing to an existing key does not move it.
        while (lastSeen.size > MAX_ENTRIES) {
            val firstKey = lastSeen.keys.firstOrNull() ?: break
            lastSeen.remove(firstKey)
        }
    }

    private companion object {
        const val MAX_ENTRIES = 200
    }
}
