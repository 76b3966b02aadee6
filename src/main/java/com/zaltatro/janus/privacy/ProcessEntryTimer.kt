package com.zaltatro.janus.privacy

import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.util.Log

/**
 * Ends a privacy-less process that no activity or service has claimed in time: schedule starts
 * the countdown, cancel stops it for good once a component is created, postpone pushes a running
 * or future countdown back.
 */
class ProcessEntryTimer(looper: Looper) {

    private val handler = Handler(looper)

    private val killTask = Runnable {
        Log.i(TAG, "no activity or service within the grace time, exit")
        Process.killProcess(Process.myPid())
    }

    private var cancelled = false

    /** Uptime at which the process is ended, 0 while nothing is scheduled. */
    private var deadline = 0L

    @Synchronized
    fun schedule() {
        if (cancelled || deadline != 0L) {
            return
        }
        post(SystemClock.uptimeMillis() + DEFAULT_DELAY)
    }

    @Synchronized
    fun postpone(delayMillis: Long) {
        if (cancelled) {
            return
        }
        val now = SystemClock.uptimeMillis()
        post(maxOf(deadline, now) + delayMillis)
    }

    @Synchronized
    fun cancel() {
        cancelled = true
        deadline = 0L
        handler.removeCallbacks(killTask)
    }

    private fun post(at: Long) {
        deadline = at
        handler.removeCallbacks(killTask)
        handler.postAtTime(killTask, at)
    }

    companion object {
        private const val TAG = "ProcessEntryTimer"
        private const val DEFAULT_DELAY = 10_000L
    }
}
