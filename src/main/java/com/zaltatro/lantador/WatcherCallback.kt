/*
 * Bridges lifecycle events to a per-activity watcher. At pre-create it builds a new watcher from
 * the configured class, hands it the shared PhaseManager and stores it on the activity. Later
 * events go to whichever watcher the activity holds. After creation it hooks the root view's draw
 * listener and asks the watcher on every draw whether it has completed.
 */
package com.zaltatro.lantador

import android.os.Bundle
import app.phase.PhaseManager

internal class WatcherCallback(private val watcherClass: Class<out IArkActivity.Watcher>, private val phaseManager: PhaseManager)
    : ArkActivityLifecycleMonitor.Callback {

    override fun onPreCreated(activity: IArkActivity, savedInstanceState: Bundle?) {
        // newInstance needs a public no-argument constructor, and the PhaseManager must be set
        // before onPreCreated, which runs phases on it.
        watcherClass.newInstance().also {
            it.setPhaseManager(phaseManager)
            activity.arkWatcher = it
        }
        activity.arkWatcher?.onPreCreated(activity, savedInstanceState)
    }

    override fun onPostCreated(activity: IArkActivity, savedInstanceState: Bundle?) {
        attachRootView(activity)
        activity.arkWatcher?.onPostCreated(activity, savedInstanceState)
    }

    override fun onDestroyed(activity: IArkActivity) {
        activity.arkWatcher?.onDestroyed(activity)
    }

    private fun attachRootView(activity: IArkActivity) {
        // The root view must be non-null by post-create; the !! throws otherwise.
        activity.rootView()!!.let {
            it.registerDrawListener { onRootDrew(activity, it) }
        }
    }

    private fun onRootDrew(activity: IArkActivity, view: IArkActivity.RootView) {
        activity.arkWatcher?.let {
            if (it.checkCompleted(activity)) {
                view.registerDrawListener(null)
            }
        }
    }
}
