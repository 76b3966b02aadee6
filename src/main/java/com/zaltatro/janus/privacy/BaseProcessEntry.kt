/*
 * Base process entry that keeps the attached Application for subclasses and leaves the creation
 * and low-memory callbacks empty.
 */
package com.zaltatro.janus.privacy

import android.app.Application
import com.zaltatro.janus.process.IProcessEntry
import process.ProcessNameProvider

open class BaseProcessEntry(private val identity: ProcessNameProvider) : IProcessEntry {
    /**
     * This is set only by setupApplication, so reading it before the Application is attached
     * throws.
     */
    protected lateinit var app: Application

    /**
     * attach application
     */
    override fun setupApplication(app: Application) {
        this.app = app
    }

    override fun onCreate() {

    }

    override fun onLowMemory() {

    }
}
