/*
 * Tracks whether the app as a whole is in the foreground by counting started activities, and tells
 * registered listeners about launch, foreground and background changes with durations in whole
 * seconds. Activity start and stop callbacks update the count under one lock. A start that takes
 * the count from zero yields a Launch event the first time and a Foreground event after that. A
 * stop that takes it to zero schedules a delayed background check on an IO coroutine, and a
 * background event that goes through is followed by the flush callback. The state change and a
 * snapshot of listeners are built inside the lock, and the listeners are called only after the
 * lock is released.
 */
package com.prisazo.android.components.report

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * App 级别生命周期计时与事件监听器。
 */
internal class ReportLifecycleManager(
    private val flushCallback: () -> Unit,
) {
    private val lock = Any()
    /**
     * SupervisorJob keeps one failed delayed check from cancelling the scope, so later checks can
     * still be launched.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val listeners = mutableSetOf<ReportAppLifecycleListener>()

    @Volatile
    private var appInForeground = false

    @Volatile
    private var appLaunched = false

    @Volatile
    private var startedActivities = 0

    /**
     * Generation counter for pending background checks: each activity start and each schedule
     * bumps it, and a delayed check acts only if the value it captured is still current.
     */
    @Volatile
    private var backgroundDispatchToken = 0

    /**
     * Elapsed-clock start of the current foreground session, reset on launch and on every return
     * to foreground; 0 means unset, which durationSeconds turns into a zero duration.
     */
    @Volatile
    private var sessionStartElapsedMillis = 0L

    @Volatile
    private var sessionStartTimestampMillis = 0L

    @Volatile
    private var backgroundStartElapsedMillis = 0L

    /**
     * Wall-clock time of the latest session start, not only the first launch; 0 before any launch.
     */
    val launchTimestampMillis: Long
        get() = sessionStartTimestampMillis

    fun addListener(listener: ReportAppLifecycleListener) {
        synchronized(lock) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ReportAppLifecycleListener) {
        synchronized(lock) {
            listeners.remove(listener)
        }
    }

    fun clearListeners() {
        synchronized(lock) {
            listeners.clear()
        }
    }

    fun onActivityStarted(
        nowElapsed: Long = nowElapsedMillis(),
        nowTimestamp: Long = nowTimestampMillis(),
    ) {
        val dispatch =
            synchronized(lock) {
                // Bumped on every start, even when the app is already foreground, so a background
                // check scheduled by an earlier stop is voided if an activity starts within the
                // delay.
                backgroundDispatchToken++
                startedActivities += 1
                // If the delayed check has not run yet, appInForeground is still true, so a stop
                // followed quickly by a start fires no event at all.
                if (startedActivities == 1 && !appInForeground) {
                    appInForeground = true
                    handleAppForegroundLocked(nowElapsed, nowTimestamp)
                } else {
                    null
                }
            }
        dispatch?.dispatch()
    }

    fun onActivityStopped() {
        val shouldScheduleDispatch =
            synchronized(lock) {
                // A stop with no counted start would push the count negative, so it is clamped to
                // 0 and no background check is scheduled.
                if (startedActivities <= 0) {
                    startedActivities = 0
                    ReportLog.d("Activity stopped before a counted start, background dispatch ignored")
                    return@synchronized false
                }
                startedActivities = (startedActivities - 1).coerceAtLeast(0)
                startedActivities == 0
            }
        if (shouldScheduleDispatch) scheduleBackgroundDispatch()
    }

    fun simulateActivityStoppedForTest() {
        onActivityStopped()
    }

    fun simulateAppForegroundForTest(
        nowElapsed: Long,
        nowTimestamp: Long = nowElapsed,
    ) {
        val dispatch =
            synchronized(lock) {
                handleAppForegroundLocked(nowElapsed, nowTimestamp)
            }
        dispatch.dispatch()
    }

    fun simulateAppBackgroundForTest(nowElapsed: Long) {
        val dispatch =
            synchronized(lock) {
                handleAppBackgroundLocked(nowElapsed)
            }
        dispatch.dispatch()
    }

    /**
     * Clears all session state so the handling below is treated as a first launch and fires
     * Launch.
     */
    fun simulateAppLaunchForTest(
        nowElapsed: Long,
        nowTimestamp: Long = nowElapsed,
    ) {
        val dispatch =
            synchronized(lock) {
                appLaunched = false
                appInForeground = true
                startedActivities = 0
                backgroundDispatchToken = 0
                sessionStartElapsedMillis = 0L
                sessionStartTimestampMillis = 0L
                backgroundStartElapsedMillis = 0L
                handleAppForegroundLocked(nowElapsed, nowTimestamp)
            }
        dispatch.dispatch()
    }

    fun simulateAppForegroundForTest() {
        val listeners = synchronized(lock) { listenerSnapshotLocked() }
        LifecycleDispatch.Foreground(0L, listeners).dispatch()
    }

    fun simulateAppBackgroundForTest() {
        val listeners = synchronized(lock) { listenerSnapshotLocked() }
        LifecycleDispatch.Background(0L, listeners).dispatch()
    }

    /**
     * Measured from the latest foreground session start, so each return to foreground restarts it.
     */
    fun getLaunchToExitDurationSeconds(): Long = foregroundDurationSeconds(nowElapsedMillis())

    fun foregroundDurationSecondsForTest(nowElapsed: Long): Long = foregroundDurationSeconds(nowElapsed)

    /**
     * Caller must hold the lock. Example: background began at 10_000 ms elapsed and the app
     * returns at 25_500 ms, so Foreground carries (25_500 - 10_000) / 1_000 = 15 seconds.
     */
    private fun handleAppForegroundLocked(
        nowElapsed: Long,
        nowTimestamp: Long,
    ): LifecycleDispatch =
        if (!appLaunched) {
            appLaunched = true
            sessionStartElapsedMillis = nowElapsed
            sessionStartTimestampMillis = nowTimestamp
            backgroundStartElapsedMillis = 0L
            LifecycleDispatch.Launch(listenerSnapshotLocked())
        } else {
            val backgroundDurationSeconds =
                durationSeconds(backgroundStartElapsedMillis, nowElapsed)
            sessionStartElapsedMillis = nowElapsed
            sessionStartTimestampMillis = nowTimestamp
            backgroundStartElapsedMillis = 0L
            LifecycleDispatch.Foreground(backgroundDurationSeconds, listenerSnapshotLocked())
        }

    private fun handleAppBackgroundLocked(nowElapsed: Long): LifecycleDispatch {
        val foregroundDurationSeconds = foregroundDurationSeconds(nowElapsed)
        backgroundStartElapsedMillis = nowElapsed
        return LifecycleDispatch.Background(foregroundDurationSeconds, listenerSnapshotLocked())
    }

    /**
     * The event is dropped if the token changed (a start or newer schedule happened during the
     * delay), an activity is running, or background was already reported; flushCallback runs only
     * when the event is sent.
     */
    private fun dispatchAppBackgroundIfNeeded(
        token: Int,
        nowElapsed: Long,
    ) {
        val dispatch =
            synchronized(lock) {
                if (token != backgroundDispatchToken || startedActivities != 0 || !appInForeground) {
                    return@synchronized null
                }
                appInForeground = false
                handleAppBackgroundLocked(nowElapsed)
            }
        dispatch?.dispatch()
        if (dispatch != null) {
            flushCallback()
        }
    }

    // 延迟派发后台事件；期间若有 Activity 启动，令牌变化使本次派发失效
    private fun scheduleBackgroundDispatch() {
        val token =
            synchronized(lock) {
                backgroundDispatchToken += 1
                backgroundDispatchToken
            }
        scope.launch {
            delay(BACKGROUND_DISPATCH_DELAY_MILLIS)
            dispatchAppBackgroundIfNeeded(token, nowElapsedMillis())
        }
    }

    private fun foregroundDurationSeconds(nowElapsed: Long): Long {
        return durationSeconds(sessionStartElapsedMillis, nowElapsed)
    }

    private fun listenerSnapshotLocked(): List<ReportAppLifecycleListener> = listeners.toList()

    /**
     * Falls back to System.nanoTime in milliseconds when SystemClock throws.
     */
    private fun nowElapsedMillis(): Long =
        try {
            SystemClock.elapsedRealtime()
        } catch (_: Throwable) {
            System.nanoTime() / 1_000_000L
        }

    private fun nowTimestampMillis(): Long = System.currentTimeMillis()

    /**
     * Truncated whole seconds; 0 when start is not positive or end is not after it. Example: 5_000
     * to 6_999 gives 1.
     */
    private fun durationSeconds(
        startElapsedMillis: Long,
        endElapsedMillis: Long,
    ): Long =
        if (startElapsedMillis > 0 && endElapsedMillis > startElapsedMillis) {
            (endElapsedMillis - startElapsedMillis) / 1_000L
        } else {
            0L
        }

    /**
     * Each subclass holds a listener snapshot taken under the lock; runCatching around each call
     * stops one failing listener from skipping the rest.
     */
    private sealed class LifecycleDispatch(
        protected val listeners: List<ReportAppLifecycleListener>,
    ) {
        abstract fun dispatch()

        class Launch(listeners: List<ReportAppLifecycleListener>) : LifecycleDispatch(listeners) {
            override fun dispatch() {
                ReportLog.d("App launched")
                listeners.forEach { listener ->
                    runCatching { listener.onAppLaunch() }
                }
            }
        }

        class Foreground(
            private val backgroundDurationSeconds: Long,
            listeners: List<ReportAppLifecycleListener>,
        ) : LifecycleDispatch(listeners) {
            override fun dispatch() {
                ReportLog.d("App moved to foreground, backgroundDuration=${backgroundDurationSeconds}s")
                listeners.forEach { listener ->
                    runCatching { listener.onAppForeground(backgroundDurationSeconds) }
                }
            }
        }

        class Background(
            private val foregroundDurationSeconds: Long,
            listeners: List<ReportAppLifecycleListener>,
        ) : LifecycleDispatch(listeners) {
            override fun dispatch() {
                ReportLog.d("App moved to background, foregroundDuration=${foregroundDurationSeconds}s")
                listeners.forEach { listener ->
                    runCatching { listener.onAppBackground(foregroundDurationSeconds) }
                }
            }
        }
    }

    private companion object {
        /**
         * Grace period before reporting background, during which a new activity start voids the
         * check.
         */
        const val BACKGROUND_DISPATCH_DELAY_MILLIS = 700L
    }
}
