package com.zaltatro.android.app.player.utils

import java.util.Collections

/**
 * Mix ids of single songs that PlayerUtils2.playSongs refused as unplayable, kept for the process
 * lifetime.
 */
object UnplayableMixRecorder {
    private val mixIds: MutableSet<Long> = Collections.synchronizedSet(LinkedHashSet())

    @JvmStatic
    fun record(mixId: Long) {
        mixIds.add(mixId)
    }
}
