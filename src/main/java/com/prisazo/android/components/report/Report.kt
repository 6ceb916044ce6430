/*
 * Provides a single process-wide entry point for event reporting. init builds one ReportDispatcher
 * and hands it lambdas that read the current config, userInfo and endpoint on each call, so later
 * setter calls reach the dispatcher without rebuilding it. Setters replace immutable copies under
 * one lock per area, and the fields are volatile so readers can take the latest copy without
 * locking. After init, a background fetch of the upload config may change the batch size and flush
 * interval. Report calls drop events until init has published a dispatcher, and the blocking
 * variants turn timeouts and exceptions into false.
 */
package com.prisazo.android.components.report

import android.content.Context
import com.prisazo.android.components.network.HttpMethod
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

object Report {
    /**
     * Used when no upload config URL has been set, or when a blank one is set.
     */
    const val DEFAULT_UPLOAD_CONFIG_URL = "https://sup.example/bi-api/api/config/get"
    /**
     * Default cap for reportImmediatelyBlocking; callers may pass their own value.
     */
    private const val REPORT_IMMEDIATELY_TIMEOUT_MILLIS = 2_000L
    /**
     * Default cap for reportOnExit, and the fixed cap for flushOnExit.
     */
    private const val FLUSH_ON_EXIT_TIMEOUT_MILLIS = 2_000L

    private val initLock = Any()
    private val userLock = Any()
    private val endpointLock = Any()
    private val configLock = Any()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; only the init-time upload
     * config fetch is launched here.
     */
    private val uploadConfigScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The callback goes through flush(), which does nothing while dispatcher is still null.
     */
    private val lifecycleManager = ReportLifecycleManager { flush() }

    @Volatile
    private var dispatcher: ReportDispatcher? = null

    @Volatile
    private var initialized = false

    /**
     * Remembers setReportEnabled calls made before init so that init's config cannot undo them;
     * null means no call has been made.
     */
    @Volatile
    private var reportEnabledOverride: Boolean? = null

    @Volatile
    internal var config: ReportConfig = ReportConfig()
        private set

    @Volatile
    internal var userInfo: UserInfo = UserInfo()
        private set

    /**
     * Null until setReportEndpoint is called, and currentEndpoint then returns null.
     */
    @Volatile
    private var endpoint: ReportEndpoint? = null

    /**
     * Kept apart from endpoint so headers can change without resetting the URL; both are merged in
     * currentEndpoint.
     */
    @Volatile
    private var reportHeaders: Map<String, String> = emptyMap()

    @Volatile
    private var uploadConfigUrl: String = DEFAULT_UPLOAD_CONFIG_URL

    val launchTimestampMillis: Long
        get() = lifecycleManager.launchTimestampMillis

    val launchToExitDurationSeconds: Long
        get() = lifecycleManager.getLaunchToExitDurationSeconds()

    fun init(context: Context, config: ReportConfig = ReportConfig()) {
        // Any exception is swallowed. If dispatcher start throws, dispatcher and initialized stay
        // unset and init can be retried; if a later step throws, init still counts as done.
        runCatching {
            synchronized(initLock) {
                // A non-local return from init, so repeat calls ignore their context and config.
                if (initialized) return
                this.config = resolveInitialConfig(config, reportEnabledOverride)
                // The lambdas read the fields on every call, so the dispatcher always sees the
                // latest copies.
                val newDispatcher = ReportDispatcher(
                    configProvider = { this.config },
                    userInfoProvider = { userInfo },
                    endpointProvider = { currentEndpoint() }
                )
                // The dispatcher is started before it is published, and initialized is set only
                // after that, so report calls never reach an unstarted dispatcher.
                newDispatcher.start()
                dispatcher = newDispatcher
                initialized = true
                ReportLog.d(
                    "Report initialized: batchSize=${this.config.batchSize}, flushInterval=${this.config.flushIntervalMillis}ms, " +
                        "dedupWindow=${this.config.dedupWindowMillis}ms, maxQueue=${this.config.maxQueueSize}, " +
                        "reportingEnabled=${this.config.reportingEnabled}"
                )
                ReportLifecycleCallbacks.register(context)
                // Only launches the fetch, so init does not wait on the network while it holds
                // initLock.
                fetchUploadConfigOnInit()
            }
        }
    }

    fun isReportEnabled(): Boolean = config.reportingEnabled

