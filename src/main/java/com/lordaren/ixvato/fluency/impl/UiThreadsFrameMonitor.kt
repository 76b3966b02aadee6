/*
 * Fans each UI-thread frame timing out to registered watchers and keeps a working flag that
 * markWorking sets.
 */
package com.lordaren.ixvato.fluency.impl

import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import com.lordaren.ixvato.fluency.framework.IFrameMonitor
import java.util.HashSet

class UiThreadsFrameMonitor : IFrameMonitor {

    private val watchers = HashSet<IFrameMonitor.IWatcher>(3)
    @UiThread
    fun dispatchFrame(
        intendStartNs: Long,
        startNs: Long,
        uiThreadNs: Long,
        totalNs: Long,
        refreshRate: Float
    ) {
        // Watchers are copied under the lock and called outside it. A watcher may therefore add or
        // remove watchers from inside its callback without affecting the current dispatch.
        if (watchers.size <= 0) return
        synchronized(watchers) {
            watchers.toTypedArray()
        }.forEach {
            it.onGetFrameDone(intendStartNs, startNs, uiThreadNs, totalNs, refreshRate)
        }
    }

    @AnyThread
    override fun addFrameWatcher(watcher: IFrameMonitor.IWatcher): Boolean {
        synchronized(watchers) { watchers.add(watcher) }
        // Returns true even when the watcher was already registered; the set keeps one copy.
        return true
    }

    @AnyThread
    override fun removeFrameWatcher(watcher: IFrameMonitor.IWatcher) {
        synchronized(watchers) { watchers.remove(watcher) }
    }

    @AnyThread
    override fun isWorking(): Boolean {
        return working
    }

    @AnyThread
    fun markWorking(ing: Boolean) {
        working = ing
    }

    private var working = false
}
