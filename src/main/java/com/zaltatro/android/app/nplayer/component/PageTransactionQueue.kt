package com.zaltatro.android.app.nplayer.component

import androidx.lifecycle.Lifecycle
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage

/**
 * Lifecycle moves of the pager's pages, queued by transitionTo and run in order by flush. A page
 * steps through the states in between (CREATED -> STARTED -> RESUMED and back), so its
 * onCreate/onStart/onResume/onPause/onStop callbacks come in lifecycle order. DESTROYED is not
 * reached here: pages are destroyed when the adapter is released.
 */
class PageTransactionQueue {

    private val pending = ArrayList<Pair<AbsPlayerSubPage, Lifecycle.State>>()

    fun transitionTo(page: AbsPlayerSubPage, state: Lifecycle.State): PageTransactionQueue {
        pending.add(page to state)
        return this
    }

    fun flush() {
        val moves = ArrayList(pending)
        pending.clear()
        for ((page, target) in moves) {
            moveTo(page, target)
        }
    }

    private fun moveTo(page: AbsPlayerSubPage, target: Lifecycle.State) {
        var current = page.lifecycleState
        if (current == Lifecycle.State.DESTROYED) return
        while (current < target) {
            current = when (current) {
                Lifecycle.State.INITIALIZED -> { page.onCreate(); page.inflatePage(); Lifecycle.State.CREATED }
                Lifecycle.State.CREATED -> { page.onStart(); Lifecycle.State.STARTED }
                Lifecycle.State.STARTED -> { page.onResume(); Lifecycle.State.RESUMED }
                else -> return
            }
        }
        while (current > target && target >= Lifecycle.State.CREATED) {
            current = when (current) {
                Lifecycle.State.RESUMED -> { page.onPause(); Lifecycle.State.STARTED }
                Lifecycle.State.STARTED -> { page.onStop(); Lifecycle.State.CREATED }
                else -> return
            }
        }
    }
}