    /**
     * The default URL is read at call time. On a null result the config is left unchanged.
     */
    suspend fun fetchUploadConfig(
        url: String = currentUploadConfigUrl(),
        headers: Map<String, String> = emptyMap(),
    ): ReportUploadConfig? {
        val result = ReportUploadConfigFetcher.fetch(url, headers) ?: return null
        applyUploadConfig(result)
        return result
    }

    fun addAppLifecycleListener(listener: ReportAppLifecycleListener) {
        lifecycleManager.addListener(listener)
    }

    fun removeAppLifecycleListener(listener: ReportAppLifecycleListener) {
        lifecycleManager.removeListener(listener)
    }

    fun clearAppLifecycleListeners() {
        lifecycleManager.clearListeners()
    }

    /**
     * Copying under userLock keeps two concurrent setters from losing each other's field.
     */
    fun setUid(uid: String) {
        synchronized(userLock) { userInfo = userInfo.copy(uid = uid) }
    }

    fun setOaid(oaid: String) {
        synchronized(userLock) { userInfo = userInfo.copy(oaid = oaid) }
    }

    fun setAppVersion(appVersion: String) {
        synchronized(userLock) { userInfo = userInfo.copy(appVersion = appVersion) }
    }

    fun setDeviceModel(deviceModel: String) {
        synchronized(userLock) { userInfo = userInfo.copy(deviceModel = deviceModel) }
    }

    fun setDeviceBrand(deviceBrand: String) {
        synchronized(userLock) { userInfo = userInfo.copy(deviceBrand = deviceBrand) }
    }

    fun setOsType(osType: String) {
        synchronized(userLock) { userInfo = userInfo.copy(osType = osType) }
    }

    fun setOsVersion(osVersion: String) {
        synchronized(userLock) { userInfo = userInfo.copy(osVersion = osVersion) }
    }

    fun setNetworkType(networkType: String) {
        synchronized(userLock) { userInfo = userInfo.copy(networkType = networkType) }
    }

    fun setCarrier(carrier: String) {
        synchronized(userLock) { userInfo = userInfo.copy(carrier = carrier) }
    }

    fun setUserId(userId: String) {
        synchronized(userLock) { userInfo = userInfo.copy(userId = userId) }
    }

    fun setDeviceId(deviceId: String) {
        synchronized(userLock) { userInfo = userInfo.copy(deviceId = deviceId) }
    }

    fun setAppProject(appProject: String) {
        synchronized(userLock) { userInfo = userInfo.copy(appProject = appProject) }
    }

    fun setPromotionFlag(promotionFlag: String) {
        synchronized(userLock) { userInfo = userInfo.copy(promotionFlag = promotionFlag) }
    }

    fun setAppItem(appItem: String) {
        synchronized(userLock) { userInfo = userInfo.copy(appItem = appItem) }
    }

    fun setAppName(appName: String) {
        synchronized(userLock) { userInfo = userInfo.copy(appName = appName) }
    }

    fun setUserType(userType: String) {
        synchronized(userLock) { userInfo = userInfo.copy(userType = userType) }
    }

    /**
     * Stores the enum's string value, so it behaves the same as the String overload.
     */
    fun setUserType(userType: ReportUserType) {
        setUserType(userType.value)
    }

    fun setProvince(province: String) {
        synchronized(userLock) { userInfo = userInfo.copy(province = province) }
    }

    fun setCity(city: String) {
        synchronized(userLock) { userInfo = userInfo.copy(city = city) }
    }

    fun setBatchSize(batchSize: Int) {
        // Clamped to at least 1, e.g. 0 becomes 1.
        synchronized(configLock) { config = config.copy(batchSize = batchSize.coerceAtLeast(1)) }
    }

    fun setFlushInterval(intervalMillis: Long) {
        // Clamped to at least one second, e.g. 500 becomes 1000.
        synchronized(configLock) { config = config.copy(flushIntervalMillis = intervalMillis.coerceAtLeast(1_000L)) }
    }

    fun setLogEnabled(enabled: Boolean) {
        ReportLog.enabled = enabled
        ReportLogIntegrations.setEnabled(enabled)
    }

    fun setReportEnabled(enabled: Boolean) {
        // Read before the update so that only a false to true change after init triggers a flush,
        // e.g. disabled then enabled sends queued events, while enabled then enabled only logs.
        val previousEnabled = config.reportingEnabled
        // Written even before init, so resolveInitialConfig applies it when init runs.
        reportEnabledOverride = enabled
        synchronized(configLock) { config = config.copy(reportingEnabled = enabled) }
        if (initialized && !previousEnabled && enabled) {
            ReportLog.d("Report sending enabled, flushing queued events")
            flush()
        } else {
            ReportLog.d("Report sending enabled=$enabled")
        }
    }

