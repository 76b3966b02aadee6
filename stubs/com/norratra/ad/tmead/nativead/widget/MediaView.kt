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

    /** The id tying the player to its cache proxy (the mask banner's constructor); kept. */
    var playerId: String? = null

    /** How the video is fitted in the view; kept (nothing is drawn). */
    var scaleType: VideoView.VSize? = null

    /**
     * The constructor the mask banner calls (ad style as the media type, its cover url, the player
     * options, its player id and ad position id); the other switches are only taken.
     */
    constructor(
        context: Context,
        adStyle: Int,
        adCoverURL: String?,
        useExtCoverView: Boolean,
        playerOptions: PlayerOptions,
        enableComplianceView: Boolean,
        enableDownloadGuideView: Boolean,
        playerId: String,
        adPosId: String?
    ) : this(context, adStyle, adCoverURL, mediaOption = playerOptions, posId = adPosId) {
        this.playerId = playerId
    }
}
