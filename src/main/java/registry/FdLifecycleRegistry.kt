/*
 * Forwards the application's activity lifecycle events to each added FdLifecycleListener, and for
 * every FragmentActivity its fragment lifecycle events too. register hooks the activity callbacks
 * into the application. Each FragmentActivity's creation attaches the shared fragment callbacks to
 * its support fragment manager, and its destruction removes them. Events from before register, or
 * from before a listener was added, are not replayed.
 */
package registry

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lordaren.fd_core.lifecycle.FdLifecycleListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the application's activity lifecycle, and the fragment lifecycle of every FragmentActivity,
 * to the added FdLifecycleListeners. register is called once, by FdLifecycleProvider at process
 * start; listeners may be added before or after it.
 */
object FdLifecycleRegistry {

    /**
     * Copy-on-write: each forEach walks a snapshot, so a listener added during dispatch receives
     * events only from the next one on.
     */
    private val listeners = CopyOnWriteArrayList<FdLifecycleListener>()

    @Volatile
    private var registered = false

    /**
     * One instance is registered with every activity's fragment manager; it holds no per-activity
     * state.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            listeners.forEach { it.onFragmentCreated(fm, f, savedInstanceState) }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            listeners.forEach { it.onFragmentDestroyed(fm, f) }
        }

        // The context is not passed on; listeners get only the manager and the fragment.
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
            listeners.forEach { it.onFragmentAttached(fm, f) }
        }

        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            listeners.forEach { it.onFragmentDetached(fm, f) }
        }
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Nested fragments are followed too (recursive = true).
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
            listeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
        }

        // Started, stopped and saved-state events are not forwarded to listeners.
        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            listeners.forEach { it.onActivityResumed(activity) }
        }

        override fun onActivityPaused(activity: Activity) {
            listeners.forEach { it.onActivityPaused(activity) }
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Undoes the registration made in onActivityCreated, so the destroyed activity's
            // manager no longer holds these callbacks.
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
            }
            listeners.forEach { it.onActivityDestroyed(activity) }
        }
    }

    @JvmStatic
    fun register(application: Application) {
        // Once the flag is set, later calls return without registering again.
        if (registered) {
            return
        }
        registered = true
        application.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    @JvmStatic
    fun addListener(listener: FdLifecycleListener) {
        // A listener already present (by equals) is skipped.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
