/*
 * Maps an integer code to a default Typeface style: 1 bold, 2 italic, 3 bold italic, and any other
 * value normal.
 */
package com.zaltatro.common.widget.jalderel

import android.graphics.Typeface

object KKTypefaceCreator {
    fun createTypeface(typeface: Int): Typeface {
        val style = when (typeface) {
            1 -> Typeface.BOLD

            2 -> Typeface.ITALIC

            3 -> Typeface.BOLD_ITALIC

            else -> Typeface.NORMAL
        }

        return Typeface.defaultFromStyle(style)
    }
}
