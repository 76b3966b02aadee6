/*
 * Manages a pair of reusable MediaView players for slider cards. Each call to get hands out one
 * view while the other is held as a reserve, and the two trade roles on every call. Both views are
 * built on the first get and share one PlayerOptions. mute, pause and release act on both views.
 * setVoiceImage picks a template bitmap for the mute state or falls back to bundled drawables.
 */
package com.norratra.ad.slidercard

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.tmead.nativead.widget.MediaView
import resources.R

object SliderCardMediaManager {
    private const val TAG = "SliderCardMediaManager"

    @Volatile
    var currentView: MediaView? = null

    @Volatile
    var nextView: MediaView? = null

    /**
     * Built once when the object is initialized and passed unchanged to every MediaView created in
     * get.
     */
    val mediaOption = PlayerOptions.Builder().apply {
        withLoopPlayback(false)
        withExposureReport(false)
        withAutoPlay(true)
        withCacheEnabled(true)
        withForceSoftware(false)
        withAutoFullScreen(true)
        withFullScreenAllowed(true)
        withControlsVisible(false)
    }.build()

    fun get(
        container: ViewGroup,
        coverImgUrl: String?,
        playSeq: String,
        mute: Boolean,
        autoPlay: Boolean,
        fullScreenAllowed: Boolean
    ): MediaViewInfo {
        // init current or next media view
        if (currentView == null) {
            // Both fields are built with the same arguments, so the context, autoPlay and
            // fullScreenAllowed of the first call stay fixed. Later calls change only the play
            // sequence, cover, mute and controller listener, and only when a view moves to a new
            // container.
            currentView = MediaView(
                container.context,
                3,
                coverImgUrl,
                true,
                mediaOption,
                true,
                autoPlay = autoPlay,
                fullScreenAllowed = fullScreenAllowed,
                playSeq = playSeq,
                mediaPlayerName = "slidercard",
                null,
                showHaveImgBackGround = true
            ).apply {
                setMediaAutoReplay(false)
                setMediaMute(mute)
                setPlayWithAudioFocus(false)
                setMediaPlayInBackground(false)
                setMediaAutoPause(true)
            }
            CoreLog.d(TAG, "get, init current media view.")
        }
        if (nextView == null) {
            nextView = MediaView(
                container.context,
                3,
                coverImgUrl,
                true,
                mediaOption,
                true,
                autoPlay = autoPlay,
                fullScreenAllowed = fullScreenAllowed,
                playSeq = playSeq,
                mediaPlayerName = "slidercard",
                null,
                showHaveImgBackGround = true
            ).apply {
                setMediaAutoReplay(false)
                setMediaMute(mute)
                setPlayWithAudioFocus(false)
                setMediaPlayInBackground(false)
                setMediaAutoPause(true)
            }
            CoreLog.d(TAG, "get, init next media view.")
        }
        // take current or next from parent
        val mediaView = when {
            container == currentView?.parent -> currentView
            container == nextView?.parent -> nextView
            else -> nextView
        }
        var needReAdd = false
        if (mediaView != null) {
            val parent = mediaView.parent
            // A view already in this container keeps its current state, and needReAdd stays false.
            if (parent != null && parent == container) {
                CoreLog.d(TAG, "get, same parent.")
            } else {
                // different parent
                mediaView.removeSelf()
                // A view moving from another parent, or from none, is detached and has its play
                // sequence, cover, mute and controller listener reset. needReAdd then tells the
                // caller to add it to container.
                mediaView.setPlaySeq(playSeq)
                mediaView.setCoverImgUrl(coverImgUrl)
                mediaView.setMediaMute(mute)
                mediaView.setMediaControllerListener(null)
                needReAdd = true
                CoreLog.d(
                    TAG,
                    "get(${System.identityHashCode(mediaView)}), different parent. reset."
                )
            }
        }
        // reset current
        currentView?.removeSelf()
        // The outgoing current view is detached, made transparent and has its video surface
        // cleared before the roles swap.
        currentView?.alpha = 0f
        currentView?.videoView?.clearSurface()
        // swap
        val temp = currentView
        // For example, call 1 into A returns N and leaves current=N, next=C. Call 2 into B then
        // returns C and detaches N from A, leaving current=C, next=N.
        currentView = nextView
        nextView = temp
        return MediaViewInfo(needReAdd, mediaView!!)
    }

    fun mute(mute: Boolean) {
        currentView?.setMediaMute(mute)
        nextView?.setMediaMute(mute)
    }

    fun pause() {
        currentView?.pausePlay()
        nextView?.pausePlay()
    }

    /**
     * Releases and clears both views, so the next get builds a fresh pair.
     */
    fun release() {
        CoreLog.d(TAG, "release")
        currentView?.release()
        currentView = null
        nextView?.release()
        nextView = null
    }

    /**
     * Muted shows the template's default bitmap and unmuted shows its clicked bitmap. A missing or
     * recycled bitmap falls back to the matching bundled drawable.
     */
    fun setVoiceImage(
        imageView: ImageView,
        tmeTemplateParams: TMETemplateParams,
        isMute: Boolean
    ) {
        try {
            var voiceIconBitmap: Bitmap? = null
            if (isMute) {
                voiceIconBitmap = tmeTemplateParams.voiceIconParams?.defaultBitmap()
                if (voiceIconBitmap == null || voiceIconBitmap.isRecycled) {
                    imageView.setImageResource(R.drawable.tme_ad_slider_voice)
                } else {
                    imageView.setImageBitmap(voiceIconBitmap)
                }
            } else {
                voiceIconBitmap = tmeTemplateParams.voiceIconParams?.clickedBitmap()
                if (voiceIconBitmap == null || voiceIconBitmap.isRecycled) {
                    imageView.setImageResource(R.drawable.tme_ad_slider_voice_down)
                } else {
                    imageView.setImageBitmap(voiceIconBitmap)
                }
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "setVoiceImage error, mute:$isMute", e)
            // After an error it retries with the bundled drawable only. A second failure is logged
            // as a warning and swallowed.
            try {
                imageView.setImageResource(
                    if (isMute) R.drawable.tme_ad_slider_voice
                    else R.drawable.tme_ad_slider_voice_down
                )
            } catch (e: Throwable) {
                CoreLog.w(TAG, "setVoiceImage error again, mute:$isMute")
            }
        }
    }

    /**
     * needReAdd is true when the view was detached from elsewhere and must be added to the
     * container by the caller.
     */
    data class MediaViewInfo(val needReAdd: Boolean, val mediaView: MediaView)
}