    fun setReportEndpoint(
        url: String,
        method: HttpMethod = HttpMethod.POST,
        headers: Map<String, String>? = null,
    ) {
        synchronized(endpointLock) {
            // A null map keeps the existing headers, and a non-null map replaces them all.
            if (headers != null) {
                reportHeaders = normalizeHeaders(headers)
            }
            endpoint = ReportEndpoint(url = url.trim(), method = method)
        }
        ReportLog.d("Report endpoint set: method=${method.name}, url=${url.trim()}")
    }

    fun setReportHeader(name: String, value: String) {
        // Blank names are ignored after trimming; the value is stored as given, and a repeated
        // name replaces the earlier value.
        val headerName = name.trim()
        if (headerName.isBlank()) return
        synchronized(endpointLock) {
            reportHeaders = reportHeaders + (headerName to value)
        }
        ReportLog.d("Report header set: $headerName")
    }

    fun setReportHeaders(headers: Map<String, String>) {
        synchronized(endpointLock) {
            reportHeaders = normalizeHeaders(headers)
        }
        ReportLog.d("Report headers set: count=${reportHeaders.size}")
    }

    fun clearReportHeaders() {
        synchronized(endpointLock) {
            reportHeaders = emptyMap()
        }
        ReportLog.d("Report headers cleared")
    }

    /**
     * 设置“预上报配置下发接口”地址。
     *
     * 传入空白地址时回退为默认地址。
     */
    fun setUploadConfigUrl(url: String) {
        // A single volatile write, so no lock is needed; the change affects later fetches only.
        uploadConfigUrl = normalizeUploadConfigUrl(url)
        ReportLog.d("Report upload config url set: $uploadConfigUrl")
    }

    fun flush() {
        // Does nothing before init.
        dispatcher?.flushNow()
    }

    private fun fetchUploadConfigOnInit() {
        // A failure is only logged, and the config keeps its init values.
        uploadConfigScope.launch {
            val result = fetchUploadConfig()
            if (result == null) {
                ReportLog.d("Report upload config fetch skipped or failed on init")
            }
        }
    }

    /**
     * 仅入队一条事件。
     */
    fun report(event: ReportEvent) {
        // Reading the volatile field once into a local means the null check and the use see the
        // same dispatcher.
        val dispatcher = dispatcher ?: run {
            ReportLog.w("Report not initialized, event dropped")
            return
        }
        dispatcher.enqueue(event)
    }

    fun reportImmediately(event: ReportEvent) {
        val dispatcher = dispatcher ?: run {
            ReportLog.w("Report not initialized, event dropped")
            return
        }
        dispatcher.reportImmediately(event)
    }

    /**
     * Suspends the caller and returns false when init has not run.
     */
    suspend fun reportImmediatelyAwait(event: ReportEvent): Boolean {
        val dispatcher = dispatcher ?: run {
            ReportLog.w("Report not initialized, event dropped")
            return false
        }
        return dispatcher.reportImmediatelyAwait(event)
    }

    /**
     * 阻塞式立即上报。
     *
     * 注意：默认会限制最大等待时间，避免卡死调用线程；超时或发生异常时返回 false。
     */
    fun reportImmediatelyBlocking(
        event: ReportEvent,
        timeoutMillis: Long = REPORT_IMMEDIATELY_TIMEOUT_MILLIS,
    ): Boolean {
        val dispatcher = dispatcher ?: run {
            ReportLog.w("Report not initialized, event dropped")
            return false
        }
        // runBlocking holds the calling thread for up to the timeout; withTimeout throws on
        // expiry, and runCatching turns that into false. Values of 0 or less become 1 ms.
        return runCatching {
            runBlocking {
                withTimeout(timeoutMillis.coerceAtLeast(1L)) {
                    dispatcher.reportImmediatelyAwait(event)
                }
            }
        }.getOrDefault(false)
    }

    /**
     * 阻塞式退出刷新。
     *
     * 返回值：
     * - `true`：立即上报成功且刷新完成
     * - `false`：未初始化、上报或刷新失败、超时或底层发生异常
     */
    fun reportOnExit(
        event: ReportEvent,
        timeoutMillis: Long = FLUSH_ON_EXIT_TIMEOUT_MILLIS,
    ): Boolean {
        val dispatcher = dispatcher ?: run {
            ReportLog.w("Report not initialized, event dropped")
            return false
        }
        // One timeout covers both steps. The flush still runs when the immediate report fails, and
        // true needs both steps to succeed.
        return runCatching {
            runBlocking {
                withTimeout(timeoutMillis.coerceAtLeast(1L)) {
                    val reported = dispatcher.reportImmediatelyAwait(event)
                    val flushed = dispatcher.flush()
                    reported && flushed
                }
            }
        }.getOrDefault(false)
    }

