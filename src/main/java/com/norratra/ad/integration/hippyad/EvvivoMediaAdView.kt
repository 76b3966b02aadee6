/*
 * Drives a single MediaPlayer that prepare() creates lazily and prepares asynchronously. The
 * prepared and playWhenPrepared flags let a play() request made before preparation finishes start
 * playback once the player is ready. The TextureView's Surface and the player can appear in either
 * order, and whichever arrives second attaches to the other. release() drops the player and clears
 * both flags, and both the error listener and a failed prepare() call it.
 */
package com.norratra.ad.integration.hippyad

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.log3.CoreLog

/**
 * The "TMEEvvivoAdPlayerView" view: plays the ad video at the given url on a TextureView under the
 * script's children. Muted unless told otherwise; a preload url is prepared at once, others on play.
 */
@Keep2
class EvvivoMediaAdView(context: Context) : FrameLayout(context), TextureView.SurfaceTextureListener {

    companion object {
        private const val TAG = "EvvivoMediaAdView"
    }

    private var posId: String? = null
    private var playUrl: String? = null
    private var videoPreload = false
    private var videoMute = true
    private var childCountValue = 0
    private var player: MediaPlayer? = null
    private var prepared = false
    private var playWhenPrepared = false
    private var surface: Surface? = null

    init {
        // The TextureView is inserted at index 0 so that children added later are drawn above the
        // video.
        addView(TextureView(context).also { it.surfaceTextureListener = this }, 0,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPosId(posId: String?) {
        this.posId = posId
    }

    fun setPlayUrl(url: String?) {
        // Setting the same url again is ignored, so it does not restart playback. A new url first
        // frees the old player.
        if (url == playUrl) return
        release()
        playUrl = url
        if (videoPreload) prepare()
    }

    /**
     * Takes effect only for later setPlayUrl calls. Turning it on after the url is set does not
     * prepare anything.
     */
    fun setVideoPreload(preload: Boolean) {
        videoPreload = preload
    }

    fun setVideoMute(mute: Boolean) {
        mute(mute)
    }

    fun mute(mute: Boolean) {
        videoMute = mute
        val volume = if (mute) 0f else 1f
        player?.setVolume(volume, volume)
    }

    fun play() {
        playWhenPrepared = true
        // With no player yet, prepare() builds one. If the url is empty or preparation throws, p
        // is null and nothing starts.
        val p = player ?: prepare()
        if (prepared) p?.start()
    }

    fun pause() {
        playWhenPrepared = false
        if (prepared && player?.isPlaying == true) player?.pause()
    }

    fun resume() {
        play()
    }

    fun stop() {
        playWhenPrepared = false
        if (prepared) {
            player?.pause()
            player?.seekTo(0)
        }
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
        playWhenPrepared = false
    }

    fun setChildCountAndUpdate(childCount: Int) {
        childCountValue = childCount
        requestLayout()
        invalidate()
    }

    private fun prepare(): MediaPlayer? {
        val url = playUrl
        if (url.isNullOrEmpty()) return null
        return try {
            // The player is stored before setDataSource, so the release() in the catch block also
            // frees this half-built instance.
            MediaPlayer().also { p ->
                player = p
                p.setDataSource(url)
                surface?.let { p.setSurface(it) }
                val volume = if (videoMute) 0f else 1f
                p.setVolume(volume, volume)
                p.setOnPreparedListener {
                    // Playback starts here only if play() was requested and not cancelled by
                    // pause(), stop() or release() in the meantime.
                    prepared = true
                    if (playWhenPrepared) it.start()
                }
                p.setOnErrorListener { _, what, extra ->
                    CoreLog.i(TAG, "$posId play error $what $extra")
                    release()
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // report completion.
                    true
                }
                p.prepareAsync()
            }
        } catch (e: Exception) {
            CoreLog.i(TAG, "$posId prepare failed ${e.message}")
            release()
            null
        }
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // If prepare() ran earlier, the player already exists and receives this new surface now.
        surface = Surface(texture).also { player?.setSurface(it) }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        player?.setSurface(null)
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // returns.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }
}
