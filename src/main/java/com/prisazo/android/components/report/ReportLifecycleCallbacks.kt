/*
 * Registers this callbacks object on the Application and forwards only activity start and stop
 * events to Report; every other lifecycle callback does nothing. register may be called many
 * times, and the lock together with the registered flag makes the registration happen at most
 * once.
 */
package com.prisazo.android.components.report

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

internal object ReportLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private val registerLock = Any()
    @Volatile
    private var registered = false

    fun register(context: Context) {
        // A context whose applicationContext is not an Application returns here without setting
        // the flag, so a later call can still register.
        val application = context.applicationContext as? Application ?: return
        synchronized(registerLock) {
            if (registered) {
                return
            }
            application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    override fun onActivityStarted(activity: Activity) {
        Report.onAppActivityStarted()
    }

    override fun onActivityStopped(activity: Activity) {
        Report.onAppActivityStopped()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
