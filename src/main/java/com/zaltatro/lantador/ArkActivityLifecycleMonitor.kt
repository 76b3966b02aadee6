/*
 * Keeps one process-wide list of lifecycle callbacks and forwards each pre-create, post-create and
 * destroy event of an IArkActivity to all of them in registration order. Callbacks are never
 * removed from the list.
 */
package com.zaltatro.lantador

import android.os.Bundle
import androidx.annotation.MainThread

object ArkActivityLifecycleMonitor {

    /**
     * The list has no locking; every method that touches it is annotated for the main thread.
     */
    private val callbacks: MutableList<Callback> = mutableListOf()

    @MainThread
    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    // Dispatch over a snapshot so callbacks may register further callbacks.
    @MainThread
    fun dispatchPreCreated(activity: IArkActivity, savedInstanceState: Bundle?) {
        callbacks.toTypedArray().forEach {
            it.onPreCreated(activity, savedInstanceState)
        }
    }

    @MainThread
    fun dispatchPostCreated(activity: IArkActivity, savedInstanceState: Bundle?) {
        // A callback added during this dispatch is not in the snapshot, so it first receives the
        // next event.
        callbacks.toTypedArray().forEach {
            it.onPostCreated(activity, savedInstanceState)
        }
    }

    @MainThread
    fun dispatchDestroyed(activity: IArkActivity) {
        callbacks.toTypedArray().forEach {
            it.onDestroyed(activity)
        }
    }

    interface Callback {

        fun onPreCreated(activity: IArkActivity, savedInstanceState: Bundle?)

        fun onPostCreated(activity: IArkActivity, savedInstanceState: Bundle?)

        fun onDestroyed(activity: IArkActivity)
    }
}
