package com.norratra.ad.tmead.nativead.template.gallerybanner

import android.content.Context
import android.view.View

/**
 * The look of a gallery banner that a layout can customise: list margins and item corners, the
 * over-scroll item at the end of the list, the header above it, and how much of a banner counts
 * as exposed. GalleryBannerCustomViewDefaultImpl is the default one.
 */
interface GalleryBannerCustomView {
    /** How far the list may be pulled past its end, in px. */
    val overScrollMaxDistancePx: Int

    val recyclerViewMarginStartDp: Float

    val itemDecorationDp: Float

    val itemRadiusDp: Float

    val itemRadiusPx: Float

    /** Background colour of the over-scroll item, as a colour string. */
    val overScrollBackgroundColor: String

    /** Exposed percentage of the banner view, or null when it cannot be told. */
    fun checkBannerExposeRatio(view: View): Int?

    fun createHeaderView(
        context: Context,
        title: String,
        adMarkContent: String?,
        showAdMarkView: Boolean,
        showCloseView: Boolean,
        onCloseClick: View.OnClickListener?
    ): View

    fun createOverScrollItemView(context: Context): View
}
