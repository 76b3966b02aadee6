// Stand-in for a part of the TDF card framework's developer tools (com.tencent.tdf.develop, no
// registry serves it) that the tree does not hold: the overlay drawable that highlights a node's
// box on a card view (content box filled, optional padding and margin boxes around it). One
// drawable per view and density, so HighlightedOverlay can remove the one it added.
package com.tencent.tdf.develop.util

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import java.util.WeakHashMap

class BoundsDrawable private constructor(private val pixelsPerDip: Float) : Drawable() {
    private val contentBounds = Rect()
    private val margin = Rect()
    private val padding = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun update(margin: Rect?, padding: Rect?, contentBounds: Rect) {
        this.margin.set(margin ?: EMPTY)
        this.padding.set(padding ?: EMPTY)
        this.contentBounds.set(contentBounds)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (contentBounds.isEmpty) {
            return
        }
        paint.style = Paint.Style.FILL
        if (!margin.isEmpty || margin.left != 0 || margin.top != 0) {
            paint.color = MARGIN_COLOR
            canvas.drawRect(
                (contentBounds.left - margin.left).toFloat(), (contentBounds.top - margin.top).toFloat(),
                (contentBounds.right + margin.right).toFloat(), (contentBounds.bottom + margin.bottom).toFloat(), paint
            )
        }
        paint.color = CONTENT_COLOR
        canvas.drawRect(contentBounds, paint)
        if (padding.left != 0 || padding.top != 0 || padding.right != 0 || padding.bottom != 0) {
            paint.color = PADDING_COLOR
            canvas.drawRect(
                (contentBounds.left + padding.left).toFloat(), (contentBounds.top + padding.top).toFloat(),
                (contentBounds.right - padding.right).toFloat(), (contentBounds.bottom - padding.bottom).toFloat(), paint
            )
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = pixelsPerDip
        paint.color = BORDER_COLOR
        canvas.drawRect(contentBounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private val EMPTY = Rect()
        private const val MARGIN_COLOR = 0x66F9CC9D
        private const val CONTENT_COLOR = 0x666FA8DC
        private const val PADDING_COLOR = 0x66C3D08B
        private const val BORDER_COLOR = 0xFF2F7FD3.toInt()
        private val instances = WeakHashMap<View, MutableMap<Float, BoundsDrawable>>()

        /**
         * The drawable of this view and density, made once; with content bounds given, it now
         * highlights them (margin and padding boxes when given).
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(
            view: View,
            pixelsPerDip: Float,
            margin: Rect? = null,
            padding: Rect? = null,
            contentBounds: Rect? = null
        ): BoundsDrawable {
            val drawable = synchronized(instances) {
                instances.getOrPut(view) { HashMap() }.getOrPut(pixelsPerDip) { BoundsDrawable(pixelsPerDip) }
            }
            if (contentBounds != null) {
                drawable.setBounds(0, 0, view.width, view.height)
                drawable.update(margin, padding, contentBounds)
            }
            return drawable
        }
    }
}
