package com.norratra.cylevel.video.player

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One publish request of the user's own video at a time: tryStartPlayer takes the gate (false
 * when it is already taken), and resetPlayer releases it once the request ends.
 */
internal object VideoPlayGate {
    private val started = AtomicBoolean(false)

    fun tryStartPlayer(): Boolean = started.compareAndSet(false, true)

    fun resetPlayer() {
        started.set(false)
    }

    fun isStarted(): Boolean = started.get()
}
