/*
 * Lifecycle contract for per-process entries. attachApplication and create forward to
 * setupApplication and onCreate, and adjustResources passes resources through unchanged unless
 * overridden.
 */
package com.zaltatro.janus.process

import android.app.Application
import android.content.res.Resources

interface IProcessEntry {

    fun attachApplication(app: Application) {
        setupApplication(app)
    }

    fun setupApplication(app: Application)


    fun create() {
        onCreate()
    }

    fun onCreate()

    fun onLowMemory()

    /**
     * 调整Resource，默认原样返回
     */
    fun adjustResources(resources: Resources?): Resources? {
        return resources
    }
}
