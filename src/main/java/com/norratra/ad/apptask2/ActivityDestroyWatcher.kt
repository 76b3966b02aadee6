/*
 * Relays the destruction of an activity to the task reward listener as event 10011 and then
 * unregisters itself. The other lifecycle callbacks do nothing.
 */
package com.norratra.ad.apptask2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.storage2.AppStateManager

class ActivityDestroyWatcher(private val rewardListener: TMEAppTaskRewardListener) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Fires for whichever activity AppStateManager reports destroyed first, then removes itself
     * from AppStateManager.
     */
    override fun onActivityDestroyed(activity: Activity) {
        rewardListener.onAdEvent(10011, null)
        AppStateManager.removeLifecycleCallback(this)
    }
}
