package com.zaltatro.android.app.additionalui.playingbar

import androidx.annotation.ColorInt

/**
 * 气泡配色，作为输入参数传入。
 */
data class BubbleColors(
    @ColorInt val backgroundColor: Int,
    @ColorInt val overlayColor: Int,
)
