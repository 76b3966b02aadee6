// Stand-in for the ad SDK's express media controller view (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.tmead.core.widget.LinearProgressBar

/**
 * Plain container: shows no controls and sends no events. Only the listener types and the
 * listener field that the tree uses.
 */
open class ExpressMediaControllerView(context: Context) : FrameLayout(context) {

    /** Set by the owner; the stand-in never calls it. */
    @JvmField
    var mediaEventListener: MediaEventListener? = null

    /** The controller's progress bar; the stand-in shows none, so it stays null unless set. */
    @JvmField
    var progressBar: LinearProgressBar? = null

    /** The cover shown over the video until it plays; null unless set, and when cleared. */
    @JvmField
    var coverImageView: VideoCoverImageView? = null

    /** The events of the controller's own views (cover, progress). */
    interface MediaEventListener {
        fun onCoverClicked(view: View)
        fun onProgressUpdate(position: Int, duration: Int, bufPercent: Int)
    }

    /** What a media asset hears from the controller, on top of its player's events. */
    interface ExpressMediaControllerListener : MediaControllerListener, MediaEventListener {
        fun onCoverLongClicked(view: View)
        fun onUpdateVolumeOnOff(on: Boolean)
        fun onExposureChanged(open: Boolean)
        fun onJumpAction(jumpActionInfo: AdJumpActionInfo?)
        fun onVideoSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int)
        fun onCloseButtonClicked()
    }
}
