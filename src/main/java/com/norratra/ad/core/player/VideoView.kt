// Stand-in for the ad SDK's video renderer (not rebuilt): it never plays; play() reports an error so callers fall back.
package com.norratra.ad.core.player

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.FrameLayout

class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    var playSession: String? = null,
    var posIdInfo: String? = null
) : FrameLayout(context, attrs) {

    /**
     * Player events; every callback has an empty default so a listener overrides only what it needs.
     */
    interface MediaPlayerListener {
        fun onVideoIdle() {}
        fun onVideoLoading() {}
        fun onVideoPrepared() {}
        fun onVideoReady() {}
        fun onVideoStart() {}
        fun onVideoStarted() {}
        fun onVideoPlaying() {}
        fun onVideoPause() {}
        fun onVideoResume() {}
        fun onVideoStop() {}
        fun onVideoError(what: Int, extra: Int) {}
        fun onVideoBufferingStart() {}
        fun onVideoBufferingEnd() {}
        fun onVideoRelease() {}
        fun onVideoCompletion(isPlaying: Boolean) {}
        fun onInfoChanged(playerInfo: PlayerInfo) {}
    }

    enum class VSize { CENTER_INSIDE }

    /**
     * Messages of the play handler: 5 seek (arg = position), 6 stop, 7 restore the sound.
     */
    inner class PlayHandler {
        fun sendMessage(what: Int, arg: Int) {
        }

        fun sendEmptyMessage(what: Int) {
            if (what == 7) {
                isMuted = false
            }
        }
    }

    /** No player is ever created. */
    val mediaPlayer: MediaPlayer? = null

    val playHandler = PlayHandler()

    var isMuted = false
        private set

    val isPlaying: Boolean
        get() = false

    private var listener: MediaPlayerListener? = null

    fun setMediaPlayerListener(listener: MediaPlayerListener?) {
        this.listener = listener
    }

    fun setVideoPath(path: String?, isPreload: Boolean) {
    }

    fun setDataSource(path: String?, isPreload: Boolean) {
    }

    fun setRetryWhenH265Fail(retry: Boolean) {
    }

    fun configure(autoReplay: Boolean, autoPlay: Boolean) {
    }

    fun setAutoGainAudioFocus(autoGain: Boolean) {
    }

    fun setPlayWithAudioFocus(withAudioFocus: Boolean) {
    }

    fun setAutoReplay(autoReplay: Boolean) {
    }

    fun setVolume(volume: Float) {
    }

    fun mute() {
        isMuted = true
    }

    /**
     * The renderer can't play: the listener gets an error (unknown / unsupported), as a player that
     * fails to start would report.
     */
    fun play() {
        listener?.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED)
    }

    fun pause() {
    }

    fun release() {
    }

    fun getCurrentPosition(): Int = 0

    fun getDuration(): Int = 0

    fun getVideoWidth(): Int = 0

    fun getVideoHeight(): Int = 0
}
