package com.zaltatro.android.app.additionalui.playingbar

/** 气泡内容。 */
sealed class BubbleContent {
    /** 空内容。 */
    object Empty : BubbleContent()

    /** 隐藏气泡。 */
    object Hidden : BubbleContent()

    /** 文本内容。 */
    data class Text(val value: String) : BubbleContent()
}
