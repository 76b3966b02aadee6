/*
 * Builds the remaining-time bubble as a FrameLayout whose background is an ArrowBubbleDrawable and
 * whose only child is a single-line text label. The arrow position comes in as a distance from the
 * end edge. setColors recolors only the drawable and leaves the label's fixed text color
 * unchanged.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.zaltatro.common.utils.SystemUtils

class VmSongGenerationBubbleView(
    context: Context,
    text: String,
    arrowCenterFromEnd: Float,
    colors: BubbleColors
) : FrameLayout(context) {

    companion object {}

    /**
     * Gives an 8dp corner radius and an arrow 8dp tall and 8dp wide, since the half width is 4dp.
     */
    private val bubbleDrawable = ArrowBubbleDrawable(
        colors = colors,
        radius = SystemUtils.dipToPx(8f).toFloat(),
        arrowHalfWidth = SystemUtils.dipToPx(8f) / 2f,
        arrowHeight = SystemUtils.dipToPx(8f).toFloat(),
        arrowCenterFromEnd = arrowCenterFromEnd
    )

    init {
        clipChildren = false
        clipToPadding = false
        background = bubbleDrawable
        val textView = createTextView(text)
        // The label has a fixed 35dp height, and its width follows the text.
        addView(
            textView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                SystemUtils.dipToPx(35f),
                Gravity.TOP or Gravity.START
            )
        )
    }

    fun setColors(colors: BubbleColors) {
        bubbleDrawable.setColors(colors)
    }

    private fun createTextView(text: String): TextView {
        return TextView(context).apply {
            this.text = text
            // An alpha of CC is 204 out of 255, about 80% white. Long text is cut with an ellipsis
            // at the end.
            setTextColor(Color.parseColor("#CCFFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            includeFontPadding = false
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            val sidePadding = SystemUtils.dipToPx(12f)
            setPadding(sidePadding, 0, sidePadding, 0)
        }
    }
}
