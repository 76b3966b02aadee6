// Stand-in for the ad SDK's transparent-video media view (not rebuilt: a renderer; no ad media is delivered here).
package com.norratra.ad.tmead.integration

import android.content.Context
import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.TMEMediaOption

/**
 * The view that would play an alpha-masked video over [container]. It never plays: play() reports
 * an error to the listener (unknown / unsupported), as a player that fails to start would, so
 * callers take their no-video path. The other arguments are only kept.
 */
open class TMETransparentMediaView @JvmOverloads constructor(
    context: Context,
    val option: TMEMediaOption?,
    val posId: String?,
    val container: ViewGroup?,
    val isRightSideAlpha: Boolean = false
) : FrameLayout(context) {

    private var listener: MediaControllerListener? = null

    /** The last source set; nothing is loaded. */
    var dataSource: String? = null
        private set

    /** Set by the caller when it, not the view, pauses the video. */
    var isPausedByDeveloper: Boolean = false
        private set

    fun setMediaControllerListener(listener: MediaControllerListener?) {
        this.listener = listener
    }

    fun setDataSource(path: String?) {
        dataSource = path
    }

    fun pausedByDeveloper(paused: Boolean) {
        isPausedByDeveloper = paused
    }

    fun play(fromUser: Boolean) {
        listener?.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED)
    }

    fun pausePlay() {
    }

    fun resume() {
    }

    fun release() {
        listener = null
    }
}
