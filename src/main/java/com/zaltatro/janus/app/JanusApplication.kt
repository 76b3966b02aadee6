/*
 * Base Application that picks and drives a per-process entry object. During attachBaseContext it
 * records timing, installs an early crash handler, then asks the subclass for the process identity
 * and privacy-consent state and builds an IProcessEntry through ProcessEntryFactory. The entry is
 * created strictly or with a privacy-less fallback config, then attached. Later lifecycle calls
 * (onCreate, onLowMemory, getResources) are forwarded to that entry once it exists.
 */
package com.zaltatro.janus.app

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.util.Log

import com.zaltatro.janus.process.IProcessEntry
import com.zaltatro.janus.process.ProcessEntryFactory
import privacy.proxy.PrivacyConfig
import process.ProcessNameProvider

abstract class JanusApplication: Application() {

    private val tag = "KGAbsApplicationLike"

    private var processEntry: IProcessEntry? = null

    /**
     * Initialised during construction, so its construction timestamps come before
     * attachBaseContext and onCreate.
     */
    val timeRecord = ApplicationTimeRecord(System.currentTimeMillis(),  SystemClock.elapsedRealtime())

    private fun onBaseContextAttached() {
        val processIdentity = getProcessIdentity()
        val hasAgreed = hasPrivacyAgreed(this)
        // When the identity reports isEnabled and consent was given, the process kills itself and
        // no entry is built.
        if (processIdentity.isEnabled && hasAgreed) {
            // 禁用当前进程, 并结束掉当前进程.
            android.os.Process.killProcess(android.os.Process.myPid())
            return
        }
        val creator = newEntryCreator()
        // Agreed users get createOrThrow; otherwise createWithMerciful gets the subclass's
        // PrivacyConfig, which defaults to null.
        this@JanusApplication.processEntry = if (hasAgreed) {
            ProcessEntryFactory.createOrThrow(
                identity = processIdentity,
                creator = creator
            )
        } else {
            ProcessEntryFactory.createWithMerciful(
                identity = processIdentity,
                creator = creator,
                merciful = newPrivacyLessMerciful(this)
            )
        }
        // Both factory paths must yield a non-null entry here, or the !! throws during
        // attachBaseContext.
        this@JanusApplication.processEntry!!.attachApplication(this)
    }

    /**
     * Final so subclasses cannot reorder steps: the attach mark comes first, the crash handler
     * needs the base context from super, and the handler is installed before entry creation so it
     * covers that work.
     */
    final override fun attachBaseContext(base: Context) {
        timeRecord.markBaseAttached()
        super.attachBaseContext(base)
        installEarliestCrashHandler(base)
        onBaseContextAttached()
    }

    /**
     * Returns the Application itself instead of the base context.
     */
    override fun getApplicationContext(): Context {
        return this
    }

    /**
     * May be called before the entry exists, for example while super.attachBaseContext runs, so it
     * then falls back to unadjusted resources.
     */
    override fun getResources(): Resources? {
        val sourceResources = super.getResources()
        if (processEntry == null) {
            Log.w(tag, "app.getResources() while current entry is NOT yet created. is that acceptable?")
            return sourceResources
        }
        return processEntry!!.adjustResources(sourceResources)
    }

    override fun onCreate() {
        timeRecord.markCreated()
        super.onCreate()
        // Null-safe in case no entry was built; the created mark is taken before super.onCreate.
        processEntry?.create()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        processEntry?.onLowMemory()
    }

    abstract fun getProcessIdentity(): ProcessNameProvider

    protected abstract fun newEntryCreator(): ProcessEntryFactory.ICreator?

    open fun installEarliestCrashHandler(base: Context) {

    }

    protected abstract fun hasPrivacyAgreed(app: Application): Boolean

    protected open fun newPrivacyLessMerciful(app: Application): PrivacyConfig? {
        return null
    }

}
