/*
 * Watches playback to fire engagement triggers. Once tracking starts, each new song arms a
 * one-shot main-thread timer, and after about 15 s checkTrigger fires COMMENT_GUIDE or SONG_STAY
 * for that song at most once. Play-state and switch events add up listening time for each
 * queue-and-mix key. Three songs in a row left within 10 s fire RAPID_SKIP with their mix ids.
 */
package app.assistant

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.zaltatro.android.app.nplayer.protocol.LingBaoAction
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.framework.service.entity.KGTalleRel

class PlaybackTracker(
        private val onSongChanged: (mixId: Long) -> Unit,
        private val trigger: (action: LingBaoAction, recentMixIds: List<Long>) -> Unit
) {
    private var trackingEnabled = false
    private var currentSong: KGTalleRel? = null
    /**
     * Milliseconds heard of the song in currentKey. playStartMs is non-null only while a play span
     * is being timed.
     */
    private var playedMs = 0L
    private var playStartMs: Long? = null
    private var currentKey: String? = null
    /**
     * Set once the timer check has run for the current song, even if that check fired nothing.
     */
    private var triggered = false
    private val recentMixIds = ArrayList<Long>(3)
    private val handler = Handler(Looper.getMainLooper())
    private val delayedCheck = Runnable { onTimerFired() }

    private fun onTimerFired() {
        checkTrigger()
    }

    fun start(): Boolean {
        if (trackingEnabled) return false
        trackingEnabled = true
        scheduleTimer()
        return true
    }

    fun setSong(song: KGTalleRel) {
        // The same mix and queue entry only swaps in the new object, keeping the pending timer and
        // the triggered flag.
        if (currentSong != null && currentSong!!.mixId == song.mixId && currentSong!!.queueKeyId == song.queueKeyId) {
            currentSong = song
            return
        }
        cancelTimer()
        currentSong = song
        triggered = false
        if (trackingEnabled) scheduleTimer()
    }

    fun onPlayStateChanged(song: KGTalleRel?, isPlaying: Boolean, isTrackEnd: Boolean) {
        if (!trackingEnabled) return
        val key = song?.let { songKey(it) }
        // A non-playing event for a song other than the tracked one is ignored.
        if (!isPlaying && key != currentKey) return

        accumulatePlayTime()

        if (key != currentKey) {
            // The first song seen after tracking starts raises no change callback. A null song is
            // reported as mix id 0.
            if (currentKey != null) {
                if (song != null) {
                    onSongChanged(song.mixId)
                } else {
                    onSongChanged(0)
                }
            }
            currentKey = key
            playedMs = 0
            recentMixIds.clear()
        }

        // A track that plays to its end breaks the skip streak.
        if (isTrackEnd) {
            recentMixIds.clear()
        }

        if (isPlaying && key != null) {
            playStartMs = SystemClock.elapsedRealtime()
        }
    }

    fun onSongSwitched(previous: KGTalleRel, next: KGTalleRel) {
        if (!trackingEnabled || songKey(previous) == songKey(next)) return

        onSongChanged(next.mixId)

        accumulatePlayTime()

        // Time counted for another key does not belong to previous, so it is dropped.
        if (currentKey != songKey(previous)) {
            playedMs = 0
            recentMixIds.clear()
        }

        // Songs left after less than 10 s count as skips; three in a row fire the rapid-skip trigger
        if (playedMs < 10_000L && previous.mixId > 0) {
            // Example: leaving mixes 11, 12 and 13 after a few seconds each fires with [11, 12,
            // 13]. A quick skip of 14 then drops 11 and fires with [12, 13, 14].
            if (recentMixIds.size == 3) {
                recentMixIds.removeAt(0)
            }
            recentMixIds.add(previous.mixId)
        } else {
            recentMixIds.clear()
        }

        // The clock stays stopped until onPlayStateChanged reports the next song playing.
        currentKey = songKey(next)
        playedMs = 0

        if (recentMixIds.size == 3) {
            trigger(LingBaoAction.RAPID_SKIP, recentMixIds.toList())
        }
    }

    fun stopTracking() {
        accumulatePlayTime()
        trackingEnabled = false
        recentMixIds.clear()
        triggered = false
        cancelTimer()
    }

    fun reset() {
        stopTracking()
        currentSong = null
        playedMs = 0
        currentKey = null
    }

    private fun checkTrigger() {
        val song = currentSong ?: return
        if (!trackingEnabled || triggered) return
        // Set before the ownership and cache checks, so a song that fails them is not checked
        // again.
        triggered = true

        if (PlayerUtils2.isOwnedByCurrentUser(song) || song.mixId <= 0) return

        val sceneEntries = SongPlayInfoLoader.getCachedEntry(song.mixId) ?: return
        // No cached entry means no trigger. A non-blank entry picks COMMENT_GUIDE and a blank one
        // picks SONG_STAY.
        val action = if (sceneEntries.isNotBlank()) LingBaoAction.COMMENT_GUIDE else LingBaoAction.SONG_STAY
        trigger(action, emptyList())
    }

    private fun accumulatePlayTime() {
        if (playStartMs != null) {
            playedMs += SystemClock.elapsedRealtime() - playStartMs!!
        }
        playStartMs = null
    }

    private fun scheduleTimer() {
        // Removing the callback first keeps at most one check pending.
        handler.removeCallbacks(delayedCheck)
        if (currentSong != null && !triggered) {
            handler.postDelayed(delayedCheck, 15_001L)
        }
    }

    private fun cancelTimer() {
        handler.removeCallbacks(delayedCheck)
    }

    private fun songKey(song: KGTalleRel): String = "${song.queueKeyId}|${song.mixId}"
}
