/*
 * Buffers report events in memory and sends them in batches through a network sender, dropping
 * duplicates, overflow and failed sends without retry. enqueue fills in a missing event time,
 * checks dedup and the queue cap under one shared lock, then launches a flush on the IO scope once
 * the batch size is reached. start runs a timer loop that flushes whatever is pending, and flush
 * takes a snapshot under the lock but sends it outside the lock. Immediate reports skip the queue
 * only while reporting is enabled; otherwise they fall back to enqueue. The queue cap rises from
 * the configured maximum to 500 once 300 events are pending, and drops back after a flush.
 */
package com.prisazo.android.components.report

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 批量缓冲上报器。
 *
 * 设计要点：
 * - 由定时任务驱动：每隔 [ReportConfig.flushIntervalMillis] 把队列批量发出一次。
 * - 队列满时（达到 [ReportConfig.batchSize]）立即触发一次 flush，避免积压。
 * - 队列最大长度 [ReportConfig.maxQueueSize]，溢出时丢弃新来的事件。
 * - 同一 [ReportEvent.fingerprint] 在 [ReportConfig.dedupWindowMillis] 内只入队一次。
 * - 上报失败也直接丢弃，不缓存、不重试、不卡住后续队列。
 */
class ReportDispatcher(
    private val configProvider: () -> ReportConfig,
    private val userInfoProvider: () -> UserInfo,
    private val endpointProvider: () -> ReportEndpoint?,
    networkSender: ReportSender? = null
) {
    /**
     * Written by start and read by shutdown, possibly on different threads, so it is volatile.
     */
    @Volatile
    private var timerJob: Job? = null

    /**
     * SupervisorJob keeps one failing flush coroutine from cancelling the timer loop or other
     * sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards queue, dedup, currentMaxQueueSize and the shared date formatter.
     */
    private val lock = Any()
    private val queue = ArrayDeque<ReportEvent>()
    /**
     * The dedup window is read once at construction, so later config changes to it have no effect;
     * a negative window is clamped to 0.
     */
    private val dedup = ReportDedup(configProvider().dedupWindowMillis.coerceAtLeast(0L))

    private val eventTimeFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * The cap enqueue checks against; it lies between the normalized base maximum and
     * EXTENDED_MAX_QUEUE_SIZE.
     */
    private var currentMaxQueueSize: Int

    /**
     * If no sender is injected and NetworkSender construction throws, this is null and every later
     * send drops its events.
     */
    private val networkSender: ReportSender? = networkSender ?: runCatching {
        NetworkSender(endpointProvider)
    }.getOrNull()

    init {
        currentMaxQueueSize = normalizedMaxQueueSize(configProvider())
    }

    /**
     * 将事件加入缓冲区。
     * @return true 表示事件已成功入队；false 表示重复被去重或队列已满被丢弃。
     */
    fun enqueue(event: ReportEvent): Boolean {
        return synchronized(lock) {
            val config = configProvider()
            val normalized = normalizeEventTime(event)
            val now = System.currentTimeMillis()

            // Dedup runs before the capacity check, so a duplicate is rejected even when the queue
            // has room.
            if (dedup.isDuplicate(normalized, now)) {
                ReportLog.d("Duplicate event dropped within dedup window: ${normalized.fingerprint()}")
                return false
            }
            // Example: with maxQueueSize 400 and 300 events queued, the cap becomes 500, so events
            // past 400 are still accepted until 500.
            val maxQueueSize = prepareMaxQueueSize(config)
            if (queue.size >= maxQueueSize) {
                ReportLog.w("Report queue is full ($maxQueueSize), event dropped")
                return false
            }

            queue.addLast(normalized)
            expandMaxQueueIfNeeded(config)
            // A batchSize of 0 or less counts as 1, so every accepted event then launches a flush;
            // the launched flush runs after this lock is released.
            if (config.reportingEnabled && queue.size >= config.batchSize.coerceAtLeast(1)) {
                scope.launch { flush() }
            }
            true
        }
    }

    /** 启动定时 flush 协程。 */
    fun start() {
        timerJob = scope.launch {
            while (isActive) {
                // Re-read each cycle so config changes apply on the next wait; intervals under one
                // second are raised to one second.
                val interval = configProvider().flushIntervalMillis.coerceAtLeast(1_000L)
                delay(interval)
                flushIfNeeded()
            }
        }
    }

    fun shutdown() {
        runCatching { timerJob?.cancel() }
        runCatching { scope.cancel() }
    }

    /**
     * 在每次定时 flush 时，即便队列未达到 [ReportConfig.batchSize]，只要有待发事件就直接上报。
     * 开关关闭时队列可能仍有事件，但不应该上报，需要先检查开关。
     */
    private suspend fun flushIfNeeded() {
        if (!configProvider().reportingEnabled) return
        // Only the emptiness check holds the lock; flush takes its own snapshot afterwards.
        val shouldFlush = synchronized(lock) { queue.isNotEmpty() }
        if (shouldFlush) flush()
    }

    /** 立刻把当前队列一次性上报。 */
    suspend fun flush(): Boolean {
        // While disabled, queued events stay in place and are sent by a later flush once reporting
        // is enabled.
        if (!configProvider().reportingEnabled) {
            ReportLog.d("Report sending disabled, flush skipped")
            return false
        }
        val snapshot = synchronized(lock) {
            // Non-local return from the inline synchronized block: an empty queue counts as a
            // successful flush.
            if (queue.isEmpty()) return true
            val copy = queue.toList()
            queue.clear()
            // The queue is empty here, so any expanded cap returns to the base maximum.
            shrinkMaxQueueIfNeeded(configProvider())
            copy
        }
        // Sent outside the lock so enqueue is not blocked during network I/O; on failure this
        // batch is lost.
        return sendPayload(snapshot)
    }

    /**
     * 仅在开关开启且队列达到 [ReportConfig.batchSize] 时异步上报。
     */
    fun flushIfBatchReached() {
        val full = synchronized(lock) {
            val config = configProvider()
            // Returns from flushIfBatchReached itself, so nothing is launched while disabled.
            if (!config.reportingEnabled) return
            queue.size >= config.batchSize.coerceAtLeast(1)
        }
        if (full) scope.launch { flush() }
    }

    /** 立即触发 flush，不影响定时任务。 */
    fun flushNow() {
        scope.launch { flush() }
    }

    /**
     * 跳过队列缓冲，立即把单条事件异步上报。
     */
    fun reportImmediately(event: ReportEvent): Boolean {
        // While disabled the event is only queued and goes out with a later batch or timer flush.
        if (!configProvider().reportingEnabled) return enqueue(event)
        val normalized = prepareEnabledImmediateEvent(event) ?: return false
        // Returns true before the send result is known; only dedup rejection returns false.
        scope.launch { sendPayload(listOf(normalized)) }
        return true
    }

    /**
     * suspend 版 [reportImmediately]。
     * @return 开关开启时：仅当事件通过去重且发送成功返回 true；开关关闭时返回入队结果。
     */
    suspend fun reportImmediatelyAwait(event: ReportEvent): Boolean {
        if (!configProvider().reportingEnabled) return enqueue(event)
        val normalized = prepareEnabledImmediateEvent(event) ?: return false
        return sendPayload(listOf(normalized))
    }

    /**
     * 仅在开关开启时调用：规范化事件时间并检测重复。
     * @return 规范化后的事件；null 表示重复被去重丢弃。
     */
    private fun prepareEnabledImmediateEvent(event: ReportEvent): ReportEvent? {
        return synchronized(lock) {
            val normalized = normalizeEventTime(event)
            val now = System.currentTimeMillis()
            if (dedup.isDuplicate(normalized, now)) {
                ReportLog.d("Duplicate event dropped within dedup window: ${normalized.fingerprint()}")
                null
            } else {
                normalized
            }
        }
    }

    /**
     * Uses the shared SimpleDateFormat, which is not thread-safe, so callers invoke this only
     * while holding lock.
     */
    private fun normalizeEventTime(event: ReportEvent): ReportEvent {
        return if (event.eventTime.isBlank()) {
            event.copy(eventTime = eventTimeFormat.format(Date()))
        } else {
            event
        }
    }

    /**
     * 把事件统一打包后发送到服务器。
     *
     * @return 上报成功返回 true；其他情况返回 false。
     */
    private suspend fun sendPayload(events: List<ReportEvent>): Boolean {
        val sender = networkSender ?: run {
            ReportLog.w("Report network sender unavailable, ${events.size} events dropped")
            return false
        }

        // A payload that fails to serialize is logged and the whole batch is dropped.
        val bodyJson = runCatching {
            ReportPayload(
                userInfoProvider(),
                events
            ).toJson()
        }.getOrElse { e ->
            ReportLog.e("Failed to build report payload", e)
            return false
        }

        // Exceptions thrown by send are turned into false, same as a rejected send.
        val sent = runCatching { sender.send(bodyJson) }.getOrDefault(false)
        if (sent) {
            ReportLog.d("Reported ${events.size} events successfully")
        } else {
            ReportLog.w("Report failed, ${events.size} events dropped without retry")
        }
        return sent
    }

    // ===== 峰值控制 =====

    private fun normalizedMaxQueueSize(config: ReportConfig): Int =
        config.maxQueueSize.coerceIn(1, EXTENDED_MAX_QUEUE_SIZE)

    /**
     * 基础上限不低于 [EXTENDED_MIN_QUEUE_TARGET] 且队列达到 [EXTENDED_MIN_QUEUE_TARGET] 时，
     * 将当前上限升到 [EXTENDED_MAX_QUEUE_SIZE]。
     */
    private fun expandMaxQueueIfNeeded(config: ReportConfig) {
        val baseMax = normalizedMaxQueueSize(config)
        if (baseMax < EXTENDED_MIN_QUEUE_TARGET) return
        // Example: base 400, queue reaches 300, cap 400 becomes 500; a base below 300 never
        // expands.
        if (queue.size >= EXTENDED_MIN_QUEUE_TARGET && currentMaxQueueSize < EXTENDED_MAX_QUEUE_SIZE) {
            currentMaxQueueSize = EXTENDED_MAX_QUEUE_SIZE
            ReportLog.w("Report queue reached $EXTENDED_MIN_QUEUE_TARGET, max queue expanded to $EXTENDED_MAX_QUEUE_SIZE")
        }
    }

    /**
     * 尝试恢复上限：当前上限大于基础上限，且队列已回到 <= [EXTENDED_MIN_QUEUE_TARGET] 时，
     * 恢复为基础上限。
     */
    private fun shrinkMaxQueueIfNeeded(config: ReportConfig) {
        val baseMax = normalizedMaxQueueSize(config)
        // Example: cap 500, base 400, queue back to 300 or fewer, so the cap returns to 400.
        if (currentMaxQueueSize > baseMax && queue.size <= EXTENDED_MIN_QUEUE_TARGET) {
            currentMaxQueueSize = baseMax
            ReportLog.d("Report max queue restored to $baseMax")
        }
    }

    /**
     * 在入队前准备动态最大队列长度：基础上限低于 [EXTENDED_MIN_QUEUE_TARGET] 时直接使用基础上限，
     * 否则按当前队列长度缩容或扩容。
     */
    private fun prepareMaxQueueSize(config: ReportConfig): Int {
        val baseMax = normalizedMaxQueueSize(config)
        // Example: maxQueueSize 100 gives a fixed cap of 100, and 0 or negative gives 1,
        // overriding any earlier expansion.
        if (baseMax < EXTENDED_MIN_QUEUE_TARGET) {
            currentMaxQueueSize = baseMax
            return baseMax
        }
        shrinkMaxQueueIfNeeded(config)
        expandMaxQueueIfNeeded(config)
        return currentMaxQueueSize
    }

    /**
     * These bounds clamp the configured maximum and drive the expand and shrink thresholds.
     */
    private companion object {
        /** 队列上限的绝对最大值。 */
        const val EXTENDED_MAX_QUEUE_SIZE = 500

        /** 触发扩容的门槛，也是缩容时队列长度的上限。 */
        private const val EXTENDED_MIN_QUEUE_TARGET = 300
    }

    /**
     * Reads the cap under the lock so a test sees a value consistent with the queue.
     */
    internal fun currentMaxQueueSizeForTest(): Int = synchronized(lock) { currentMaxQueueSize }
}
