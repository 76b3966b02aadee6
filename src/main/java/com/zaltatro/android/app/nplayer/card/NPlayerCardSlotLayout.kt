/*
 * Holds the computed pixel size and margins of one card container slot.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerCardSlotLayout(
    val useWideLayout: Boolean,
    val useTabletPortrait: Boolean,
    val viewHeight: Int?,
    val containerWidthPx: Int,
    val cardTopMargin: Int,
    val horizontalMarginPx: Int
)
