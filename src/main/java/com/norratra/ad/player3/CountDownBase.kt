package com.norratra.ad.player3

import android.os.Looper
import android.os.SystemClock

/**
 * A countdown that can be paused and resumed: [start] counts down what is left, [cancel] pauses
 * and keeps the time left for the next [start], [finish] stops it for good. Ticks come every
 * [countdownInterval] ms on the main thread through [CountdownHandler], which reads the fields
 * below.
 */
abstract class CountDownBase @JvmOverloads constructor(
    millisInFuture: Long,
    @JvmField val countdownInterval: Long = 1000L
) {
    @JvmField
    @Volatile
    var cancelled = false

    /** elapsedRealtime at which the running countdown ends. */
    @JvmField
    var stopTimeInFuture = 0L

    /** Time left; updated on each tick and when paused. */
    @JvmField
    var leftMillis = millisInFuture

    private var finished = false

    private val handler = CountdownHandler(this, Looper.getMainLooper())

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    /** Starts, or resumes after [cancel], counting down the time left. Does nothing after [finish]. */
    @Synchronized
    fun start(): CountDownBase {
        if (finished) {
            return this
        }
        cancelled = false
        handler.removeMessages(MSG)
        if (leftMillis <= 0) {
            onFinish()
            return this
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + leftMillis
        handler.sendMessage(handler.obtainMessage(MSG))
        return this
    }

    /** Pauses the countdown; the time left is kept for the next [start]. */
    @Synchronized
    fun cancel() {
        if (!cancelled && stopTimeInFuture > 0L) {
            leftMillis = (stopTimeInFuture - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
        }
        cancelled = true
        handler.removeMessages(MSG)
    }

    /** Stops the countdown for good, without calling [onFinish]. */
    @Synchronized
    fun finish() {
        finished = true
        cancelled = true
        handler.removeMessages(MSG)
    }

    private companion object {
        /** The message code CountdownHandler reschedules itself with. */
        const val MSG = 1
    }
}
