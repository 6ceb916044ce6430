package com.prisazo.android.components.report

/**
 * 应用级生命周期回调
 */
interface ReportAppLifecycleListener {
    /** 应用启动 */
    fun onAppLaunch() {}

    /** 应用退出/切换到后台 */
    fun onAppBackground() {}

    /** 应用进入前台 */
    fun onAppForeground() {}

    /**
     * 应用退出/切换到后台，带退到后台时间
     * 默认实现会调用 [onAppBackground]，可直接覆盖本方法以拿到具体时间
     */
    fun onAppBackground(time: Long) {
        // Implementations overriding only the no-argument callbacks are still notified when the
        // timed variants are invoked.
        onAppBackground()
    }

    /**
     * 应用进入前台，带切回时间
     * 默认实现会调用 [onAppForeground]
     */
    fun onAppForeground(time: Long) {
        onAppForeground()
    }

}
