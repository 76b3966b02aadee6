/*
 * Lays out a follow control as a horizontal row of a 14 dp icon, a 2 dp spacer and a text label on
 * a rounded transparent background. The row itself is the accessibility node, since its children
 * are excluded. update sets both the label and the spoken description from one string and shows or
 * hides the icon together with its spacer.
 */
package app.search.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.res.DrawableIds
import app.common.view.createRoundedDrawable
import app.common.view.dpToPxInt

internal class FollowButton(context: Context) : LinearLayout(context) {

    private val icon = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setImageResource(DrawableIds.followIcon)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
    /**
     * Empty spacer whose 2 dp width keeps the icon and label apart only while the icon shows.
     */
    private val divider = View(context)
    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 14f
        setTextColor(0xFF000000.toInt())
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isFocusable = true
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        background = createRoundedDrawable(
            Color.TRANSPARENT,
            context.dpToPxInt(20),
            context.dpToPxInt(1),
            0x26000000
        )
        addView(icon, LayoutParams(context.dpToPxInt(14), context.dpToPxInt(14)))
        addView(divider, LayoutParams(context.dpToPxInt(2), context.dpToPxInt(1)))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun update(text: String, showIcon: Boolean) {
        label.text = text
        // The children are hidden from accessibility, so this description is what a screen reader
        // announces.
        contentDescription = text
        // GONE rather than INVISIBLE, so a hidden icon and spacer take no width and the label
        // centers alone.
        val visibility = if (showIcon) VISIBLE else GONE
        icon.visibility = visibility
        divider.visibility = visibility
    }
}
