/*
 * Rounds the corners of a FrameLayout by clipping it to its outline. The radius comes from the
 * corner_radius style attribute and defaults to 5 dp in pixels. Each size change installs a
 * provider that gives a rounded rectangle over the full width and height.
 */
package com.norratra.ad.base.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import app.resources5.StyleableRes
import com.norratra.ad.storage2.DisplayUtil

class TMEAdRoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val path = Path()
    val rectF = RectF()
    /**
     * The provider reads this field whenever the outline is computed, so a new value applies on
     * the next outline update.
     */
    var radius = 0f
        set(radius) {
            field = radius
            invalidate()
        }

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, StyleableRes.roundFrameLayout, 0, 0)
        radius = ta.getDimensionPixelSize(StyleableRes.roundFrameLayout_corner_radius,DisplayUtil.dpToPx(context,5.0f)).toFloat()
        ta.recycle()
        // Makes the outline clip the drawn content, not just shape the shadow.
        clipToOutline = true
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        outlineProvider = RoundOutlineProvider()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private inner class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
