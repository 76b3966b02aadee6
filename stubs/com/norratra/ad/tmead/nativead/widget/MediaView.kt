// Stand-in for the ad SDK's media view (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.player3.PlayerOptions

/**
 * The plain media view of the native assets (cover + player). Shows and plays nothing; the
 * constructor arguments are only kept.
 */
open class MediaView(
    context: Context,
    val mediaType: Int,
    val coverUrl: String?,
    val muteBtnVisible: Boolean = true,
    mediaOption: PlayerOptions,
    val useThumbPlayer: Boolean = false,
    val usePCDN: Boolean = false,
    val playSeq: Int = 0,
    posId: String? = null
) : BaseMediaView(context, mediaOption, posId, null) {

    /** The player view inside; none is created (nothing is played). */
    val videoView: VideoView? = null
}
