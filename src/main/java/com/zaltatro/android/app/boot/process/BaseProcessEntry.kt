/*
 * setupApplication stores the application, then initialises AppState with this process's
 * SplashProcessDesc and calls AppInfoProvider. onCreate installs AppProtector with that stored
 * application, so setupApplication must run first or the lateinit read fails.
 */
package com.zaltatro.android.app.boot.process

import android.app.Application
import androidx.annotation.CallSuper
import app.context2.AppState
import com.zaltatro.janus.process.IProcessEntry
import patch.AppInfoProvider
import process.ProcessNameProvider
import splash.SplashProcessDesc

open class BaseProcessEntry(private val identity: ProcessNameProvider) : IProcessEntry {
    protected lateinit var application: Application

    @CallSuper
    override fun setupApplication(app: Application) {
        application = app
        AppState.init(app, 191974183, SplashProcessDesc(identity))
        AppInfoProvider.clearPatchIfApkChanged(app)
    }

    protected open fun allowsDelayedInit(): Boolean = false

    @CallSuper
    override fun onCreate() {
        AppProtector.install(ctx = application)
        // One RemoteExceptionHandler serves as both the exception handler and the monitor
        // callback; AppProtector reads both per message, so setting them after install still takes
        // effect.
        if (allowsDelayedInit()) {
            val handler = RemoteExceptionHandler(application)
            AppProtector.setExceptionHandler(handler = handler)
            AppProtector.setMonitorCallback(monitor = handler)
        }
    }

    @CallSuper
    override fun onLowMemory() {
    }
}
