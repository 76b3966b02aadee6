/*
 * Draws a filled rounded box with a small upward-pointing triangle on its top edge, near the right
 * side, in a single paint colour. The box is pushed down by the arrow height, and getPadding
 * reports that same height as top padding so content lands inside the box. animateToColor drives a
 * ValueAnimator with ArgbEvaluator, and each frame goes through setCurrentColor, which repaints
 * the drawable. cancelAnimation stops the fade at whatever colour was last applied.
 */
package app.nplayer.widget

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.zaltatro.common.utils.SystemUtils

internal class ArrowBubbleDrawable(color: Int) : Drawable() {
    private val cornerRadius = SystemUtils.dipToPx(8f).toFloat()
    private val arrowHeight = SystemUtils.dipToPx(8f).toFloat()
    private val arrowHalfWidth = SystemUtils.dipToPx(6f).toFloat()
    // 箭头顶点距右边缘的距离
    private val arrowInset = SystemUtils.dipToPx(20f).toFloat()
    /**
     * Last applied colour, used as the start of a new fade and to skip fades that would change
     * nothing.
     */
    private var currentColor = color
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = color
    }
    private val rect = RectF()
    private val arrowPath = Path()
    private var colorAnimator: ValueAnimator? = null

    private fun setCurrentColor(color: Int) {
        currentColor = color
        paint.color = color
        invalidateSelf()
    }

    fun animateToColor(toColor: Int, durationMs: Long) {
        // When the target equals the shown colour, no animator is created.
        if (toColor == currentColor) return
        // Cancelling first keeps two animators from writing the paint at once. The new fade starts
        // from the intermediate colour already showing, so a mid-fade change continues without a
        // jump.
        colorAnimator?.cancel()
        colorAnimator = ValueAnimator.ofObject(android.animation.ArgbEvaluator(), currentColor, toColor).apply {
            duration = durationMs
            addUpdateListener { animator -> setCurrentColor(animator.animatedValue as Int) }
            start()
        }
    }

    fun cancelAnimation() {
        colorAnimator?.cancel()
        colorAnimator = null
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Empty or inverted bounds draw nothing.
        if (bounds.width() <= 0 || bounds.height() <= 0) return

        // 绘制气泡主体（向下偏移出箭头高度）
        rect.set(
            bounds.left.toFloat(),
            bounds.top.toFloat() + arrowHeight,
            bounds.right.toFloat(),
            bounds.bottom.toFloat()
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // 绘制顶部箭头，顶点距右边缘 arrowInset
        val apexX = bounds.right.toFloat() - arrowInset
        arrowPath.reset()
        // The base lies on the box's top edge (top + arrowHeight) so triangle and box join; the
        // apex touches bounds.top.
        arrowPath.moveTo(apexX - arrowHalfWidth, bounds.top.toFloat() + arrowHeight)
        arrowPath.lineTo(apexX, bounds.top.toFloat())
        arrowPath.lineTo(apexX + arrowHalfWidth, bounds.top.toFloat() + arrowHeight)
        arrowPath.close()
        canvas.drawPath(arrowPath, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent because the rounded corners and the strip beside the arrow stay
     * unpainted.
     */
    @Deprecated("Deprecated in Drawable")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getPadding(padding: Rect): Boolean {
        // arrowHeight is truncated to whole pixels here. Returning true tells the host that
        // padding was set.
        padding.set(0, arrowHeight.toInt(), 0, 0)
        return true
    }
}
