package com.zaltatro.android.app.listenmode

/**
 * Holds the listen-mode startup flow until the startup owner-card request has settled.
 * OwnerCardPrefetcher marks it pending before the request and ready when it ends (true when an
 * owner card came back); the feed player waits on it before updating its queue or showing guides.
 */
object ListenModeStartupReadyGate {
    private enum class State { IDLE, WAITING, READY }

    @Volatile
    private var state = State.IDLE

    /** An owner card came back: it takes the startup slot on songs that have owner cards. */
    @Volatile
    private var ownerCardReady = false

    /** Keeps registration order; re-adding a listener is ignored. */
    private val listeners = LinkedHashSet<Listener>()

    fun markPending() {
        state = State.WAITING
        ownerCardReady = false
        dispatch(false)
    }

    fun markReady(hasOwnerCard: Boolean) {
        state = State.READY
        ownerCardReady = hasOwnerCard
        dispatch(hasOwnerCard)
    }

    /** The startup request has settled (with or without an owner card). */
    fun isReady(): Boolean = state == State.READY

    /** A startup request is in flight. */
    fun isWaiting(): Boolean = state == State.WAITING

    /** The whole startup flow is held: a startup request is still in flight. */
    fun isBlocked(): Boolean = state == State.WAITING

    /** The settled request returned an owner card. */
    fun isOwnerCardBlocked(): Boolean = state == State.READY && ownerCardReady

    @Synchronized
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun dispatch(ready: Boolean) {
        // A copy lets a listener add or remove listeners while being called.
        val snapshot = synchronized(this) { listeners.toList() }
        snapshot.forEach { if (ready) it.onReady() else it.onNotReady() }
    }

    interface Listener {
        fun onReady()
        fun onNotReady()
    }
}
