/*
 * Runs one tick of a countdown on a Handler: each message checks whether the timer was cancelled
 * or its end time has passed, reports the remaining time through onTick, and posts the next
 * message itself. Holding the handler's lock makes this check-and-schedule step atomic against
 * other code that synchronizes on the same handler.
 */
package com.norratra.ad.player3

import android.os.Looper
import android.os.Message
import android.os.SystemClock

class CountdownHandler(private val timer:CountDownBase,looper: Looper) : android.os.Handler(looper){
    override fun handleMessage(msg: Message) {
        synchronized(this){
            if (timer.cancelled) {
                return
            } else {
                // The time left is recomputed from the clock on every tick rather than counted
                // down, so late messages do not make the timer drift.
                val mLeftMillis = timer.stopTimeInFuture - SystemClock.elapsedRealtime()

                if (mLeftMillis <= 0) {
                    timer.onFinish()
                } else {
                    timer.leftMillis = mLeftMillis
                    val lastTickStart = SystemClock.elapsedRealtime()
                    timer.onTick(mLeftMillis)
                    var delay: Long
                    val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart
                    if (mLeftMillis < timer.countdownInterval ) {
                        delay = mLeftMillis - lastTickDuration
                        if (delay < 0) {
                            delay = 0
                        }
                    } else {
                        delay = timer.countdownInterval - lastTickDuration
                        // Subtracting the time onTick took keeps ticks on the interval grid, and
                        // ticks already missed are skipped: interval 1000, onTick took 2300, so
                        // -1300 becomes -300 and then 700.
                        while (delay < 0) delay += timer.countdownInterval
                    }

                    sendMessageDelayed(obtainMessage(1), delay)
                }
            }
        }
    }
}
