// Stand-in for the ad SDK's media view with a feed ad layout (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.view.View
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.player3.PlayerOptions

/**
 * A media view that would carry a feed ad layout over the video. The stand-in has no layout:
 * feedAdLayout is always null and showing/hiding it does nothing.
 */
open class FeedLayoutMediaView(
    context: Context,
    mediaType: Int,
    coverUrl: String?,
    mediaOption: PlayerOptions,
    posId: String? = null
) : MediaView(context, mediaType, coverUrl, mediaOption = mediaOption, posId = posId) {

    /** The calls the assets make on the layout (jump action, reset on exposure, host actions). */
    interface FeedAdLayout {
        fun onJumpAction(adJumpActionInfo: AdJumpActionInfo?)
        fun reset()
        fun onAction(action: String, value: Any?)
    }

    val feedAdLayout: FeedAdLayout?
        get() = null

    fun setFeedLayoutVisible(visible: Boolean) {
    }

    /** The listener of the player's controller; no controller is attached here, so none is set. */
    var controllerListener: MediaControllerListener? = null

    /** A click on the layout's click area: no ad is bound to the stand-in, so it opens nothing. */
    fun handleClick(view: View) {
    }

    /** A click on one of the layout's buttons, guarded against repeats: opens nothing, as handleClick. */
    fun safeOnClick(view: View) {
    }
}
