package com.zaltatro.android.app.voicehelper

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

import com.zaltatro.common.utils.DebugLog

/**
 * Watches the audio focus while the user records a voice message in another app: the monitor holds
 * the music focus, and reports when another app takes it (its voice input starts recording), when
 * the focus comes back (the input ended), and when the watch runs out. One watch at a time: a new
 * start ends the one before.
 */
class VoiceInputAudioFocusMonitor private constructor() {

    fun interface Callback {
        fun onEvent(event: Event)
    }

    data class Event(val type: Int) {
        companion object {
            /** The focus is held; the watch runs. */
            const val TYPE_STARTED = 1
            /** The focus was not granted: nothing is watched. */
            const val TYPE_REQUEST_FAILED = 2
            /** Another app took the focus: its voice input started. */
            const val TYPE_INPUT_STARTED = 3
            /** The focus came back: the voice input ended. The watch ends. */
            const val TYPE_INPUT_ENDED = 4
            /** Another app only asked to lower the volume (a notification sound), no input. */
            const val TYPE_DUCK = 5
            /** No end came within the watch time. The watch ends. */
            const val TYPE_TIMEOUT = 6
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var audioManager: AudioManager? = null
    private var callback: Callback? = null

    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        handler.post {
            when (change) {
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> dispatch(Event.TYPE_INPUT_STARTED)
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> dispatch(Event.TYPE_DUCK)
                AudioManager.AUDIOFOCUS_GAIN -> finish(Event.TYPE_INPUT_ENDED)
            }
        }
    }

    private val timeout = Runnable { finish(Event.TYPE_TIMEOUT) }

    /** Starts a watch that reports to [callback] until the input ends or [WATCH_TIME_MS] pass. */
    fun startWithConfig(context: Context, callback: Callback) {
        stop()
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        @Suppress("DEPRECATION")
        val granted = manager?.requestAudioFocus(
            focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        if (!granted) {
            callback.onEvent(Event(Event.TYPE_REQUEST_FAILED))
            return
        }
        audioManager = manager
        this.callback = callback
        handler.postDelayed(timeout, WATCH_TIME_MS)
        dispatch(Event.TYPE_STARTED)
    }

    /** Ends the watch without a report and gives the focus back. */
    fun stop() {
        handler.removeCallbacks(timeout)
        @Suppress("DEPRECATION")
        audioManager?.abandonAudioFocus(focusListener)
        audioManager = null
        callback = null
    }

    private fun dispatch(type: Int) {
        if (DebugLog.isEnabled) {
            DebugLog.d(TAG, "event $type")
        }
        callback?.onEvent(Event(type))
    }

    private fun finish(type: Int) {
        val last = callback ?: return
        stop()
        if (DebugLog.isEnabled) {
            DebugLog.d(TAG, "event $type, watch ended")
        }
        last.onEvent(Event(type))
    }

    companion object {
        private const val TAG = "VoiceInputAudioFocusMonitor"
        private const val WATCH_TIME_MS = 60_000L

        private val monitor by lazy { VoiceInputAudioFocusMonitor() }

        @JvmStatic
        fun getInstance(): VoiceInputAudioFocusMonitor = monitor
    }
}
