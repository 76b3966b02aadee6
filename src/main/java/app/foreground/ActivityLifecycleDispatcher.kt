/*
 * Fans activity lifecycle events out to a shared list of ActivityLifecycleCallbacks.
 * registerCallback adds to the list under the list's own lock. Each dispatch method copies the
 * list and then calls the matching callback method on every entry, in registration order. The
 * calls run on the copy and outside the lock, so a callback may register another one during
 * dispatch. The new callback only receives later events.
 */
package app.foreground

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Build
import android.os.Bundle

/**
 * Dispatches activity lifecycle events to the registered callbacks
 */
object ActivityLifecycleDispatcher {
    /**
     * Guarded by its own monitor; nothing removes entries here, and duplicates are kept.
     */
    private val callbacks = ArrayList<ActivityLifecycleCallbacks>()

    /**
     * Returns a copy taken under the lock, or null when nothing is registered, so dispatchers skip
     * the loop without allocating an array.
     */
    private fun snapshotCallbacks(): Array<ActivityLifecycleCallbacks>? {
        synchronized(callbacks) {
            return if (callbacks.isNotEmpty()) {
                callbacks.toTypedArray()
            } else {
                null
            }
        }
    }

    fun dispatchActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        snapshotCallbacks()?.let { snapshot ->
            for (callback in snapshot) {
                callback.onActivityCreated(activity, savedInstanceState)
            }
        }
    }

    fun dispatchActivityDestroyed(activity: Activity) {
        snapshotCallbacks()?.let { snapshot ->
            for (callback in snapshot) {
                callback.onActivityDestroyed(activity)
            }
        }
    }

    fun dispatchActivityPaused(activity: Activity) {
        snapshotCallbacks()?.let { snapshot ->
            for (callback in snapshot) {
                callback.onActivityPaused(activity)
            }
        }
    }

    fun dispatchActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        snapshotCallbacks()?.let { snapshot ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (callback in snapshot) {
                    callback.onActivityPreCreated(activity, savedInstanceState)
                }
            }
        }
    }

    fun dispatchActivityResumed(activity: Activity) {
        snapshotCallbacks()?.let { snapshot ->
            for (callback in snapshot) {
                callback.onActivityResumed(activity)
            }
        }
    }

    fun dispatchActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        snapshotCallbacks()?.let { snapshot ->
            for (callback in snapshot) {
                callback.onActivitySaveInstanceState(activity, outState)
            }
        }
    }

    fun dispatchActivityStarted(activity: Activity) {
        snapshotCallbacks()?.let { snapshot ->
            for (callback in snapshot) {
                callback.onActivityStarted(activity)
            }
        }
    }

    fun dispatchActivityStopped(activity: Activity) {
        snapshotCallbacks()?.let { snapshot ->
            for (callback in snapshot) {
                callback.onActivityStopped(activity)
            }
        }
    }

    /**
     * There is no duplicate check, so a callback added twice receives every event twice.
     */
    fun registerCallback(callback: ActivityLifecycleCallbacks) {
        synchronized(callbacks) {
            callbacks.add(callback)
        }
    }
}
