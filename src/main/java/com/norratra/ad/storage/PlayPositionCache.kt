/*
 * Holds playback positions in memory, keyed by playSeq, in concurrent collections that several
 * threads can read and write. savePosition drops writes for an empty playSeq, a negative position,
 * or a playSeq listed in seekingSeqs. getPosition answers 0 when nothing is stored.
 */
package com.norratra.ad.storage

import android.text.TextUtils
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object PlayPositionCache {
    /**
     * playSeq -> position
     */
    val positions = ConcurrentHashMap<String, Long>()

    /**
     * 正在seek的playSeq
     */
    val seekingSeqs = CopyOnWriteArraySet<String>()

    val ignoredSeqs = CopyOnWriteArraySet<String>()

    fun savePosition(playSeq: String?, position: Long) {
        if (TextUtils.isEmpty(playSeq)) {
            CoreLog.w("VideoCache", "savePlayPosition, playSeq is empty.")
            return
        }

        if (position < 0) {
            CoreLog.w("VideoCache", "savePlayPosition, $playSeq, position < 0.")
            return
        }

        // While a seq is seeking, its earlier position stays. For example, with 1500 saved, a save
        // of 300 during the seek is ignored and getPosition still returns 1500.
        if (playSeq != null && playSeq in seekingSeqs) {
            CoreLog.w("VideoCache", "savePlayPosition, playSeq is seeking. playSeq:$playSeq, position:$position")
            return
        }

        val pos = if (position < 0) 0L else position
        // The !! cannot fail here, because TextUtils.isEmpty returned false, which rules out null.
        positions[playSeq!!] = pos
    }

    fun removePosition(playSeq: String?) {
        CoreLog.i("VideoCache", "remove playSeq = $playSeq")
        if (TextUtils.isEmpty(playSeq)) {
            return
        }
        positions?.remove(playSeq)
    }

    fun getPosition(playSeq: String?): Long {
        if (TextUtils.isEmpty(playSeq)) {
            return 0L
        }
        // A caller cannot tell a stored 0 apart from a missing entry.
        val ret = positions[playSeq] ?: 0L
        CoreLog.d("VideoCache", "get playSeq = $playSeq, pos=$ret")
        return ret
    }

}
