package com.zaltatro.android.app.nplayer.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.TextView

/**
 * The text bubble of the LingBao flow view (layout lingBaoBubble, id bubble). LingBaoFlowPagView
 * sets its text and animates it in, tinted with the playing song's cover main colour.
 */
class LingBaoBubbleView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : TextView(context, attrs, defStyle) {

    /**
     * Two-argument form, as used by layout inflation, with defStyle 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Tints the bubble background with the song's main colour; null (no colour known for the song)
     * drops the tint, so the layout's own background shows.
     */
    fun applyThemeColor(color: Int?) {
        backgroundTintList = color?.let { ColorStateList.valueOf(it) }
    }
}
