/*
 * Delivers a dismissal callback to every registered listener on the main thread.
 */
package com.zaltatro.android.app.listenmode

import android.os.Handler
import android.os.Looper

object ListenModeStartupPopupDismissNotifier {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keeps registration order and holds each listener once, so a duplicate add still gets only
     * one notification.
     */
    private val listeners = LinkedHashSet<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun dispatchDismissed() {
        runOnMain {
            // Copying first lets listeners add or remove themselves inside onDismissed without
            // breaking this iteration.
            val listenerSnapshot = listeners.toList()
            listenerSnapshot.forEach { listener ->
                listener.onDismissed()
            }
        }
    }

    private fun runOnMain(action: () -> Unit) {
        val target = action

        // Off the main thread the action is queued and this returns before any listener runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                runAction(target)
            }
            return
        }
        target.invoke()
    }

    private fun runAction(action: () -> Unit) {
        val target = action

        target.invoke()
    }

    interface Listener {
        fun onDismissed()
    }
}
