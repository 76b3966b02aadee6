package com.norratra.ad.tmead.nativead.template.olympicbanner

import android.content.Context
import android.view.View

/**
 * The look of an Olympic gallery banner that a layout can customise, as GalleryBannerCustomView
 * for the plain gallery banner: list margins and item corners, the over-scroll item at the end of
 * the list, the header above it, and how much of a banner counts as exposed.
 */
interface OlympicBannerCustomView {
    /** How far the list may be pulled past its end, in px. */
    fun getOverScrollMaxDistancePx(): Int

    /** Background colour of the over-scroll item, as a colour string. */
    fun getOverScrollBackgroundColor(): String

    fun getRecyclerViewMarginStartDp(): Float

    fun getItemRadiusDp(): Float

    fun getItemRadiusPx(): Float

    fun getItemDecorationDp(): Float

    fun createOverScrollItemView(context: Context): View

    fun createHeaderView(
        context: Context,
        title: String,
        subTitle: String?,
        isSkip: Boolean,
        isCloseable: Boolean,
        onCloseClicked: View.OnClickListener?
    ): View

    /** Exposed percentage of the banner view, or null when it cannot be told. */
    fun checkBannerExposeRatio(view: View): Int?
}
