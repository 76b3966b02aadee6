/*
 * A vertical LinearLayout that fades its left and right edges to transparent. When the fade width
 * is positive, draw renders the normal content into an offscreen layer. It then erases a strip at
 * each side with a DST_OUT gradient, which is opaque at the outer border and clear toward the
 * middle. Restoring the layer puts the result on the canvas. setFadeEdgeWidth stores the width and
 * redraws.
 */
package com.norratra.ad.tmead.nativead.template.danmu.impl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 左右两侧边缘渐隐的纵向线性容器，继承于 LinearLayout
 */
internal open class FadeEdgeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Fade strip width in pixels on each side; the default 0, or any negative value, turns the
     * fade off.
     */
    private var fadeEdgeWidth: Int = 0
    private val fadePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Software layer type, so the saveLayer and DST_OUT blending in draw run on a software
        // bitmap.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // 关键：在 ViewGroup 中启用自绘功能
        setWillNotDraw(false)
        // Set after the LinearLayout constructor has read attrs, so any orientation given in XML
        // is overridden to vertical.
        orientation = VERTICAL
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun draw(canvas: Canvas) {
        // No fade: draw normally and skip the offscreen layer.
        if (fadeEdgeWidth <= 0) {
            super.draw(canvas)
            return
        }

        // The layer keeps the erasing confined to this view's own pixels instead of what the
        // parent already drew underneath.
        val saveLayer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.draw(canvas)
        // DST_OUT lowers the drawn content's alpha by the paint's alpha: black erases fully and
        // transparent leaves the content untouched.
        fadePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        // 绘制左边缘渐晕
        val leftGradient = LinearGradient(
            0f, 0f,
            fadeEdgeWidth.toFloat(), 0f,
            intArrayOf(Color.BLACK, Color.TRANSPARENT),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        fadePaint.shader = leftGradient
        // With fadeEdgeWidth 20, x=0 is fully erased and x=10 keeps about half its alpha. The
        // right strip mirrors this from width-20 to width.
        canvas.drawRect(0f, 0f, fadeEdgeWidth.toFloat(), height.toFloat(), fadePaint)

        // 绘制右边缘渐晕
        val rightGradient = LinearGradient(
            (width - fadeEdgeWidth).toFloat(), 0f,
            width.toFloat(), 0f,
            intArrayOf(Color.TRANSPARENT, Color.BLACK),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        fadePaint.shader = rightGradient
        canvas.drawRect((width - fadeEdgeWidth).toFloat(), 0f, width.toFloat(), height.toFloat(), fadePaint)

        // Composites the faded layer back onto the canvas and pops the save.
        canvas.restoreToCount(saveLayer)
    }

    /**
     * 设置渐晕边缘宽度
     * @param width 两侧渐隐边缘的宽度，小于等于 0 时不做渐隐
     */
    fun setFadeEdgeWidth(width: Int) {
        // No clamping here; draw treats values of zero or less as no fade.
        this.fadeEdgeWidth = width
        // invalidate确保修改后立即重绘
        invalidate()
    }
}
