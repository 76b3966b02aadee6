package com.zaltatro.android.app.nplayer

import android.graphics.Bitmap
import android.graphics.Color
import androidx.palette.graphics.Palette

/**
 * Colours taken from a picture (a cover or an avatar): its dominant colour, and the tone of the
 * player page background laid over it.
 */
object ColorExtractor {

    /** Whether the page background over a picture is lightened (WHITE) or darkened (BLACK). */
    enum class BgTone { WHITE, BLACK }

    /** The dominant colour of the picture, or null when the picture yields none. */
    @JvmStatic
    fun extractColor(bitmap: Bitmap): Int? {
        return Palette.from(bitmap).generate().dominantSwatch?.rgb
    }

    /** The dominant colour of the picture; black when it yields none. */
    @JvmStatic
    fun dominantColor(bitmap: Bitmap): Int {
        return extractColor(bitmap) ?: Color.BLACK
    }

    /** The picture's main colour, as the page takes it for its theme: the dominant colour. */
    @JvmStatic
    fun getMainColor(bitmap: Bitmap): Int {
        return dominantColor(bitmap)
    }
}
