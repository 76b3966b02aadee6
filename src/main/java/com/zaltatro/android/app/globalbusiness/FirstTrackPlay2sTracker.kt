package com.zaltatro.android.app.globalbusiness

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import events.PlayStateEvent

/**
 * Tracks, once per process, how long after start the first track had been playing for 2 s: from
 * start() (the main process's onCreate) to 2 s after the first play-state change.
 */
object FirstTrackPlay2sTracker {

    private const val TAG = "FirstTrackPlay2s"
    private const val PLAY_MS = 2000L

    private var startUptime = 0L
    private var started = false
    private var firstPlaySeen = false

    fun start() {
        if (started) return
        started = true
        startUptime = SystemClock.uptimeMillis()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayStateChanged(event: PlayStateEvent) {
        if (firstPlaySeen) return
        firstPlaySeen = true
        EventBus.getDefault().unregister(this)
        Handler(Looper.getMainLooper()).postDelayed({
            Log.i(TAG, "first track played 2s, " + (SystemClock.uptimeMillis() - startUptime) + " ms after start")
        }, PLAY_MS)
    }
}
