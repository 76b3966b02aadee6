package com.zaltatro.android.app.nplayer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.tallerel.SecondPlayerManager
import com.zaltatro.common.player.manager.PlayStateListenerAdapter
import com.zaltatro.common.utils.DebugLog

/**
 * Activity-scoped ViewModel that plays an audition song on the second player (SecondPlayerManager),
 * apart from the main playback. Each prepared song is a session with its own id; observers are
 * kept per session and hear its state changes and errors on the main thread. Only the current
 * session drives the player; ids of released or replaced sessions are ignored.
 */
class AuditionSecondPlayerController : ViewModel() {

    enum class PlaybackState { IDLE, BUFFERING, PLAYING, PAUSED, COMPLETED, STOPPED }

    interface PlaybackObserver {
        fun onPlaybackStateChanged(state: PlaybackState)
        fun onPlaybackError(what: Int, extra: Int)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val observers = HashMap<Long, MutableList<PlaybackObserver>>()
    private var currentSessionId = 0L
    private var lastSessionId = 0L

    /**
     * Returns incomingSessionId when it is the session still running (a recreated page reusing
     * it); otherwise stops the current session and starts a new one playing the song's URL
     * (AuditionSongInfo.lyricUrl holds the audio link).
     */
    fun prepareSession(incomingSessionId: Long, song: AuditionSongInfo): Long {
        if (incomingSessionId != 0L && incomingSessionId == currentSessionId) {
            return currentSessionId
        }
        if (currentSessionId != 0L) {
            releaseSession(currentSessionId, "new_session")
        }
        val sessionId = ++lastSessionId
        currentSessionId = sessionId
        val player = SecondPlayerManager.getInstance()
        player.setPlayStateListener(SessionListener(sessionId))
        player.setDataSourceWithPath(song.lyricUrl)
        player.startPlay()
        updateState(sessionId, PlaybackState.BUFFERING)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AuditionSecondPlayer", "prepareSession, sessionId=$sessionId, url=${song.lyricUrl}")
        }
        return sessionId
    }

    fun addPlaybackObserver(sessionId: Long, observer: PlaybackObserver) {
        val list = observers.getOrPut(sessionId) { ArrayList() }
        if (!list.contains(observer)) {
            list.add(observer)
        }
    }

    fun removePlaybackObserver(sessionId: Long, observer: PlaybackObserver) {
        observers[sessionId]?.remove(observer)
    }

    /** Stops the player if sessionId is the current session; its observers are dropped either way. */
    fun releaseSession(sessionId: Long, reason: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AuditionSecondPlayer", "releaseSession, sessionId=$sessionId, current=$currentSessionId, reason=$reason")
        }
        observers.remove(sessionId)
        if (sessionId == 0L || sessionId != currentSessionId) {
            return
        }
        currentSessionId = 0L
        val player = SecondPlayerManager.getInstance()
        player.setPlayStateListener(null)
        player.stopPlay()
    }

    /** Pauses when playing, else starts (or resumes) the current session's song. */
    fun togglePlay(sessionId: Long) {
        if (sessionId == 0L || sessionId != currentSessionId) {
            return
        }
        val player = SecondPlayerManager.getInstance()
        if (player.isPlayingState()) {
            player.pauseSecondPlayer()
            updateState(sessionId, PlaybackState.PAUSED)
        } else {
            player.startPlay()
            updateState(sessionId, if (player.isPlayingState()) PlaybackState.PLAYING else PlaybackState.BUFFERING)
        }
    }

    fun isPlaying(sessionId: Long): Boolean {
        return sessionId != 0L && sessionId == currentSessionId && SecondPlayerManager.getInstance().isPlayingState()
    }

    override fun onCleared() {
        releaseSession(currentSessionId, "cleared")
        observers.clear()
    }

    private fun updateState(sessionId: Long, newState: PlaybackState) {
        if (sessionId != currentSessionId) {
            return
        }
        observers[sessionId]?.toList()?.forEach { it.onPlaybackStateChanged(newState) }
    }

    private fun postState(sessionId: Long, newState: PlaybackState) {
        mainHandler.post { updateState(sessionId, newState) }
    }

    /** Player callbacks of one session, moved to the main thread. */
    private inner class SessionListener(private val sessionId: Long) : PlayStateListenerAdapter() {
        override fun onPrepared() = postState(sessionId, PlaybackState.BUFFERING)
        override fun onPlay() = postState(sessionId, PlaybackState.PLAYING)
        override fun onBufferingStart() = postState(sessionId, PlaybackState.BUFFERING)
        override fun onBufferingEnd() = postState(sessionId, PlaybackState.PLAYING)
        override fun onPause() = postState(sessionId, PlaybackState.PAUSED)
        override fun onStop() = postState(sessionId, PlaybackState.STOPPED)
        override fun onCompletion() = postState(sessionId, PlaybackState.COMPLETED)
        override fun onError(what: Int, extra: Int) {
            mainHandler.post {
                if (sessionId == currentSessionId) {
                    observers[sessionId]?.toList()?.forEach { it.onPlaybackError(what, extra) }
                }
            }
        }
    }
}
