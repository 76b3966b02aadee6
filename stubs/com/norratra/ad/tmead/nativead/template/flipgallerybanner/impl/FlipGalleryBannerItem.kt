// Stand-in for the ad SDK's flip gallery banner card item (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import com.norratra.ad.gallery.GalleryBannerContext
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.widget.MediaView

/**
 * The card state the front/back player listeners (flipgallery.FlipGalleryBannerViewHolder) read
 * and write. It holds no media views (null), is never visible, plays and reports nothing; the
 * flags keep the value last set.
 */
open class FlipGalleryBannerItem(
    val position: Int,
    val widgetConfig: FlipGalleryBannerWidgetConfig,
    val globalSetting: GalleryBannerContext
) {

    /** Video play report values of one card side. */
    class VideoReporter {
        var beginType: String = "0"
        var endFlag: String = "0"
        var playState: String = "0"
    }

    var landingPageJumped: Boolean = false

    var reportState: String = "0"

    var frontReportPending: Boolean = false

    var backReportPending: Boolean = false

    var frontVideoReporter: VideoReporter? = null

    var backVideoReporter: VideoReporter? = null

    var shouldPlayBackVideo: Boolean? = null

    var backMediaView: MediaView? = null

    open fun getMediaView(): MediaView? = null

    open fun isMostlyVisible(): Boolean = false

    open fun playVideoByFlipState(needPause: Boolean, isReplay: Boolean?, position: Int) {
    }

    open fun reportVideoProgress() {
    }
}
