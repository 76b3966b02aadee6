/*
 * Describes what an activity exposes to the launch-phase code: itself as an Activity, a nullable
 * root view for draw hooks, and a slot for the watcher created for it.
 */
package com.zaltatro.lantador

import android.app.Activity
import android.os.Bundle
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import app.phase.PhaseManager

interface IArkActivity {

    /**
     * WatcherCallback fills this at pre-create, and later events reach the watcher through it.
     */
    var arkWatcher: Watcher?

    fun asActivity(): Activity

    fun rootView(): RootView?


    interface Watcher {

        @MainThread
        fun onPreCreated(ark: IArkActivity, savedInstanceState: Bundle?)

        @MainThread
        fun onPostCreated(ark: IArkActivity, savedInstanceState: Bundle?)

        @MainThread
        fun setPhaseManager(phaseMrg: PhaseManager)

        @MainThread
        fun onDestroyed(ark: IArkActivity)

        @AnyThread
        fun onPartReady(part: Int, byDraw: Boolean)

        // Once this returns true, WatcherCallback stops listening for root-view draws.
        @MainThread
        fun checkCompleted(ark: IArkActivity): Boolean
    }


    interface RootView {

        fun registerDrawListener(onDrew: (() -> Unit)?)

    }


    interface Preload
}
