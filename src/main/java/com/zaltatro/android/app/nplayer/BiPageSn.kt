package com.zaltatro.android.app.nplayer

import androidx.core.graphics.ColorUtils

/**
 * The tone of the content drawn over a page colour: WHITE (light text) over a dark colour, BLACK
 * (dark text) over a light one.
 */
object BiPageSn {

    enum class ThemeColor { WHITE, BLACK }

    /** WHITE when the colour is dark (luminance below one half), else BLACK. */
    @JvmStatic
    fun themeColorOf(color: Int): ThemeColor {
        return if (ColorUtils.calculateLuminance(color) < 0.5) ThemeColor.WHITE else ThemeColor.BLACK
    }
}