    /**
     * 退出前补刷遗留队列。
     *
     * 使用固定超时保护，避免进程结束时因异常情况无限阻塞。
     */
    fun flushOnExit() {
        // The flush result and any timeout are discarded, and there is no caller-set timeout.
        val dispatcher = dispatcher ?: return
        runCatching {
            runBlocking {
                withTimeout(FLUSH_ON_EXIT_TIMEOUT_MILLIS) {
                    dispatcher.flush()
                }
            }
        }
    }

    /**
     * Forwards activity start and stop to the lifecycle manager, which counts foreground state.
     */
    internal fun onAppActivityStarted() {
        lifecycleManager.onActivityStarted()
    }

    internal fun onAppActivityStopped() {
        lifecycleManager.onActivityStopped()
    }

    /**
     * These test hooks forward to the lifecycle manager with explicit timestamps, so durations can
     * be checked without real activities.
     */
    internal fun simulateAppLaunchForTest(launchTimestampMillis: Long, nowMillis: Long = launchTimestampMillis) {
        lifecycleManager.simulateAppLaunchForTest(launchTimestampMillis, nowMillis)
    }

    internal fun simulateAppForegroundForTest(
        foregroundTimestampMillis: Long,
        nowMillis: Long = foregroundTimestampMillis,
    ) {
        lifecycleManager.simulateAppForegroundForTest(foregroundTimestampMillis, nowMillis)
    }

    internal fun simulateAppBackgroundForTest(nowMillis: Long) {
        lifecycleManager.simulateAppBackgroundForTest(nowMillis)
    }

    internal fun simulateAppForegroundForTest() {
        lifecycleManager.simulateAppForegroundForTest()
    }

    internal fun simulateAppBackgroundForTest() {
        lifecycleManager.simulateAppBackgroundForTest()
    }

    internal fun simulateActivityStoppedForTest() {
        lifecycleManager.simulateActivityStoppedForTest()
    }

    internal fun foregroundDurationSecondsForTest(nowMillis: Long): Long {
        return lifecycleManager.foregroundDurationSecondsForTest(nowMillis)
    }

    internal fun currentUploadConfigUrl(): String = uploadConfigUrl

    /**
     * Attaches the current headers on each call so header changes apply to the next request; with
     * no endpoint set, headers alone give null.
     */
    private fun currentEndpoint(): ReportEndpoint? {
        val current = endpoint ?: return null
        return current.copy(headers = reportHeaders)
    }

    /**
     * Uses the same clamping as the setters, e.g. perNum 0 becomes 1 and an interval of 200
     * becomes 1000.
     */
    private fun applyUploadConfig(result: ReportUploadConfig) {
        val batchSize = result.perNum.coerceAtLeast(1)
        val flushIntervalMillis = result.flushIntervalMillis.coerceAtLeast(1_000L)
        synchronized(configLock) {
            config = config.copy(batchSize = batchSize, flushIntervalMillis = flushIntervalMillis)
        }
        // Has the dispatcher check the queue against the new batch size right away; this does
        // nothing before init.
        dispatcher?.flushIfBatchReached()
        ReportLog.d(
            "Report upload config applied: batchSize=$batchSize, flushInterval=${flushIntervalMillis}ms"
        )
    }

    private fun updateUser(transform: (UserInfo) -> UserInfo) {
        synchronized(userLock) { userInfo = transform(userInfo) }
    }

    private fun normalizeHeaders(headers: Map<String, String>): Map<String, String> {
        return ReportHeaders.normalize(headers)
    }

    internal fun resolveInitialConfig(
        initConfig: ReportConfig,
        reportEnabledOverride: Boolean?,
    ): ReportConfig {
        // A null override keeps initConfig as it is, e.g. an override of false turns off a config
        // that had reporting enabled.
        return reportEnabledOverride?.let { initConfig.copy(reportingEnabled = it) } ?: initConfig
    }

    private fun normalizeUploadConfigUrl(url: String): String {
        // Leading and trailing spaces are removed, and a blank result such as "  " falls back to
        // the default.
        val config = url.trim()
        return config.ifBlank { DEFAULT_UPLOAD_CONFIG_URL }
    }
}
