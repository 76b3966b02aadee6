// Stand-in for the ad SDK's transparent-video player controller (not rebuilt: no ad media is delivered here).
package com.norratra.ad.core.player.nativeanim

import android.content.Context
import android.media.MediaPlayer
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.videocache.ProgressListener

/**
 * Holds the player state of a transparent video view. This stand-in never creates a MediaPlayer:
 * nothing starts, [playing] stays false and the position stays 0.
 * States: 0 error, 1 not initialized, 3 preparing, 4 prepared, 6 stopped, 8 ended.
 */
open class VideoController(val context: Context) {

    /** Tells a view that the video should be scaled about a point, or set back. */
    interface OnScaleChangedListener {
        fun onScaleChanged(scaleX: Float, scaleY: Float, translateX: Int, translateY: Int)
        fun onScaleReset()
    }

    var mediaPlayer: MediaPlayer? = null
    var state: Int = 1
    var playing: Boolean = false
    var currentPosition: Int = 0
    var savedPosition: Int = 0
    var hasDataSource: Boolean = false
    var videoCacheProxy: ProgressListener? = null
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var prefetch: Boolean = false
    var playMode: Int = 2
    var attaBean: ReportEvent? = null
    var mediaControllerListener: MediaControllerListener? = null
    var isMuted: Boolean = false
    var volume: Float = 1f
    var playCalled: Boolean = false
    var skipFirstVisibleCheck: Boolean = false

    /** Set once the view's surface exists. */
    var surfaceReady: Boolean = false

    /** Set when a start was asked for before the surface existed. */
    var startRequested: Boolean = false

    private var scaleChangedListener: OnScaleChangedListener? = null

    private var videoPath: String? = null

    fun setOnScaleChangedListener(listener: OnScaleChangedListener?) {
        scaleChangedListener = listener
    }

    /** Would (re)create the player; no player is made here. */
    fun reset() {
    }

    fun updateVideoPath(path: String?) {
        videoPath = path
    }

    /** Would start playback; nothing is played here. */
    fun play() {
    }

    fun doStart() {
    }

    fun pause() {
        playing = false
    }

    fun seekToInThread(time: Int) {
    }

    fun clearState() {
    }

    fun reportEvent(action: String, position: Int) {
    }

    fun onMediaPlayerPrepared(mediaPlayer: MediaPlayer) {
    }

    /** Returns [width, height] for the view; here the desired size as given. */
    fun measureSize(widthMeasureSpec: Int, heightMeasureSpec: Int, desiredWidth: Int, desiredHeight: Int): IntArray {
        return intArrayOf(desiredWidth, desiredHeight)
    }

    /** Releases the view's renderer through [onRelease]. */
    fun releaseRenderer() {
        onRelease()
    }

    /** The view re-lays out and redraws itself. */
    open fun requestViewLayout() {
    }

    /** The view releases its renderer. */
    open fun onRelease() {
    }
}
